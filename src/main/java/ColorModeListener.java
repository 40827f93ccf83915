import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Leave edit mode.
//------------------------------------------------------------------------------------------------
final class ColorModeListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    ColorModeListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // Disable the editing controls, re-enable the start button and leave edit mode.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	try
	{
	    // This sets the three edit controls, the start button and editMode exactly opposite to the
	    // edit layout button. editMode 0 means not editing.
	    panel.chooseFileButton.setEnabled (false);
	    panel.graphicsField.setEnabled (false);
	    panel.backgroundModeCombo.setEnabled (false);
	    panel.chooseColorButton.setEnabled (true);
	    panel.editor.project.pageView.useImage = 0;
	    // The repaint comes last so the preview is drawn with editMode already 0.
	    panel.editor.project.pageView.repaint ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
