import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Grid size combo.
//------------------------------------------------------------------------------------------------
final class GridYListener
    implements ActionListener
{

    private final AppletEditor.AppletPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    GridYListener (AppletEditor.AppletPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


    // This method gets called when the user selects an item from the grid size combo box.  We need
    // to grab the item and assign this to the grid.
    //--------------------------------------------------------------------------------------------
    public void actionPerformed (ActionEvent e)
    {

	int		gridSize;
	String		sizeStr;


	// Just in case he doesn't chose a number, catch any exceptions.
	try
	{
	    // Grab the size the user chose and make sure it's valid.
	    sizeStr = (String)panel.gridYCombo.getSelectedItem ();
	    // 20 is the grid size used whenever the selected text is not a decimal integer.
	    gridSize = 20;
	    try
	    {
		// Convert the grid size text to a number.
		gridSize = Integer.parseInt (sizeStr, 10);
	    }

	    // If the number the user entered isn't legal, the parse function bombs and we use a default.
	    catch (Exception ex)
	    {
		gridSize = 20;
		// A null selection also lands here. Putting "20" back may fire this listener again, and
		// that pass parses cleanly, so it stops there.
		panel.gridYCombo.setSelectedItem ("20");
	    }

	    // Set the grid size.
	    panel.editor.project.pageView.gridY = gridSize;

	    // Redraw the applet if the grid is enabled.
	    if (panel.editor.project.pageView.gridVisible == 1)
	    {
		// The new size is always stored, but the preview redraws only while gridVisible is 1.
		panel.editor.project.pageView.repaint ();
	    }
	}

	// Any failure is ignored.
	catch (Throwable t)
	{
	}

	// End function.
	return;

    }

}
