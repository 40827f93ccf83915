import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

//------------------------------------------------------------------------------------------------
final class ChooseSoundListener
    implements ActionListener
{

    /**
     * Panel that supplies the editor, whose dialog and current tab and item indexes every step
     * below uses.
     */
    private final AppletEditor.FontPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    ChooseSoundListener (AppletEditor.FontPropertiesPanel panel)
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


        // Pop the dialog for user to choose a file.
        panel.editor.loadDialog.setFile ("*.au");
        // getFile is read right after show returns. A null name means nothing was chosen, and the
        // field and stored path are left as they were.
        panel.editor.loadDialog.show ();

        // Grab the file name and path the user chose.
        fileName = panel.editor.loadDialog.getFile ();
        if (fileName != null)
	{
            filePath = panel.editor.loadDialog.getDirectory ();
            // The directory and name are joined with nothing between them, so the directory string
            // must already end in a separator.
            filePath = filePath + fileName;

            // Make sure the user doesn't ask for a file that isn't there.
            file = new File (filePath);
            if (file.exists () == false)
	    {

                // Display a notice about the missing file and clear the stored path.
                JOptionPane.showMessageDialog (null, "File not found!", "Note", JOptionPane.WARNING_MESSAGE);
                panel.soundField.setText ("");
		// A missing file clears the path to an empty string, but the name becomes the text "null".
		panel.editor.project.pageView.buttons[panel.editor.currentButton].soundPaths[panel.editor.currentSlot] = "";
		panel.editor.project.pageView.buttons[panel.editor.currentButton].soundFileNames[panel.editor.currentSlot] = "null";
		// validateSound runs only after both arrays are written, so it sees the new path and name
		// together.
		panel.editor.project.pageView.buttons[panel.editor.currentButton].validateSound (panel.editor.currentSlot);
            }

            // OK, the file is there, so store its path and name.
            else
	    {

		// Display the chosen path.
                panel.soundField.setText (filePath);
		panel.editor.project.pageView.buttons[panel.editor.currentButton].soundPaths[panel.editor.currentSlot] = filePath;
		panel.editor.project.pageView.buttons[panel.editor.currentButton].soundFileNames[panel.editor.currentSlot] = fileName;
		panel.editor.project.pageView.buttons[panel.editor.currentButton].validateSound (panel.editor.currentSlot);
		panel.editor.updateHtml(panel.editor.appletName);
            }
        }

	// End method.
        return;

    }

}
