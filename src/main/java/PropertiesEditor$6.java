import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

// Color editor.
//------------------------------------------------------------------------------------------------
final class PropertiesEditor$6
    implements ActionListener
{

    private final PropertiesEditor.FontPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    PropertiesEditor$6 (PropertiesEditor.FontPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // Let the user choose the font color of the current item.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	Color  color;


	try
	{
	    // Invoke color chooser.
	    color = JColorChooser.showDialog (panel.editor, "Choose Font Color",
		panel.editor.project.preview.tabs[panel.editor.tabIndex].fontColors[panel.editor.itemIndex]);

	    // Store the chosen color and refresh the font.
	    if (color != null)
	    {
		// The color is stored before refreshFont, so the item redraws in the new color. Errors
		// such as an out-of-range index are dropped.
		panel.editor.project.preview.tabs[panel.editor.tabIndex].fontColors[panel.editor.itemIndex] = color;
		panel.editor.project.preview.tabs[panel.editor.tabIndex].refreshFont (panel.editor.itemIndex);
	    }
	}
	catch (Exception ex)
	{
	}

	// Function end.
	return;

    }

}
