import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Dynamic layout button.
//------------------------------------------------------------------------------------------------
final class PropertiesEditor$45
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    PropertiesEditor$45 (AppletEditor.AppletPropertiesPanel panel)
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
	    // Any Throwable from applyDynamicLayout is swallowed. A failure shows no message and
	    // leaves the click with no visible effect.
	    panel.applyDynamicLayout ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
