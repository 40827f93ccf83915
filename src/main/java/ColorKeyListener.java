import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class ColorValueKeyListener implements KeyListener {
    private final PropertiesEditor.ButtonPropertiesPanel panel;

    ColorValueKeyListener(PropertiesEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent event) {
    }

    /**
     * Copies the whole colour field text on each key release. Pressed and typed events do nothing.
     */
    public void keyReleased(KeyEvent event) {
        panel.editor.project.pages.slides[panel.editor.buttonIndex].color = panel.colorField.getText();
    }

    public void keyTyped(KeyEvent event) {
    }
}
