import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class WaveScaleListener implements ActionListener {
    private final PropertiesEditor.WavePanel panel;

    WaveScaleListener(PropertiesEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Stores the selected label as a string, not a number, in waveScale. Any failure leaves the
     * slide as it was.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) ((JComboBox) event.getSource()).getSelectedItem();
            panel.editor.project.pages.slides[panel.editor.buttonIndex].waveScale = selection;
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
