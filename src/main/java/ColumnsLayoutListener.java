/*
 * Each click on the button this listener is registered on goes to the applyDynamicLayout method of
 * the properties panel, which is fixed when the listener is built. Anything that call throws is
 * caught and dropped, so the click shows no message.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Dynamic layout button.
//------------------------------------------------------------------------------------------------
final class ColumnsLayoutListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    ColumnsLayoutListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // Pick up this button click.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	// Unlike the two size listeners, a failure here opens no dialog and leaves no trace.
	try
	{
	    panel.applyDynamicLayout ();
	}
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
