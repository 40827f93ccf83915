import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SpacingXListener implements ActionListener {
    private final AppletEditor.AppletPropertiesPanel panel;

    SpacingXListener(AppletEditor.AppletPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // The width is stored before applyLayoutMode runs. A failed read skips the layout
            // update.
            panel.editor.spacingX = panel.spacingXField.getValue();
            panel.applyLayoutMode();
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
