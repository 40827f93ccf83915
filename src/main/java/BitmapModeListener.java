import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Edit layout button.
//------------------------------------------------------------------------------------------------
final class BitmapModeListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    BitmapModeListener (AppletEditor.AppletPropertiesPanel panel)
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
	    panel.chooseFileButton.setEnabled (true);
	    panel.graphicsField.setEnabled (true);
	    panel.backgroundModeCombo.setEnabled (true);
	    panel.chooseColorButton.setEnabled (false);
	    panel.editor.project.pageView.useImage = 1;
	    // The repaint comes last so the preview is drawn with editMode already 1.
	    panel.editor.project.pageView.repaint ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
