/*
 * Shows license text read-only in a scroll pane above two buttons inside a modal dialog. Agreeing
 * hides the dialog, so the caller's modal show returns and the caller carries on; disagreeing ends
 * the whole process through System.exit(0) and never returns. Layout is absolute, with null
 * layouts and pixel bounds in a 500 by 380 window moved to screen position 200,100.
 */
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

class LicenseDialog extends JDialog {
	public LicenseDialog(Frame owner,String title,String licenseText) {
		super(owner,title);
        setModal(true);
		getContentPane().setLayout(null);
		JPanel wrapperPanel=new JPanel(false);
        wrapperPanel.setLayout(null);
       	JTextComponent textPane = new JTextArea(licenseText);
        textPane.setEditable(false);
        JScrollPane textScrollPane=new JScrollPane(textPane);
        JButton agreeButton = new JButton("I Agree");
        agreeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                hide();
            }
         });
        JButton disagreeButton = new JButton("I Disagree");
        disagreeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){

                System.exit(0);
            }
         });

        // The text area is 470 by 300, and the buttons sit 10 pixels below it.
        textScrollPane.setBounds(5, 5, 470, 300);
        agreeButton.setBounds(5, 315, 140, 28);
        disagreeButton.setBounds(200, 315, 140, 28);

        wrapperPanel.add(agreeButton);
        wrapperPanel.add(disagreeButton);
        wrapperPanel.add(textScrollPane);
		wrapperPanel.setBounds(5, 5, 490, 370);
        getContentPane().add(wrapperPanel);

        setSize(500, 380);
		move(200,100);
		hide();
	}
}
