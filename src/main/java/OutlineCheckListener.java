import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OutlineCheckListener implements ActionListener {
    private final PropertiesEditor.WavePanel panel;

    OutlineCheckListener(PropertiesEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current slide's hasOutline flag. The slide is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.outlineCheck.isSelected()) {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasOutline = true;
        } else {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasOutline = false;
        }
    }
}
