import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

// Color swatch background color button.
//------------------------------------------------------------------------------------------------
final class PropertiesEditor$50
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    PropertiesEditor$50 (AppletEditor.AppletPropertiesPanel panel)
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
	    color = JColorChooser.showDialog (panel.this$0, "Choose Background Color",
				  panel.colorSwatch.getBackground ());
	    if (color != null)
	    {
		panel.colorSwatch.setBackground (color);
		panel.this$0.project.pageView.background = color;

		// Also set all tab colors.
		tabCount = panel.this$0.project.pageView.buttonCount;

		// Only the first tabCount entries of tabs are recolored; tabCount, not the array length,
		// bounds the loop.
		for (i = 0; i < tabCount; i++)
		{
		    panel.this$0.project.pageView.buttons[i].setBackground (color);
		}

		// Force use of new color.
		panel.this$0.project.pageView.repaint ();
		panel.this$0.updateHtml(panel.this$0.appletName);
	    }
	}
	catch (Exception ex)
	{
	}

	// Function end.
	return;

    }

}
