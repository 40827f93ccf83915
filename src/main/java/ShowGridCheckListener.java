import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Show grid checkbox.
//------------------------------------------------------------------------------------------------
final class ShowGridCheckListener
    implements ItemListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    ShowGridCheckListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // This method gets called when the user clicks the checkbox to display the grid.
    //--------------------------------------------------------------------------------------------
    public void itemStateChanged (ItemEvent e)
    {

	if (panel.showGridCheck.isSelected ())
	{
	    // gridVisible is an int flag: 1 shows the grid and 0 hides it. The grid size listener
	    // tests for 1.
	    panel.editor.project.pageView.gridVisible = 1;
	}
	else
	{
	    panel.editor.project.pageView.gridVisible = 0;
	}

	// Redraw the applet.
	panel.editor.project.pageView.repaint ();

	// Return from this method.
	return;
    }

}
