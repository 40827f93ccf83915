import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HAmpCheckListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    HAmpCheckListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current button's modulateAmplitudeX. The button is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.hAmpCheck.isSelected()) {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].modulateAmplitudeX = true;
        } else {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].modulateAmplitudeX = false;
        }
    }
}
