import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class WaveShapeListener implements ActionListener {
    private final PropertiesEditor.WavePanel panel;

    WaveShapeListener(PropertiesEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * The selected mode is stored whatever it is. Only "customized" enables the custom and ripple
     * checkboxes.
     */
    public void actionPerformed(ActionEvent event) {
        String selection = (String) ((JComboBox) event.getSource()).getSelectedItem();
        panel.editor.project.pages.slides[panel.editor.buttonIndex].transitionMode = selection;
        // Case-sensitive comparison; the label must be exactly "customized".
        if (selection.equals("customized")) {
            panel.customCheck.setEnabled(true);
            panel.rippleCheck.setEnabled(true);
            // Each group's fields are enabled only when its checkbox is already ticked, matching
            // CustomCheckListener and RippleCheckListener.
            if (panel.customCheck.isSelected()) {
                panel.scaleField.setEnabled(true);
                panel.speedField.setEnabled(true);
                panel.phaseCombo.setEnabled(true);
                panel.xAxisBox.setEnabled(true);
                panel.yAxisBox.setEnabled(true);
                panel.amplitudeCombo.setEnabled(true);
                panel.waveCheck.setEnabled(true);
                panel.shadowCheck.setEnabled(true);
                panel.outlineCheck.setEnabled(true);
            }
            if (panel.rippleCheck.isSelected()) {
                panel.glowCheck.setEnabled(true);
                panel.boldCheck.setEnabled(true);
                panel.italicCheck.setEnabled(true);
                panel.rippleAmountField.setEnabled(true);
                panel.rippleCountField.setEnabled(true);
                panel.rippleSpeedField.setEnabled(true);
                panel.rippleWidthField.setEnabled(true);
                panel.rippleTypeBox.setEnabled(true);
                panel.rippleOffsetField.setEnabled(true);
            }
        } else {
            panel.scaleField.setEnabled(false);
            panel.speedField.setEnabled(false);
            panel.phaseCombo.setEnabled(false);
            panel.rippleWidthField.setEnabled(false);
            panel.rippleTypeBox.setEnabled(false);
            panel.rippleOffsetField.setEnabled(false);
            panel.customCheck.setEnabled(false);
            panel.rippleCheck.setEnabled(false);
            panel.waveCheck.setEnabled(false);
            panel.shadowCheck.setEnabled(false);
            panel.outlineCheck.setEnabled(false);
            panel.glowCheck.setEnabled(false);
            panel.boldCheck.setEnabled(false);
            panel.italicCheck.setEnabled(false);
            panel.xAxisBox.setEnabled(false);
            panel.yAxisBox.setEnabled(false);
            panel.amplitudeCombo.setEnabled(false);
            panel.rippleAmountField.setEnabled(false);
            panel.rippleCountField.setEnabled(false);
            panel.rippleSpeedField.setEnabled(false);
        }
    }
}
