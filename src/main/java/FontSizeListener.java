import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontSizeListener implements ActionListener {
    private final PropertiesEditor.AppletPropertiesPanel panel;

    FontSizeListener(PropertiesEditor.AppletPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) panel.fontSizeCombo.getSelectedItem();
            // Unparsable text, including null or an empty entry, falls back to 20 and resets the
            // combo to "20".
            int value = 20;
            try {
                value = Integer.parseInt(selection, 10);
            } catch (Exception e) {
                value = 20;
                panel.fontSizeCombo.setSelectedItem("20");
            }
            panel.editor.project.pages.fontSize = value;
            // The size is stored in every mode, but the pages repaint only when mode is 1.
            if (panel.editor.project.pages.mode == 1) {
                panel.editor.project.pages.repaint();
            }
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
