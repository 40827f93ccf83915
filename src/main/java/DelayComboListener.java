/*
 * Parses the delay combo's text as a decimal integer, stores it as the current button's delay and
 * then regenerates the applet HTML.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelayComboListener implements ActionListener {
    private final AppletEditor.ButtonPropertiesPanel panel;

    DelayComboListener(AppletEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) panel.delayCombo.getSelectedItem();
            int value = 100;
            // Text such as "abc" gives 100 and resets the combo to "100". That reset can fire this
            // listener again, and the second pass then parses cleanly.
            try {
                value = Integer.parseInt(selection, 10);
            } catch (Exception e) {
                value = 100;
                panel.delayCombo.setSelectedItem("100");
            }
            panel.editor.project.pageView.buttons[panel.editor.currentButton].delay = value;
            panel.editor.updateHtml(panel.editor.appletName);
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
