import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

// Applet size text field.
//------------------------------------------------------------------------------------------------
final class AppletHeightListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    AppletHeightListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // Apply the size the user entered.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	try
	{
	    // Both size listeners share this one path through applySize. Any Throwable it raises is
	    // reported in a message.
	    panel.applySize ();
	}
	catch (Throwable t)
	{
	    JOptionPane.showMessageDialog(null, "Unable to set applet size", "Note", JOptionPane.WARNING_MESSAGE);
	}

	// End function.
	return;

    }

}
