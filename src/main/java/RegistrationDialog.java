/*
 * Collects a user name and a registration number in a modal dialog laid out with absolute
 * positions. On OK both field texts are stored in userName and registrationNumber and confirmed is
 * set. Cancel only clears confirmed, leaving earlier stored values in place, and both buttons hide
 * the dialog so the modal show returns. reset clears confirmed before the dialog is reused.
 */
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------

class RegistrationDialog extends JDialog implements ActionListener
{
    JButton okButton;
    JButton cancelButton;
    /**
     * userName and registrationNumber can still hold values from an earlier OK, so this flag tells
     * whether the latest session was confirmed.
     */
    boolean confirmed = false;
    String userName = null;
    String registrationNumber = null;
    JLabel nameLabel;
    JLabel numberLabel;
    JTextField nameField;
    JTextField numberField;

	//--------------------------------------------------------------------------------------------------------------------------------------
    public RegistrationDialog(Frame f, String t)
   	{
   		super(f, t);
   		setModal(true);

    	getContentPane().setLayout(new GridLayout(1, 1));

    	JPanel mainPanel = new JPanel();   	
		JPanel promptPanel = new JPanel();   		
		JPanel buttonPanel = new JPanel();   		

		// Null layouts mean every child is placed only by its setBounds call below.
		mainPanel.setLayout(null); 
		promptPanel.setLayout(null);
		buttonPanel.setLayout(null); 
		mainPanel.setBorder(new TitledBorder("Register Atomix Buttons"));
	
		okButton = new JButton("");
		cancelButton = new JButton("Cancel");
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		okButton.setBounds(50, 5, 100, 30);
		cancelButton.setBounds(160, 5, 100, 30);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		nameField = new JTextField();
		nameLabel = new JLabel("Please enter your name:");
		nameLabel.setBounds(5, 5, 300, 25);
		nameField.setBounds(5, 32, 300, 25);
		promptPanel.add(nameLabel);
		promptPanel.add(nameField);

		numberField = new JTextField();
		numberLabel = new JLabel("Please enter your registration number:");
		numberLabel.setBounds(5, 70, 300, 25);
		numberField.setBounds(5, 97, 300, 25);
		promptPanel.add(numberLabel);
		promptPanel.add(numberField);

 		// The prompt panel starts at y 25 with height 140, above the button row at y 160.
 		buttonPanel.setBounds(20, 160, 320, 40);
		promptPanel.setBounds(20, 25, 320, 140);
 
		mainPanel.add(buttonPanel);	
		mainPanel.add(promptPanel);	
		
		getContentPane().add(mainPanel);
		// Fixed size, since the children are placed absolutely and not by a layout manager.
		setSize(370, 260);
		
		hide();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		
		JButton button = (JButton)e.getSource();
		
		// OK is recognized by its label matching the one set in the constructor; the text is read
		// at press time, untrimmed and possibly empty.
		if (button.getLabel().equals(""))
		{
			
			userName = nameField.getText();			
			registrationNumber = numberField.getText();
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
    public void reset()
    {
   
    	// Leaves the stored name and number untouched.
    	confirmed = false;
	}
		
}
