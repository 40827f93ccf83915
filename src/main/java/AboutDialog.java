/*
 * Builds a modal information dialog with two text labels inside a titled panel above a button row,
 * then hides it until a caller shows it. Both the content pane and the panels use null layouts, so
 * every component sits at a hand-set pixel rectangle. The handler hides the dialog on an event
 * from either button, which lets a modal show return. main runs the dialog alone with a throwaway
 * owner frame and exits the process when the window closes.
 */
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

class AboutDialog extends JDialog implements ActionListener{

    JButton okButton;
    JButton cancelButton;
    boolean confirmed=false;
    
    JLabel versionLabel;
    JLabel copyrightLabel;

    public AboutDialog(Frame owner,String title) {
        super(owner,title);
        setModal(true);

        // With no layout manager nothing is sized automatically, so a component appears only where
        // its setBounds call puts it.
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
        infoPanel.setBorder(new TitledBorder("About"));
        
        versionLabel=new JLabel("Atomix Buttons v1.0");
        versionLabel.setBounds(5, 35, 300, 25);
        
        
        copyrightLabel=new JLabel("Copyright 1999");
        copyrightLabel.setBounds(5, 90, 300, 25);

        infoPanel.add(versionLabel);
        infoPanel.add(copyrightLabel);

        // The info panel spans y 10 to 150 and the button panel starts at 155, so the two stack
        // without overlap inside the 400 by 240 window.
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
        AboutDialog dialog=new AboutDialog(filler,"About");
        dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				System.exit(0);
			}
		});

        dialog.show();
    }
    public void reset(){
        confirmed=false;
    }
}
