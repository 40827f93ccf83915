import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LayoutWidthListener implements ActionListener {
    private final PropertiesEditor.AppletPropertiesPanel panel;

    LayoutWidthListener(PropertiesEditor.AppletPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // The width is stored before applyLayoutMode runs. A failed read skips the layout
            // update.
            panel.editor.layoutWidth = panel.widthField.readValue();
            panel.applyLayoutMode();
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
