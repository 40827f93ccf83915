/*
 * Stores the chosen transition class name on the current button and repaints it. It shows the wave
 * properties window only for "WBlend" and hides it for any other choice. Afterwards it tells the
 * panel the selection was cleared and regenerates the HTML.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class TransitionListener implements ActionListener {
    private final AppletEditor.ButtonPropertiesPanel panel;

    TransitionListener(AppletEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        String selection;
        try {
            selection = (String) ((JComboBox) event.getSource()).getSelectedItem();
        } catch (Exception e) {
            System.out.println("Exception Selecting Transition");
            return;
        }
        panel.editor.project.pageView.buttons[panel.editor.currentButton].actionClassName = selection;
        panel.editor.project.pageView.buttons[panel.editor.currentButton].repaint();
        if (selection.equals("WBlend")) {
            panel.editor.wavePropsFrame.toFront();
            // Calling toFront before show raises a window that is already open as well as opening
            // a hidden one.
            panel.editor.wavePropsFrame.show();
        } else {
            panel.editor.wavePropsFrame.hide();
        }
        panel.onSelectionCleared();
        panel.editor.updateHtml(panel.editor.appletName);
    }
}
