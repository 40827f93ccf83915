/*
 * Switches the current button's displayMode from the type combo. "Image only" stores "imageonly"
 * and disables editing in both the mouse-exit and mouse-over panels. Any other label stores
 * "textimage" and enables editing in both.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TypeComboListener implements ActionListener {
    private final AppletEditor.ButtonPropertiesPanel panel;

    TypeComboListener(AppletEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            String buttonType = "textimage";
            if (((String) panel.typeCombo.getSelectedItem()).equals("Image only")) {
                buttonType = "imageonly";
                panel.mouseExitPanel.disableEditing();
                panel.mouseOverPanel.disableEditing();
            } else {
                panel.mouseExitPanel.enableEditing();
                panel.mouseOverPanel.enableEditing();
            }
            panel.editor.project.pageView.buttons[panel.editor.currentButton].displayMode = buttonType;
            // Repaints after the type is stored so the button shows the new type.
            panel.editor.project.pageView.buttons[panel.editor.currentButton].repaint();
            // The HTML is regenerated last. Any exception ends the handler silently and keeps
            // whatever was already set.
            panel.editor.updateHtml(panel.editor.appletName);
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
