import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class StatusKeyListener implements KeyListener {
    private final AppletEditor.ButtonPropertiesPanel panel;

    StatusKeyListener(AppletEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent event) {
    }

    /**
     * Copies the whole status field text on each key release. Pressed and typed events do
     * nothing.
     */
    public void keyReleased(KeyEvent event) {
        panel.editor.project.pageView.buttons[panel.editor.currentButton].statusText = panel.statusField.getText();
        panel.editor.updateHtml(panel.editor.appletName);
    }

    public void keyTyped(KeyEvent event) {
    }
}
