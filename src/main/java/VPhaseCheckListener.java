import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VPhaseCheckListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    VPhaseCheckListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current button's scalePhaseY. The button is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.vPhaseCheck.isSelected()) {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].scalePhaseY = true;
        } else {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].scalePhaseY = false;
        }
    }
}
