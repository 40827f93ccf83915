import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VerticalEnableListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    VerticalEnableListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Enables or disables the vertical wave controls to match the checkbox, and records the state
     * in rippleY.
     */
    public void actionPerformed(ActionEvent event) {
        // WaveModeListener disables this checkbox outside "customized" mode, so user clicks reach
        // here only in that mode. Horizontal controls are not touched.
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
            panel.editor.project.pageView.buttons[panel.editor.currentButton].rippleY = true;
        } else {
            panel.vPhaseCheck.setEnabled(false);
            panel.vAmpCheck.setEnabled(false);
            panel.vFreqCheck.setEnabled(false);
            panel.vMaxPhaseCombo.setEnabled(false);
            panel.vMaxAmpCombo.setEnabled(false);
            panel.vMaxFreqCombo.setEnabled(false);
            panel.vPhaseLabel.setEnabled(false);
            panel.vAmpLabel.setEnabled(false);
            panel.vFreqLabel.setEnabled(false);
            panel.editor.project.pageView.buttons[panel.editor.currentButton].rippleY = false;
        }
    }
}
