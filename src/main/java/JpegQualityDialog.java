/*
 * Asks the user for a JPEG quality level in a modal dialog. The dialog holds a description, a
 * hint, a spacer and a combo box of fixed levels from 70 to 100, with OK and Cancel below. On OK
 * the chosen item is parsed into quality and confirmed is set; Cancel clears confirmed, and both
 * hide the dialog so the modal show returns. Callers read confirmed and quality afterwards; reset
 * or setDescription clears confirmed before reuse, while quality keeps its last accepted value.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------

class JpegQualityDialog extends JDialog implements ActionListener
{
		JButton okButton;
		JButton cancelButton;
		/**
		 * True only after OK in the latest session, until reset or setDescription clears it.
		 */
		boolean confirmed = false;
		
		JComboBox qualityBox;
		String title = null;
		
		JLabel descriptionLabel;
		JLabel hintLabel;
		JLabel blankLabel;
		
		/**
		 * Stays 90 until OK is first pressed, even though 87 is preselected in the box.
		 */
		int quality = 90;
		

    //--------------------------------------------------------------------------------------------------------------------------------------
	public JpegQualityDialog(Frame owner, String theTitle)
	{
		super(owner, theTitle);
		// Modal, so show blocks until actionPerformed hides the dialog.
		setModal(true);
	
		//use BorderLayout to get the buttons at the bottom
		getContentPane().setLayout(new BorderLayout());		

		//make the OK and Cancel buttons
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		okButton = new JButton("");
		cancelButton = new JButton("Cancel");
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		//add the prompt for the message
		JPanel topPanel = new JPanel();
		// Four equal rows: description, hint, blank spacer, quality box.
		topPanel.setLayout(new GridLayout(4, 1));
		getContentPane().add(topPanel, BorderLayout.NORTH);
		
		qualityBox = new JComboBox();
		// Not editable, so the selection is always one of the numeric items below and parsing in
		// actionPerformed gets a number.
		qualityBox.setEditable(false);
		qualityBox.addItem("70");	
		qualityBox.addItem("75");	
		qualityBox.addItem("77");	
		qualityBox.addItem("80");	
		qualityBox.addItem("83");	
		qualityBox.addItem("85");	
		qualityBox.addItem("87");	
		qualityBox.addItem("90");	
		qualityBox.addItem("93");	
		qualityBox.addItem("95");	
		qualityBox.addItem("100");	
		qualityBox.setSelectedItem("87");	
		
		descriptionLabel = new JLabel("Atomix Buttons will combine all images in your project into one single JPEG file.");
		hintLabel = new JLabel("Please choose the quality of this file.  (Higher quality means lower compression).");
		blankLabel = new JLabel("");
		
		
		Box box1 = Box.createHorizontalBox();
		box1.add(Box.createHorizontalStrut(30));
		box1.add(descriptionLabel);
		box1.add(Box.createHorizontalStrut(30));
		
		Box box2 = Box.createHorizontalBox();
		box2.add(Box.createHorizontalStrut(30));
		box2.add(hintLabel);
		box2.add(Box.createHorizontalStrut(30));

		Box box4 = Box.createHorizontalBox();
		// 120-pixel struts on both sides keep the combo box narrow and centered.
		box4.add(Box.createHorizontalStrut(120));
		box4.add(qualityBox);
		box4.add(Box.createHorizontalStrut(120));

		
		topPanel.add(box1);
		topPanel.add(box2);
		topPanel.add(blankLabel);
		topPanel.add(box4);
		
	
		pack();
		hide();
	}
    //--------------------------------------------------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		
		JButton button = (JButton)e.getSource();
		
		// OK is recognized by its label matching the one set in the constructor, so the two must
		// change together.
		if (button.getLabel().equals(""))
		{
			
			String selection = (String)(qualityBox.getSelectedItem());
			// Radix 10, so the item "87" becomes 87.
			quality = Integer.parseInt(selection, 10);
			confirmed = true;
			hide();
		}

		else if (button.getLabel().equals("Cancel"))
		{
			
			confirmed = false;
			hide();
		}

	}
    //--------------------------------------------------------------------------------------------------------------------------------------
	public static void main(String[] args)
	{
		
		// Demo entry point showing the dialog over a bare frame.
		Frame frame = new Frame();
		JpegQualityDialog d = new JpegQualityDialog(frame, "Jpeg Quality");
		d.show();
	}
    //--------------------------------------------------------------------------------------------------------------------------------------
	public void reset()
	{

		// Only clears confirmed; quality keeps its last value.
		confirmed = false;

	}
    //--------------------------------------------------------------------------------------------------------------------------------------
	public void setDescription(String message)
	{
		
		// Also clears confirmed so the new prompt starts unconfirmed.
		confirmed = false;
		descriptionLabel.setText(message);

	}
}
