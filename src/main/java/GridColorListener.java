/*
 * Lets the user pick the page view's grid colour in a modal colour chooser, then repaints the page
 * so the new colour shows.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class GridColorListener implements ActionListener {
    private final AppletEditor.AppletPropertiesPanel panel;

    GridColorListener(AppletEditor.AppletPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            // The current grid colour is the dialog's initial colour.
            Color color = JColorChooser.showDialog(panel.editor, "Choose Background Color", panel.editor.project.pageView.gridColor);
            // A null result means the dialog was cancelled, so the grid colour and the display
            // stay as they were.
            if (color != null) {
                panel.editor.project.pageView.gridColor = color;
                panel.editor.project.pageView.repaint();
            }
        } catch (Exception e) {
            // empty catch block
        }
    }
}
