/*
 * Shows a small window with a wait message above a progress bar ranging from 0 to 100, which
 * resetProgress returns to 0.
 */
import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class LoadingFrame extends JFrame {
  JProgressBar progressBar;
  JPanel contentPanel;
  JPanel mainPanel;
  JLabel messageLabel;

  public LoadingFrame(String caption) {
    super(caption);

    messageLabel  = new JLabel("Please wait...");

    // Range 0 to 100; resetProgress returns it to the minimum.
    progressBar = new JProgressBar(0, 100);

    progressBar.setValue(0);

    mainPanel = new JPanel();

    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(messageLabel, BorderLayout.NORTH);
    mainPanel.add(progressBar, BorderLayout.CENTER);

    // Empty 20-pixel margin on every side.
    mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

    mainPanel.add(progressBar);

    getContentPane().add(mainPanel);
    pack();
  }

  public static void main(String[] args) {
  	
    // Demo entry point placing the frame at 200, 250.
    LoadingFrame frame = new LoadingFrame("Loading");
    frame.move(200, 250);
    frame.show();
    
  }
  
  public void resetProgress() {
    progressBar.setValue(0);
  }
}
