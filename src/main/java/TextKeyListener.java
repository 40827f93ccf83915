import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class TextValueKeyListener implements KeyListener {
    private final AppletEditor.ButtonPropertiesPanel panel;

    TextValueKeyListener(AppletEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent event) {
    }

    /**
     * Copies the whole field text on each key release. Pressed and typed events do nothing.
     */
    public void keyReleased(KeyEvent event) {
        panel.this$0.project.pageView.buttons[panel.this$0.currentButton].linkTarget = panel.linkField.getText();
        panel.this$0.updateHtml(panel.this$0.appletName);
    }

    public void keyTyped(KeyEvent event) {
    }
}
