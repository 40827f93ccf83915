/*
 * Shows a modal dialog where the user picks a font family, size and style from three combo boxes,
 * and records the choice in selectedFamily, selectedSize and selectedStyle only when OK is
 * pressed. Calling setSelectedFont or clearSelection before showing resets the recorded choice. A
 * null selectedFamily after the modal show returns therefore means OK was not pressed. Style names
 * in the box are mapped to Font style constants in both directions, with MIXED standing for bold
 * plus italic.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------

class FontChooserDialog extends JDialog implements ActionListener
{
		/**
		 * Filled with the family names reported by the local graphics environment.
		 */
		JComboBox familyBox;
		
		JComboBox styleBox;
		JComboBox sizeBox;
		
		JButton okButton;
		JButton cancelButton;
		
		/**
		 * These three are written only by the OK branch of actionPerformed and cleared by
		 * clearSelection and setSelectedFont; selectedStyle holds a Font style bit mask.
		 */
		String selectedFamily;
		int selectedSize;
		int selectedStyle;
		Font font;

    //--------------------------------------------------------------------------------------------------------------------------------------
	FontChooserDialog(Frame owner, String title)
	{
		
		super(owner, title);
		// Modal, so show blocks the caller until actionPerformed hides the dialog.
		setModal(true);
		
		setSize(300, 250);
		
		// A one-by-one grid lets the titled main panel fill the whole content pane.
		getContentPane().setLayout(new GridLayout(1, 1));
		
		JPanel mainPanel = new JPanel();   
		mainPanel.setLayout(new BorderLayout());		
		mainPanel.setBorder(new TitledBorder("Font Properties"));
		
		JLabel nameLabel = new JLabel("Font Name", JLabel.RIGHT);
		JLabel styleLabel = new JLabel("Font Style", JLabel.RIGHT);
		JLabel sizeLabel = new JLabel("Font Size", JLabel.RIGHT);
		
		//Buttons
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		mainPanel.add(buttonPanel, BorderLayout.CENTER);
		
		// actionPerformed tells OK from Cancel by comparing the source button's label with this
		// label, so the two must be changed together.
		okButton = new JButton("");
		cancelButton = new JButton("Cancel");
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		//Combo boxes
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new TwoColumnGridLayout(5, 2, 5, 2));
		mainPanel.add(centerPanel, BorderLayout.NORTH);
		
		familyBox = new JComboBox();
		
		String[] fontNameArray = null;
		try
		{
		    GraphicsEnvironment ge =
		    GraphicsEnvironment.getLocalGraphicsEnvironment();
		    fontNameArray = ge.getAvailableFontFamilyNames();
		} catch (Exception e) {
		}
		for (int c = 0; c < fontNameArray.length; c++)
			familyBox.addItem(fontNameArray[c]);	
		
		styleBox = new JComboBox();
		styleBox.addItem("PLAIN");
		styleBox.addItem("BOLD");
		styleBox.addItem("ITALIC");
		styleBox.addItem("MIXED");
		
		sizeBox = new JComboBox();
		// Offers the even sizes 6 through 58 as strings, 27 entries; setSelectedFont and
		// actionPerformed convert between these strings and ints.
		for (int c = 6; c < 60; c += 2)
			sizeBox.addItem(String.valueOf(c));
		// Size shown when setSelectedFont is not called before the dialog opens.
		sizeBox.setSelectedItem("8");	
		
		centerPanel.add(nameLabel);
		centerPanel.add(familyBox);
		
		centerPanel.add(sizeLabel);
		centerPanel.add(sizeBox);
		
		centerPanel.add(styleLabel);
		centerPanel.add(styleBox);		
		
		getContentPane().add(mainPanel);
		// pack resizes the dialog to its contents' preferred size, replacing the earlier setSize.
		pack();
		hide();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		
		// Only okButton and cancelButton are registered, so the cast holds; any press other than
		// OK hides the dialog without touching the recorded choice.
		JButton theButton = (JButton)(e.getSource());
		
		if (theButton.getLabel().equals(""))
		{
			
			String newFamily = (String)(familyBox.getSelectedItem());
			String styleName = (String)(styleBox.getSelectedItem());
			// Starts as PLAIN so an unmatched name still yields a valid style; MIXED combines the
			// two bits, BOLD 1 | ITALIC 2 = 3.
			int newStyle = Font.PLAIN;
			if (styleName.equals("PLAIN"))
				newStyle = Font.PLAIN;
			else if (styleName.equals("BOLD"))
				newStyle = Font.BOLD;
			else if (styleName.equals("ITALIC"))
				newStyle = Font.ITALIC;
			else if (styleName.equals("MIXED"))
				newStyle = Font.BOLD | Font.ITALIC;

			// Size items are decimal strings such as "8", so parsing an item from this box yields
			// its number.
			int newSize = Integer.parseInt((String)(sizeBox.getSelectedItem()));

			selectedFamily = newFamily;
			selectedSize = newSize;
			selectedStyle = newStyle;
		}
		hide();
	}

    //--------------------------------------------------------------------------------------------------------------------------------------
	public static void main(String[] args)
	{
		
		// Demo entry point; the first argument, if any, replaces the default title.
		String name = "Hello!";
		
		if (args.length > 0)
			name = args[0];
			
		JFrame frame = new JFrame();
		FontChooserDialog d = new FontChooserDialog(frame, name);
		d.show();
	}

    //--------------------------------------------------------------------------------------------------------------------------------------
	public void clearSelection()
	{

		// Restores the same nothing-chosen state that only the OK branch overwrites.
		selectedFamily = null;
		selectedSize = 0;
		selectedStyle = 0;
	}

    //--------------------------------------------------------------------------------------------------------------------------------------
	public void setSelectedFont (String familyItem, int size, int style)
	{
		
		// Clears the previous choice first so the fields stay empty unless OK is pressed in the
		// coming session.
		selectedFamily = null;
		selectedSize = 0;
		selectedStyle = 0;
		
		familyBox.setSelectedItem(familyItem);
		// Matched as a string against the size items, e.g. 12 selects "12".
		sizeBox.setSelectedItem(String.valueOf(size));
		// A style that matches none of the four combinations leaves the style box as it was.
		if (style == Font.PLAIN)
			styleBox.setSelectedItem("PLAIN");
		else if (style == Font.BOLD)
			styleBox.setSelectedItem("BOLD");
		else if (style == Font.ITALIC)
			styleBox.setSelectedItem("ITALIC");
		else if (style == (Font.BOLD | Font.ITALIC))
			styleBox.setSelectedItem("MIXED");
	}

 
}
