import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BoldCheckListener implements ActionListener {
    private final PropertiesEditor.WavePanel panel;

    BoldCheckListener(PropertiesEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current slide's hasBold flag. The slide is not repainted
     * here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.boldCheck.isSelected()) {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasBold = true;
        } else {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasBold = false;
        }
    }
}
