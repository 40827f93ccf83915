import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// Font style choice list.
//------------------------------------------------------------------------------------------------
final class FontStyleListener
    implements ActionListener
{

    private final AppletEditor.FontPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    FontStyleListener (AppletEditor.FontPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


	// This method is called when the user selects a font style from the dropdown list.
	//--------------------------------------------------------------------------------------------
	public void actionPerformed (ActionEvent e)
	{
		String		choice;
		int		fontStyle;


		// Any failure is ignored.
		try
		{
			// Grab the string from the choice box.
			choice = (String)((JComboBox)e.getSource()).getSelectedItem();

			// Default value.
			fontStyle = Font.PLAIN;

			// Compare to a string and save off the font style.
			if (choice.equals ("Plain"))
			{
				// Style codes are Plain 0, Bold 1, Italics 2 and Mixed 3. Any other text keeps 0.
				fontStyle = Font.PLAIN;
			}
			else if (choice.equals ("Bold"))
			{
				fontStyle = Font.BOLD;
			}
			else if (choice.equals ("Italics"))
			{
				fontStyle = Font.ITALIC;
			}
			else if (choice.equals ("Mixed"))
			{
				fontStyle = Font.BOLD | Font.ITALIC;
			}

			// Save off the number that determines this new font style.
			panel.editor.project.pageView.buttons[panel.editor.currentButton].fontStyles[panel.editor.currentSlot] = fontStyle;
			panel.editor.project.pageView.buttons[panel.editor.currentButton].refreshFont (panel.editor.currentSlot);
		}
		catch (Throwable t)
		{
		}

		// End method.
		return;

    }

}
