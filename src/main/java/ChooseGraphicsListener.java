import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

// Browse button.
//------------------------------------------------------------------------------------------------
final class ChooseGraphicsListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    ChooseGraphicsListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // This method gets called whenever the user clicks the Browse button in the props sheet.  He
    // gets a file browser and he can choose a file.  After he makes his choice, the file name
    // and directory path are displayed for him.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	String  fileName;
	String  filePath;
	File    file;


        // Let the user choose the image file.
        panel.imageDialog.setFile ("*.jpg;*.gif");
        // getFile is read right after show returns. A null name means nothing was chosen, and
        // nothing below runs.
        panel.imageDialog.show ();

        fileName = panel.imageDialog.getFile ();
        if (fileName != null)
	{
            filePath = panel.imageDialog.getDirectory ();
            // The directory and name are joined with nothing between them, so the directory string
            // must already end in a separator.
            filePath = filePath + fileName;

            // Make sure the user doesn't ask for a file that isn't there.
            file = new File (filePath);
            if (file.exists () == false)
	    {
                JOptionPane.showMessageDialog (null, "File not found!", "Note", JOptionPane.WARNING_MESSAGE);
                panel.graphicsField.setText ("");
		// A missing file resets to the no-image state: the name becomes "null", and the path and
		// image become null.
		panel.editor.project.pageView.imageName = "null";
		panel.editor.project.pageView.imagePath = null;
		panel.editor.project.pageView.backgroundImage = null;
                panel.editor.project.pageView.repaint ();
            }
            else
	    {
                panel.graphicsField.setText (filePath);
		panel.editor.project.pageView.imagePath = filePath;
		panel.editor.project.pageView.imageName = fileName;
		// The field, path, name and image are all set before the repaint, so the preview draws the
		// new background.
		panel.editor.project.pageView.backgroundImage = Toolkit.getDefaultToolkit().createImage (filePath);
		panel.editor.project.pageView.useImage = 1;
                panel.editor.project.pageView.repaint ();
                panel.editor.updateHtml(panel.editor.appletName);
		// gc is only a request to the VM. It gives the image just replaced a chance to be
		// collected.
		System.gc ();
            }
        }

	// End method.
        return;

    }

}
