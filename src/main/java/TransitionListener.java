import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class TransitionListener implements ActionListener {
    private final PropertiesEditor.ButtonPropertiesPanel panel;

    TransitionListener(PropertiesEditor.ButtonPropertiesPanel panel) {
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
        panel.editor.project.pages.slides[panel.editor.buttonIndex].transition = selection;
        // The current tab's transition state is cleared so nothing from the previous transition is
        // kept.
        panel.editor.project.pages.slides[panel.editor.buttonIndex].transitionStates[panel.editor.tabIndex] = null;
        panel.editor.project.pages.slides[panel.editor.buttonIndex].repaint();
        // Only "WBlend" shows the wave properties window, brought to front first. Any other
        // transition hides it.
        if (selection.equals("WBlend")) {
            panel.editor.wavePropsFrame.toFront();
            panel.editor.wavePropsFrame.show();
        } else {
            panel.editor.wavePropsFrame.hide();
        }
        panel.onSelectionCleared();
    }
}
