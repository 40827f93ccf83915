import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Edit layout button.
//------------------------------------------------------------------------------------------------
final class PropertiesEditor$49
    implements ActionListener
{

    private final PropertiesEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    PropertiesEditor$49 (PropertiesEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // Enable the editing controls, disable the start button and enter edit mode.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	try
	{
	    // This sets the three edit controls, the start button and editMode exactly opposite to the
	    // leave button. editMode 1 means editing.
	    panel.editButton.setEnabled (true);
	    panel.imageField.setEnabled (true);
	    panel.removeButton.setEnabled (true);
	    panel.startButton.setEnabled (false);
	    panel.editor.project.preview.editMode = 1;
	    // The repaint comes last so the preview is drawn with editMode already 1.
	    panel.editor.project.preview.repaint ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
