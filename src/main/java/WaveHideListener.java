import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WaveHideListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    WaveHideListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Only hides the wave properties window; no button value changes.
     */
    public void actionPerformed(ActionEvent event) {
        panel.editor.wavePropsFrame.hide();
    }
}
