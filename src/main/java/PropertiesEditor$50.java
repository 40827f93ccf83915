import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

// Color swatch background color button.
//------------------------------------------------------------------------------------------------
final class PropertiesEditor$50
    implements ActionListener
{

    private final PropertiesEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    PropertiesEditor$50 (PropertiesEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // Let the user choose the background color of the applet and all its tabs.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	Color		color;
	int		i, tabCount;


	try
	{
	    // The chooser opens on the swatch's current color. It returns null on cancel, which leaves
	    // the swatch, the preview and the tabs unchanged.
	    color = JColorChooser.showDialog (panel.editor, "Choose Background Color",
				  panel.colorSwatch.getBackground ());
	    if (color != null)
	    {
		panel.colorSwatch.setBackground (color);
		panel.editor.project.preview.backgroundColor = color;

		// Also set all tab colors.
		tabCount = panel.editor.project.preview.tabCount;

		// Only the first tabCount entries of tabs are recolored; tabCount, not the array length,
		// bounds the loop.
		for (i = 0; i < tabCount; i++)
		{
		    panel.editor.project.preview.tabs[i].setBackground (color);
		}

		// Force use of new color.
		panel.editor.project.preview.repaint ();
	    }
	}
	catch (Exception ex)
	{
	}

	// Function end.
	return;

    }

}
