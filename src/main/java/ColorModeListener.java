import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Background color radio button.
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


    // Disable the bitmap controls, re-enable the color button and clear useImage.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	try
	{
	    // This sets the three bitmap controls, the color button and useImage exactly opposite
	    // to the bitmap radio button. useImage 0 means no background image.
	    panel.chooseFileButton.setEnabled (false);
	    panel.graphicsField.setEnabled (false);
	    panel.backgroundModeCombo.setEnabled (false);
	    panel.chooseColorButton.setEnabled (true);
	    panel.editor.project.pageView.useImage = 0;
	    // The repaint comes last so the preview is drawn with useImage already 0.
	    panel.editor.project.pageView.repaint ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
