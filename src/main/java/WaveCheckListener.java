import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WaveCheckListener implements ActionListener {
    private final PropertiesEditor.WavePanel panel;

    WaveCheckListener(PropertiesEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current slide's hasWave flag. The slide is not repainted
     * here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.waveCheck.isSelected()) {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasWave = true;
        } else {
            panel.editor.project.pages.slides[panel.editor.buttonIndex].hasWave = false;
        }
    }
}
