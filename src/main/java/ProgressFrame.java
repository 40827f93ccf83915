import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Frame whose bar follows a ProgressCounter, polled by a Swing timer. The caller shows it.
 */
public class ProgressFrame extends JFrame {
    private JProgressBar progressBar;
    private Timer timer;
    private JButton cancelButton;
    private int counter;
    private ProgressCounter task;

    public ProgressFrame(ProgressCounter count) {
        super("Loading...");
        counter = 0;
        task=count;

        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        Container content = new JPanel();
        content.add(progressBar);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(content, BorderLayout.NORTH);

        setContentPane(panel);
        // Polls every 10 ms on the event thread. The timer field is assigned before start(), so
        // the listener never sees it null.
        timer = new Timer(10, new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                progressBar.setValue(task.getCount());
                if (task.isComplete()) {
                    timer.stop();
                    // Once the task is done, the timer stops for good and the bar drops back to 0.
                    progressBar.setValue(progressBar.getMinimum());
                }
            }
             });

        timer.start();
    }
}
