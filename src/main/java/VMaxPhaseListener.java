import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class VMaxPhaseListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    VMaxPhaseListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Stores the selected label as a string, not a number, in waveFactorY. Any failure leaves the
     * button as it was.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) ((JComboBox) event.getSource()).getSelectedItem();
            panel.editor.project.pageView.buttons[panel.editor.currentButton].waveFactorY = selection;
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
