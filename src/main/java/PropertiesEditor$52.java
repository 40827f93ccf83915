import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

// Image path text field.
//------------------------------------------------------------------------------------------------
final class PropertiesEditor$52
    implements ActionListener
{

    private final PropertiesEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    PropertiesEditor$52 (PropertiesEditor.AppletPropertiesPanel panel)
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
	    imagePath = panel.imageField.getText ();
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
		panel.editor.project.preview.imagePath = imagePath;
		panel.editor.project.preview.backgroundImage = image;
		// The stored name is the last element of the typed path, so "/pics/back.gif" gives
		// "back.gif".
		file = new File (panel.imageField.getText ());
		panel.editor.project.preview.imageFileName = file.getName ();

		// Force an applet repaint now.
		panel.editor.project.preview.repaint ();
	    }
	    else
	    {
		// The reset matches the Browse button: the name becomes "null" and the path and image
		// become null. The field is also cleared, so the rejected text disappears.
		panel.editor.project.preview.imageFileName = "null";
		panel.editor.project.preview.imagePath = null;
		panel.editor.project.preview.backgroundImage = null;
		panel.imageField.setText ("");
                panel.editor.project.preview.repaint ();
	    }
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
