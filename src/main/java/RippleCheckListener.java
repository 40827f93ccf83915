import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RippleCheckListener implements ActionListener {
    private final PropertiesEditor.WavePanel panel;

    RippleCheckListener(PropertiesEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Enables or disables the ripple controls, including glow, bold and italic, to match the
     * checkbox, and records the state in hasRipple.
     */
    public void actionPerformed(ActionEvent event) {
        // WaveShapeListener disables this checkbox outside "customized" mode, so user clicks reach
        // here only in that mode. Custom controls are not touched.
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
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasRipple = true;
        } else {
            panel.glowCheck.setEnabled(false);
            panel.boldCheck.setEnabled(false);
            panel.italicCheck.setEnabled(false);
            panel.rippleAmountField.setEnabled(false);
            panel.rippleCountField.setEnabled(false);
            panel.rippleSpeedField.setEnabled(false);
            panel.rippleWidthField.setEnabled(false);
            panel.rippleTypeBox.setEnabled(false);
            panel.rippleOffsetField.setEnabled(false);
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasRipple = false;
        }
    }
}
