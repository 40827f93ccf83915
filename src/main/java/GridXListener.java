/*
 * Sets the page view's gridX from the combo text, parsed as a decimal integer, and repaints only
 * when the grid is shown.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GridXListener implements ActionListener {
    private final AppletEditor.AppletPropertiesPanel panel;

    GridXListener(AppletEditor.AppletPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) panel.gridXCombo.getSelectedItem();
            int value = 20;
            try {
                value = Integer.parseInt(selection, 10);
            } catch (Exception e) {
                value = 20;
                panel.gridXCombo.setSelectedItem("20");
            }
            panel.editor.project.pageView.gridX = value;
            // The size is stored in every case, but the page repaints only when gridVisible is 1.
            if (panel.editor.project.pageView.gridVisible == 1) {
                panel.editor.project.pageView.repaint();
            }
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
