/*
 * Shows a modal, fixed-size panel that reports who a product is registered to and under what
 * number, above a button row; an event from either button just hides it. The labels are built once
 * in the constructor from the field defaults. For a new name and number to show, setRegistration
 * must both store the strings and rewrite the label texts. Layout is absolute, with null layouts
 * and hand-set pixel bounds.
 */
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class RegistrationDialog2 extends JDialog implements ActionListener{

    /**
     * Default values, shown until setRegistration is called.
     */
    String registeredTo="<nobody>";
    String registrationNumber="0000";
    JButton okButton;
    JButton cancelButton;
    boolean pending=false;
    String savedName=null;
    String savedNumber=null;

    JLabel registeredToLabel;
    JLabel registrationNumberLabel;
    JTextField nameField;
    JTextField numberField;

    public RegistrationDialog2(Frame owner,String title) {
        super(owner,title);
        setModal(true);

        getContentPane().setLayout(null);

        //Create button panel
        JPanel buttonPanel=new JPanel();
        buttonPanel.setLayout(null);

        //Add ok and cancel buttons to panel
        okButton = new JButton("Ok");
        cancelButton = new JButton("Cancel");
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        okButton.setBounds(100, 5, 150, 30);
        cancelButton.setBounds(160, 5, 100, 30);

        buttonPanel.add(okButton);

        //Create info panel
        JPanel infoPanel=new JPanel();
        infoPanel.setLayout(null);
        infoPanel.setBorder(new TitledBorder("Registered Version"));

        // The label text is fixed here from the current field values; later changes to the fields
        // alone do not reach the label.
        registeredToLabel=new JLabel("This product is registered to "+registeredTo,JLabel.CENTER);
        registeredToLabel.setBounds(5, 35, 300, 25);


        registrationNumberLabel=new JLabel("Registration number: "+registrationNumber,JLabel.CENTER);
        registrationNumberLabel.setBounds(5, 90, 300, 25);

        infoPanel.add(registeredToLabel);
        infoPanel.add(registrationNumberLabel);

        buttonPanel.setBounds(5, 155, 380, 40);
        infoPanel.setBounds(5, 10, 380, 140);


        getContentPane().add(buttonPanel);
        getContentPane().add(infoPanel);

        setSize(400, 240);
        hide();
    }

    public void actionPerformed(ActionEvent e) {
		//Event handler
        hide();        
	}

    public static void main(String args[]){
        Frame filler=new Frame();
        RegistrationDialog2 rd=new RegistrationDialog2(filler,"Registration Info");
        // No window listener is added, so closing the window hides the dialog rather than exiting.
        rd.show();
    }
    
    /**
     * Strings are concatenated as given, so a null name shows as "registered to null"; the call
     * also clears pending.
     */
    public void setRegistration(String name,String number){
        this.registeredTo=name;
        this.registrationNumber=number;
        registrationNumberLabel.setText("Registration number: "+this.registrationNumber);
        registeredToLabel.setText("This product is registered to "+this.registeredTo);
        pending=false;
    }
     
}
