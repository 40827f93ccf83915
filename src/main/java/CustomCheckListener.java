import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CustomCheckListener implements ActionListener {
    private final PropertiesEditor.WavePanel panel;

    CustomCheckListener(PropertiesEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Enables or disables the nine custom wave controls to match the checkbox, and records the
     * state in hasCustom. Ripple controls are left to RippleCheckListener.
     */
    public void actionPerformed(ActionEvent event) {
        // WaveShapeListener disables this checkbox outside "customized" mode, so user clicks reach
        // here only in that mode.
        if (panel.customCheck.isSelected()) {
            panel.waveCheck.setEnabled(true);
            panel.shadowCheck.setEnabled(true);
            panel.outlineCheck.setEnabled(true);
            panel.xAxisBox.setEnabled(true);
            panel.yAxisBox.setEnabled(true);
            panel.amplitudeCombo.setEnabled(true);
            panel.scaleField.setEnabled(true);
            panel.speedField.setEnabled(true);
            panel.phaseCombo.setEnabled(true);
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasCustom = true;
        } else {
            panel.waveCheck.setEnabled(false);
            panel.shadowCheck.setEnabled(false);
            panel.outlineCheck.setEnabled(false);
            panel.xAxisBox.setEnabled(false);
            panel.yAxisBox.setEnabled(false);
            panel.amplitudeCombo.setEnabled(false);
            panel.scaleField.setEnabled(false);
            panel.speedField.setEnabled(false);
            panel.phaseCombo.setEnabled(false);
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasCustom = false;
        }
    }
}
