import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class BackgroundColorListener implements ActionListener {
    private final PropertiesEditor.AppletPropertiesPanel panel;

    BackgroundColorListener(PropertiesEditor.AppletPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // The current background is the dialog's initial colour.
            Color color = JColorChooser.showDialog(panel.editor, "Choose Background Color", panel.editor.project.pages.backgroundColor);
            // Cancelling returns null, which leaves the colour and the display unchanged.
            if (color != null) {
                panel.editor.project.pages.backgroundColor = color;
                panel.editor.project.pages.repaint();
            }
        } catch (Exception e) {
            // empty catch block
        }
    }
}
