import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Default layout button.
//------------------------------------------------------------------------------------------------
final class RowsLayoutListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    RowsLayoutListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // Pick up this button click.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	try
	{
	    // Any Throwable from applyDefaultLayout is swallowed. A failure shows no message and
	    // leaves the click with no visible effect.
	    panel.applyDefaultLayout ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
