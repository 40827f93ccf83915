import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Show grid checkbox.
//------------------------------------------------------------------------------------------------
final class PropertiesEditor$41
    implements ItemListener
{

    private final PropertiesEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    PropertiesEditor$41 (PropertiesEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // This method gets called when the user clicks the checkbox to display the grid.
    //--------------------------------------------------------------------------------------------
    public void itemStateChanged (ItemEvent e)
    {

	if (panel.gridCheckBox.isSelected ())
	{
	    // gridEnabled is an int flag: 1 shows the grid and 0 hides it. The grid size listener
	    // tests for 1.
	    panel.editor.project.preview.gridEnabled = 1;
	}
	else
	{
	    panel.editor.project.preview.gridEnabled = 0;
	}

	// Redraw the applet.
	panel.editor.project.preview.repaint ();

	// Return from this method.
	return;
    }

}
