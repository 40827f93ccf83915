import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImageValueComboListener implements ActionListener {
    private final PropertiesEditor.ButtonPropertiesPanel panel;

    ImageValueComboListener(PropertiesEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) panel.imageCombo.getSelectedItem();
            panel.editor.project.pages.slides[panel.editor.buttonIndex].pattern = selection;
        } catch (Throwable e) {
            // empty catch block
        }
        // Runs even when storing the pattern failed, so the preview refreshes on every selection.
        panel.onPreviewChanged();
    }
}
