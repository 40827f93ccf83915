import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies both slider values into the current tab's offsets on the selected slide and switches that
 * tab to the "x" specifier.
 */
final class SpecifyOffsetListener implements ActionListener {
    private final AppletEditor.FontPropertiesPanel panel;

    SpecifyOffsetListener(AppletEditor.FontPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.this$0.project.pageView.buttons[panel.this$0.currentButton].textXs[panel.this$0.currentSlot] = panel.xField.getValue();
        panel.this$0.project.pageView.buttons[panel.this$0.currentButton].textYs[panel.this$0.currentSlot] = panel.yField.getValue();
        panel.this$0.project.pageView.buttons[panel.this$0.currentButton].alignModes[panel.this$0.currentSlot] = "x";
        // Runs after the specifier is stored, so the update sees "x".
        panel.this$0.project.pageView.buttons[panel.this$0.currentButton].encodeAlignment(panel.this$0.currentSlot);
        panel.this$0.project.pageView.buttons[panel.this$0.currentButton].refreshAlignment(panel.this$0.currentSlot);
    }
}
