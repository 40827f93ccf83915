import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShadowCheckListener implements ActionListener {
    private final PropertiesEditor.WavePanel panel;

    ShadowCheckListener(PropertiesEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current slide's hasShadow flag. The slide is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.shadowCheck.isSelected()) {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasShadow = true;
        } else {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasShadow = false;
        }
    }
}
