import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class HMaxPhaseListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    HMaxPhaseListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Stores the selected label unchanged as the button's waveFactorX. Any failure leaves the
     * button as it was.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) ((JComboBox) event.getSource()).getSelectedItem();
            panel.editor.project.pageView.buttons[panel.editor.currentButton].waveFactorX = selection;
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
