/*
 * A modal prompt with one line of text and Ok and Cancel buttons. The constructor builds the
 * dialog, sizes it and hides it. showMessage sets the text and clears the answer, and making the
 * dialog visible is left to the caller. Because the dialog is modal, showing it blocks the caller
 * until a button hides it; the handler records which button was pressed in accepted, which the
 * caller can then read.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageDialog extends Dialog implements ActionListener 
{ Button okButton;
  Button cancelButton;
  boolean accepted = false;
  Label m_message;
  
  String text = null;
  public MessageDialog(Frame parent,String title)
   { super(parent,title); 
     Container panel,panel2;
     
     setModal(true);
     
     setLayout(new BorderLayout());
     
     panel = new Panel();
     panel.setLayout(new FlowLayout());
     add(panel,"South");
     
     okButton = new Button("Ok");
     cancelButton = new Button("Cancel");
     okButton.addActionListener(this);
     cancelButton.addActionListener(this);
     panel.add(okButton);
     panel.add(cancelButton);
     
     panel2 = new Panel();
     panel2.setLayout(new GridLayout(1,1));
     add(panel2,"North");
     
     m_message = new Label();
     panel2.add(m_message);
     
     pack();
     hide();
   }
   public void actionPerformed(ActionEvent evt)
    { Button c = (Button) evt.getSource();
      // Buttons are told apart by their label text, so renaming either label in the constructor
      // makes this handler ignore clicks on that button.
      if (c.getLabel().equals("Ok"))
       { accepted = true;
         hide();
       }
      else if (c.getLabel().equals("Cancel"))
       { accepted = false;
         hide();
       }
    }
   public void clear()
    { m_message.setText("");
      accepted = false;
    }
   public void showMessage(String message)
    { accepted = false;
      m_message.setText(message);
    }
}
