import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Snap to grid checkbox.
//------------------------------------------------------------------------------------------------
final class SnapCheckListener
    implements ItemListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    SnapCheckListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // This method gets called when the user clicks the checkbox to enable snap to grid mode.
    //--------------------------------------------------------------------------------------------
    public void itemStateChanged (ItemEvent e)
    {

	if (panel.snapCheck.isSelected ())
	{
	    // gridSnap is an int flag, 1 for on and 0 for off. No repaint follows, because the flag
	    // is only stored.
	    panel.editor.project.pageView.gridSnap = 1;
	}
	else
	{
	    panel.editor.project.pageView.gridSnap = 0;
	}

	// Return from this method.
	return;

    }

}
