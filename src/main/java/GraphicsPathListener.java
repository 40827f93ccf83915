import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

// Image path text field.
//------------------------------------------------------------------------------------------------
final class GraphicsPathListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    GraphicsPathListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // This method gets called when the user changes the image path.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	File    file;
	Image   image;
	String  imagePath;


	try
	{
	    // Retrieve the path the user entered from the keyboard.
	    image = null;
	    imagePath = panel.graphicsField.getText ();
	    file = new File (imagePath);
	    // Both an empty field and a path that doesn't exist leave image null and fall through to
	    // the reset branch.
	    if (imagePath.equals (""))
	    {
		image = null;
	    }
	    else if (file.exists ())
	    {
		image = Toolkit.getDefaultToolkit().createImage (imagePath);
	    }

	    // Check to see if the image exists.
	    if (image != null)
	    {
		panel.editor.project.pageView.imagePath = imagePath;
		panel.editor.project.pageView.backgroundImage = image;
		// The stored name is the last element of the typed path, so "/pics/back.gif" gives
		// "back.gif".
		file = new File (panel.graphicsField.getText ());
		panel.editor.project.pageView.imageName = file.getName ();

		// Force an applet repaint now.
		panel.editor.project.pageView.repaint ();
		panel.editor.updateHtml(panel.editor.appletName);
	    }
	    else
	    {
		// The reset matches the Browse button: the name becomes "null" and the path and image
		// become null. The field is also cleared, so the rejected text disappears.
		panel.editor.project.pageView.imageName = "null";
		panel.editor.project.pageView.imagePath = null;
		panel.editor.project.pageView.backgroundImage = null;
		panel.graphicsField.setText ("");
                panel.editor.project.pageView.repaint ();
	    }
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
