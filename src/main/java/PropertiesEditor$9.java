import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// Font style choice list.
//------------------------------------------------------------------------------------------------
final class PropertiesEditor$9
    implements ActionListener
{

    private final PropertiesEditor.FontPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    PropertiesEditor$9 (PropertiesEditor.FontPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


	// This method is called when the user selects a font style from the dropdown list.
	//--------------------------------------------------------------------------------------------
	public void actionPerformed (ActionEvent e)
	{
		String		choice;
		int		fontIndex;


		// Any failure is ignored.
		try
		{
			// Grab the string from the choice box.
			choice = (String)((JComboBox)e.getSource()).getSelectedItem();

			// Default value.
			fontIndex = 0;

			// Compare to a string and save off the font style.
			if (choice.equals ("Plain"))
			{
				// Style codes are Plain 0, Bold 1, Italics 2 and Mixed 3. Any other text keeps 0.
				fontIndex = 0;
			}
			else if (choice.equals ("Bold"))
			{
				fontIndex = 1;
			}
			else if (choice.equals ("Italics"))
			{
				fontIndex = 2;
			}
			else if (choice.equals ("Mixed"))
			{
				fontIndex = 3;
			}

			// Save off the number that determines this new font style.
			panel.editor.flatIndex = panel.editor.tabIndex * panel.editor.itemsPerTab + panel.editor.itemIndex;
			// flatIndex, set just above, counts items across all tabs. For example, tab 2 with
			// itemsPerTab 5 and item 3 gives 2*5+3 = 13.
			panel.editor.project.preview.tabs[panel.editor.tabIndex].fontStyles[panel.editor.itemIndex] = fontIndex;
			panel.editor.project.preview.tabs[panel.editor.tabIndex].refreshFont (panel.editor.itemIndex);
		}
		catch (Throwable t)
		{
		}

		// End method.
		return;

    }

}
