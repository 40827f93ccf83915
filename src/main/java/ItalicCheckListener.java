import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ItalicCheckListener implements ActionListener {
    private final AppletEditor.WavePanel panel;

    ItalicCheckListener(AppletEditor.WavePanel panel) {
        this.panel = panel;
    }

    /**
     * Mirrors the checkbox state into the current slide's hasItalic flag. The slide is not
     * repainted here.
     */
    public void actionPerformed(ActionEvent event) {
        if (panel.vFreqCheck.isSelected()) {
            panel.this$0.project.pageView.buttons[panel.this$0.currentButton].hoverFlagB = true;
        } else {
            panel.this$0.project.pageView.buttons[panel.this$0.currentButton].hoverFlagB = false;
        }
    }
}
