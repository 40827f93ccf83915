import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// Background image mode list.
//------------------------------------------------------------------------------------------------
final class BackgroundModeListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    BackgroundModeListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // This method gets called when the user selects an image mode from the choice box.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	String  choice;


	try
	{
	    // Grab the string from the choice box.
	    choice = (String)((JComboBox)e.getSource()).getSelectedItem();

	    // Set the string that indicates the chosen image mode.
	    panel.editor.project.pageView.imageMode = new String (choice);

	    // Force a repaint of the applet area.
	    panel.editor.project.pageView.repaint ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
