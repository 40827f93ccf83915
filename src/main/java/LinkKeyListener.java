import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class LinkKeyListener implements KeyListener {
    private final AppletEditor.ButtonPropertiesPanel panel;

    LinkKeyListener(AppletEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent event) {
    }

    /**
     * Copies the whole field text on each key release. Pressed and typed events do nothing.
     */
    public void keyReleased(KeyEvent event) {
        panel.editor.project.pageView.buttons[panel.editor.currentButton].linkUrl = panel.linkField.getText();
        panel.editor.updateHtml(panel.editor.appletName);
    }

    public void keyTyped(KeyEvent event) {
    }
}
