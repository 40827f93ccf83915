import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HPhaseCheckListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    HPhaseCheckListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current button's scalePhaseX. The button is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.hPhaseCheck.isSelected()) {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].scalePhaseX = true;
        } else {
            panel.editor.project.pageView.buttons[panel.editor.currentButton].scalePhaseX = false;
        }
    }
}
