import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TypeComboListener implements ActionListener {
    private final PropertiesEditor.ButtonPropertiesPanel panel;

    TypeComboListener(PropertiesEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // Any selection other than "Image only" counts as "textimage" and re-enables both
            // panels.
            String buttonType = "textimage";
            if (((String) panel.typeCombo.getSelectedItem()).equals("Image only")) {
                buttonType = "imageonly";
                // "Image only" disables both the image-only panel and the text panel.
                panel.imageOnlyPanel.disableControls();
                panel.textPanel.disableControls();
            } else {
                panel.imageOnlyPanel.enableControls();
                panel.textPanel.enableControls();
            }
            panel.editor.project.pages.slides[panel.editor.buttonIndex].type = buttonType;
            // Repaints after the type is stored so the slide shows the new type.
            panel.editor.project.pages.slides[panel.editor.buttonIndex].repaint();
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
