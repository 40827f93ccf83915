import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GlowCheckListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    GlowCheckListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current slide's hasGlow flag. The slide is not repainted
     * here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.vPhaseCheck.isSelected()) {
            panel.this$0.project.pageView.buttons[panel.this$0.currentButton].hoverFlagA = true;
        } else {
            panel.this$0.project.pageView.buttons[panel.this$0.currentButton].hoverFlagA = false;
        }
    }
}
