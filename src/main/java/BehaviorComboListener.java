/*
 * Copies the behavior combo's selected text into the current button's update mode, then
 * regenerates the HTML for the editor's applet name; any failure shows a warning.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class BehaviorComboListener implements ActionListener {
    private final AppletEditor.ButtonPropertiesPanel panel;

    BehaviorComboListener(AppletEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) panel.behaviorCombo.getSelectedItem();
            // An out-of-range currentButton or a null buttons array lands in the catch and shows
            // the warning.
            panel.editor.project.pageView.buttons[panel.editor.currentButton].updateMode = selection;
            // This runs after the mode is stored, so the new behavior reaches the HTML.
            panel.editor.updateHtml(panel.editor.appletName);
        } catch (Throwable e) {
            JOptionPane.showMessageDialog(null, "Unable to set button behavior", "Note", JOptionPane.WARNING_MESSAGE);
        }
        // Runs even when storing the update mode failed, so the preview refreshes on every
        // selection.
        panel.onPreviewChanged();
    }
}
