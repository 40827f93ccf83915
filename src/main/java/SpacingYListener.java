import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SpacingYListener implements ActionListener {
    private final AppletEditor.AppletPropertiesPanel panel;

    SpacingYListener(AppletEditor.AppletPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // The height is stored before applyLayoutMode runs. A failed read skips the layout
            // update.
            panel.editor.spacingY = panel.spacingYField.getValue();
            panel.applyLayoutMode();
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
