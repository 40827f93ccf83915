import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HFreqCheckListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    HFreqCheckListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current button's modulateWavelengthX. The button is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.hFreqCheck.isSelected()) {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].modulateWavelengthX = true;
        } else {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].modulateWavelengthX = false;
        }
    }
}
