import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ItalicCheckListener implements ActionListener {
    private final PropertiesEditor.WavePanel panel;

    ItalicCheckListener(PropertiesEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current slide's hasItalic flag. The slide is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.italicCheck.isSelected()) {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasItalic = true;
        } else {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasItalic = false;
        }
    }
}
