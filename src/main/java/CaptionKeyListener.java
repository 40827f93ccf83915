import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class CaptionValueKeyListener implements KeyListener {
    private final PropertiesEditor.ButtonPropertiesPanel panel;

    CaptionValueKeyListener(PropertiesEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent event) {
    }

    /**
     * Copies the whole caption field text on each key release. Pressed and typed events do
     * nothing.
     */
    public void keyReleased(KeyEvent event) {
        panel.editor.project.pages.slides[panel.editor.buttonIndex].caption = panel.captionField.getText();
    }

    public void keyTyped(KeyEvent event) {
    }
}
