import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

// Font name choice.
//------------------------------------------------------------------------------------------------
final class FontNameListener
    implements ActionListener
{

    private final AppletEditor.FontPropertiesPanel  		panel;


    // Constructor
    //--------------------------------------------------------------------------------------------
    FontNameListener (AppletEditor.FontPropertiesPanel panel)
    {

	super ();

	this.panel = panel;
    }


	// This method is called when the user selects a font name from the dropdown list.
	//--------------------------------------------------------------------------------------------
	public void actionPerformed (ActionEvent e)
	{
		String	choice;


		// Any failure is ignored.
		try
		{
			// Grab the string from the combo box.
			choice = (String)((JComboBox)e.getSource()).getSelectedItem();

			// Make sure that we use the correct font name here.
			if (choice.equals ("Times"))
			{
				// The list shows "Times" but the stored name is "TimesRoman". Every other choice
				// is stored exactly as listed.
				choice = "TimesRoman";
			}

			// Set the string that indicates the chosen font name for this item.
			panel.editor.project.pageView.buttons[panel.editor.currentButton].fontNames[panel.editor.currentSlot] = choice;
			// A null selection makes equals throw above and is swallowed, so neither the name nor
			// the font changes.
			panel.editor.project.pageView.buttons[panel.editor.currentButton].refreshFont (panel.editor.currentSlot);
		}
		catch (Throwable t)
		{
		}

		// Function end.
		return;

    }

}
