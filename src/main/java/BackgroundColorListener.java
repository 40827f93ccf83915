import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

// Color swatch background color button.
//------------------------------------------------------------------------------------------------
final class BackgroundColorListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    BackgroundColorListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // Let the user choose the background color of the applet and all its tabs.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	Color		color;
	int		i, buttonCount;


	try
	{
	    // The chooser opens on the swatch's current color. It returns null on cancel, which leaves
	    // the swatch, the preview and the tabs unchanged.
	    color = JColorChooser.showDialog (panel.editor, "Choose Background Color",
				  panel.colorSwatch.getBackground ());
	    if (color != null)
	    {
		panel.colorSwatch.setBackground (color);
		panel.editor.project.pageView.background = color;

		// Also set all tab colors.
		buttonCount = panel.editor.project.pageView.buttonCount;

		// Only the first buttonCount entries of buttons are recolored; buttonCount, not the array
		// length, bounds the loop.
		for (i = 0; i < buttonCount; i++)
		{
		    panel.editor.project.pageView.buttons[i].setBackground (color);
		}

		// Force use of new color.
		panel.editor.project.pageView.repaint ();
		panel.editor.updateHtml(panel.editor.appletName);
	    }
	}
	catch (Exception ex)
	{
	}

	// Function end.
	return;

    }

}
