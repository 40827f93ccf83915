import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies both offset field values into the current tab's offsets on the selected button and
 * switches that tab to the "x" specifier.
 */
final class SpecifyOffsetListener implements ActionListener {
    private final AppletEditor.FontPropertiesPanel panel;

    SpecifyOffsetListener(AppletEditor.FontPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.editor.project.pageView.buttons[panel.editor.currentButton].textXs[panel.editor.currentSlot] = panel.xField.getValue();
        panel.editor.project.pageView.buttons[panel.editor.currentButton].textYs[panel.editor.currentSlot] = panel.yField.getValue();
        panel.editor.project.pageView.buttons[panel.editor.currentButton].alignModes[panel.editor.currentSlot] = "x";
        // Runs after the specifier is stored, so the update sees "x".
        panel.editor.project.pageView.buttons[panel.editor.currentButton].encodeAlignment(panel.editor.currentSlot);
        panel.editor.project.pageView.buttons[panel.editor.currentButton].refreshAlignment(panel.editor.currentSlot);
    }
}
