import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VFreqCheckListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    VFreqCheckListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current button's modulateWavelengthY. The button is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.vFreqCheck.isSelected()) {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].modulateWavelengthY = true;
        } else {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].modulateWavelengthY = false;
        }
    }
}
