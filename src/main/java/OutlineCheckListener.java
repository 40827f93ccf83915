import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OutlineCheckListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    OutlineCheckListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current slide's hasOutline flag. The slide is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.hFreqCheck.isSelected()) {
            panel.this$0.project.pageView.buttons[panel.this$0.currentButton].normalFlagB = true;
        } else {
            panel.this$0.project.pageView.buttons[panel.this$0.currentButton].normalFlagB = false;
        }
    }
}
