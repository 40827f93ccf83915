import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HorizontalEnableListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    HorizontalEnableListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Enables or disables the nine horizontal wave controls to match the checkbox, and records the
     * state in rippleX. Vertical wave controls are left to VerticalEnableListener.
     */
    public void actionPerformed(ActionEvent event) {
        // WaveModeListener disables this checkbox outside "customized" mode, so user clicks reach
        // here only in that mode.
        if (panel.horizontalEnable.isSelected()) {
            panel.hPhaseCheck.setEnabled(true);
            panel.hAmpCheck.setEnabled(true);
            panel.hFreqCheck.setEnabled(true);
            panel.hMaxPhaseCombo.setEnabled(true);
            panel.hMaxAmpCombo.setEnabled(true);
            panel.hMaxFreqCombo.setEnabled(true);
            panel.hPhaseLabel.setEnabled(true);
            panel.hAmpLabel.setEnabled(true);
            panel.hFreqLabel.setEnabled(true);
            panel.editor.project.pageView.buttons[panel.editor.currentButton].rippleX = true;
        } else {
            panel.hPhaseCheck.setEnabled(false);
            panel.hAmpCheck.setEnabled(false);
            panel.hFreqCheck.setEnabled(false);
            panel.hMaxPhaseCombo.setEnabled(false);
            panel.hMaxAmpCombo.setEnabled(false);
            panel.hMaxFreqCombo.setEnabled(false);
            panel.hPhaseLabel.setEnabled(false);
            panel.hAmpLabel.setEnabled(false);
            panel.hFreqLabel.setEnabled(false);
            panel.editor.project.pageView.buttons[panel.editor.currentButton].rippleX = false;
        }
    }
}
