import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VAmpCheckListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    VAmpCheckListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current button's modulateAmplitudeY. The button is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.vAmpCheck.isSelected()) {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].modulateAmplitudeY = true;
        } else {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].modulateAmplitudeY = false;
        }
    }
}
