/*
 * Parses the loop-count combo's text as a decimal integer and stores it in the current button. A
 * parse failure falls back to 100 and resets the combo, and the HTML is regenerated after the
 * store.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class FrameCountComboListener implements ActionListener {
    private final AppletEditor.ButtonPropertiesPanel panel;

    FrameCountComboListener(AppletEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) panel.frameCountCombo.getSelectedItem();
            int value = 100;
            try {
                value = Integer.parseInt(selection, 10);
            } catch (Exception e) {
                value = 100;
                panel.frameCountCombo.setSelectedItem("100");
            }
            panel.editor.project.pageView.buttons[panel.editor.currentButton].loopCount = value;
            panel.editor.updateHtml(panel.editor.appletName);
        } catch (Throwable e) {
            // Unlike the parse fallback, other failures show a warning dialog. One example is
            // currentButton lying outside the buttons array, which fails before loopCount is
            // written.
            JOptionPane.showMessageDialog(null, "Unable to set button frames", "Note", JOptionPane.WARNING_MESSAGE);
        }
    }
}
