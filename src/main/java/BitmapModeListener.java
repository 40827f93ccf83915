import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Background bitmap radio button.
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


    // Enable the bitmap controls, disable the color button and set useImage.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	try
	{
	    // This sets the three bitmap controls, the color button and useImage exactly opposite
	    // to the color radio button. useImage 1 means a background image.
	    panel.chooseFileButton.setEnabled (true);
	    panel.graphicsField.setEnabled (true);
	    panel.backgroundModeCombo.setEnabled (true);
	    panel.chooseColorButton.setEnabled (false);
	    panel.editor.project.pageView.useImage = 1;
	    // The repaint comes last so the preview is drawn with useImage already 1.
	    panel.editor.project.pageView.repaint ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
