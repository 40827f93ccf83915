import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

// Color editor.
//------------------------------------------------------------------------------------------------
final class FontColorListener
    implements ActionListener
{

    private final AppletEditor.FontPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    FontColorListener (AppletEditor.FontPropertiesPanel panel)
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
		panel.editor.project.pageView.buttons[panel.editor.currentButton].textColors[panel.editor.currentSlot]);

	    // Store the chosen color and refresh the font.
	    if (color != null)
	    {
		// The color is stored before refreshFont, so the item redraws in the new color. Errors
		// such as an out-of-range index are dropped.
		panel.editor.project.pageView.buttons[panel.editor.currentButton].textColors[panel.editor.currentSlot] = color;
		panel.editor.project.pageView.buttons[panel.editor.currentButton].refreshFont (panel.editor.currentSlot);
	    }
	}
	catch (Exception ex)
	{
	}

	// Function end.
	return;

    }

}
