/*
 * Stores the wave settings mode chosen in the combo on the current button and decides which wave
 * controls can be edited. Only "customized" enables the two group checkboxes, plus the labels,
 * combos and checks of each group whose checkbox is ticked. Every other mode disables all of these
 * controls but leaves their ticked state alone. The handler has no catch, so a bad source or index
 * goes out of the handler uncaught.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class WaveModeListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    WaveModeListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * The selected mode is stored whatever it is. Only "customized" enables the horizontal and
     * vertical checkboxes.
     */
    public void actionPerformed(ActionEvent event) {
        String selection = (String) ((JComboBox) event.getSource()).getSelectedItem();
        // The mode is stored before any control changes, and any label is stored, not only
        // "customized".
        panel.editor.project.pageView.buttons[panel.editor.currentButton].settingsMode = selection;
        if (selection.equals("customized")) {
            // Both group checkboxes are enabled whether or not they are ticked, so the user can
            // switch a group on after choosing customized.
            panel.horizontalEnable.setEnabled(true);
            panel.verticalEnable.setEnabled(true);
            // Each group's fields are enabled only when its checkbox is already ticked, matching
            // HorizontalEnableListener and VerticalEnableListener.
            if (panel.horizontalEnable.isSelected()) {
                panel.hPhaseLabel.setEnabled(true);
                panel.hAmpLabel.setEnabled(true);
                panel.hFreqLabel.setEnabled(true);
                panel.hMaxPhaseCombo.setEnabled(true);
                panel.hMaxAmpCombo.setEnabled(true);
                panel.hMaxFreqCombo.setEnabled(true);
                panel.hPhaseCheck.setEnabled(true);
                panel.hAmpCheck.setEnabled(true);
                panel.hFreqCheck.setEnabled(true);
            }
            // A group whose checkbox is unticked is left untouched here, so its fields stay
            // disabled from the last non-customized mode.
            if (panel.verticalEnable.isSelected()) {
                panel.vPhaseCheck.setEnabled(true);
                panel.vAmpCheck.setEnabled(true);
                panel.vFreqCheck.setEnabled(true);
                panel.vMaxPhaseCombo.setEnabled(true);
                panel.vMaxAmpCombo.setEnabled(true);
                panel.vMaxFreqCombo.setEnabled(true);
                panel.vPhaseLabel.setEnabled(true);
                panel.vAmpLabel.setEnabled(true);
                panel.vFreqLabel.setEnabled(true);
            }
        } else {
            // Only enabled states change here, never ticks. Going back to customized therefore
            // re-enables exactly the groups that were ticked before.
            panel.hPhaseLabel.setEnabled(false);
            panel.hAmpLabel.setEnabled(false);
            panel.hFreqLabel.setEnabled(false);
            panel.vPhaseLabel.setEnabled(false);
            panel.vAmpLabel.setEnabled(false);
            panel.vFreqLabel.setEnabled(false);
            panel.horizontalEnable.setEnabled(false);
            panel.verticalEnable.setEnabled(false);
            panel.hPhaseCheck.setEnabled(false);
            panel.hAmpCheck.setEnabled(false);
            panel.hFreqCheck.setEnabled(false);
            panel.vPhaseCheck.setEnabled(false);
            panel.vAmpCheck.setEnabled(false);
            panel.vFreqCheck.setEnabled(false);
            panel.hMaxPhaseCombo.setEnabled(false);
            panel.hMaxAmpCombo.setEnabled(false);
            panel.hMaxFreqCombo.setEnabled(false);
            panel.vMaxPhaseCombo.setEnabled(false);
            panel.vMaxAmpCombo.setEnabled(false);
            panel.vMaxFreqCombo.setEnabled(false);
        }
    }
}
