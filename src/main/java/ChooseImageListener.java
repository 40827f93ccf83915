import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooseImageListener implements ActionListener {
    private final AppletEditor.FontPropertiesPanel panel;

    ChooseImageListener(AppletEditor.FontPropertiesPanel panel) {
        this.panel = panel;
    }

    /**
     * Delegates entirely to the panel's chooseImage; no button value changes here.
     */
    public void actionPerformed(ActionEvent event) {
        panel.chooseImage();
    }
}
