import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GlowCheckListener implements ActionListener {
    private final PropertiesEditor.WavePanel panel;

    GlowCheckListener(PropertiesEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current slide's hasGlow flag. The slide is not repainted
     * here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.glowCheck.isSelected()) {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasGlow = true;
        } else {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasGlow = false;
        }
    }
}
