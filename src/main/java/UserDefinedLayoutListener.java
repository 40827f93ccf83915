/*
 * Each click on the button this listener is registered on goes to the enableCustomLayout method of
 * the properties panel, which is fixed when the listener is built. Anything that call throws is
 * caught and dropped, so the user sees nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Use custom layout button.
//------------------------------------------------------------------------------------------------
final class UserDefinedLayoutListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    UserDefinedLayoutListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // Pick up this button click.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	// Catching Throwable rather than Exception also swallows Errors raised inside
	// enableCustomLayout.
	try
	{
	    panel.enableCustomLayout ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
