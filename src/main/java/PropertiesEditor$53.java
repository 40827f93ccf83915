import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// Layout list.
//------------------------------------------------------------------------------------------------
final class PropertiesEditor$53
    implements ActionListener
{

    private final PropertiesEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    PropertiesEditor$53 (PropertiesEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // This method gets called when the user selects a layout name from the choice box.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	String  choice;


	try
	{
	    // Grab the string from the choice box.
	    choice = (String)((JComboBox)e.getSource()).getSelectedItem();

	    // Set the string that indicates the chosen layout name.
	    panel.editor.project.preview.layoutName = new String (choice);

	    // Force a repaint of the applet area.
	    panel.editor.project.preview.repaint ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
