import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class HMaxFreqListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    HMaxFreqListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Stores the selected label unchanged as the button's wavelengthX. Any failure leaves the
     * button as it was.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) ((JComboBox) event.getSource()).getSelectedItem();
            panel.editor.project.pageView.buttons[panel.editor.currentButton].wavelengthX = selection;
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
