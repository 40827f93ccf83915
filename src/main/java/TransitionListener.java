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
        panel.this$0.project.pageView.buttons[panel.this$0.currentButton].actionClassName = selection;
        panel.this$0.project.pageView.buttons[panel.this$0.currentButton].repaint();
        // Only "WBlend" shows the wave properties window, brought to front first. Any other
        // transition hides it.
        if (selection.equals("WBlend")) {
            panel.this$0.wavePropsFrame.toFront();
            panel.this$0.wavePropsFrame.show();
        } else {
            panel.this$0.wavePropsFrame.hide();
        }
        panel.onSelectionCleared();
        panel.this$0.updateHtml(panel.this$0.appletName);
    }
}
