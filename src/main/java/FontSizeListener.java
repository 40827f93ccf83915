import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// Font size combo box.
//------------------------------------------------------------------------------------------------
final class FontSizeListener
    implements ActionListener
{

    private final AppletEditor.FontPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    FontSizeListener (AppletEditor.FontPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


	// This method is called when the user selects a font size from the dropdown list.
	//--------------------------------------------------------------------------------------------
	public void actionPerformed (ActionEvent e)
	{
		int		radix, fontSize;
		JComboBox	combo;
		String		choice;


		// Just in case he doesn't chose a number, catch any exceptions.
		try
		{
			// Decimal radix for the parse.
			radix = 10;

			// Retrieve the chosen item.
			choice = (String)((JComboBox)e.getSource()).getSelectedItem();
			// The same source is kept typed as a combo so the fallback below can reset its
			// selection.
			combo = (JComboBox)e.getSource ();

			// If he doesn't chose a number, default the parameters to safe values.
			try
			{
				fontSize = Integer.parseInt (choice, radix);
			}
			catch (Exception ex)
			{
				// Fall back to the default size.
				fontSize = 10;
				// Text that is not a number, or a null selection, gives size 10. Reselecting "10"
				// may fire this listener again, and that pass parses cleanly.
				combo.setSelectedItem ("10");
			}

			panel.editor.project.pageView.buttons[panel.editor.currentButton].fontSizes[panel.editor.currentSlot] = fontSize;
			// refreshFont runs after the size is stored so the item redraws at the new size.
			panel.editor.project.pageView.buttons[panel.editor.currentButton].refreshFont (panel.editor.currentSlot);
		}
		catch (Throwable t)
		{
		}

		// Leave method.
		return;

    }

}
