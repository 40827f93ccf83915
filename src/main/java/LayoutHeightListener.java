import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LayoutHeightListener implements ActionListener {
    private final PropertiesEditor.AppletPropertiesPanel panel;

    LayoutHeightListener(PropertiesEditor.AppletPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // The height is stored before applyLayoutMode runs. A failed read skips the layout
            // update.
            panel.editor.layoutHeight = panel.heightField.readValue();
            panel.applyLayoutMode();
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
