import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies both slider values into the current tab's offsets on the selected slide and switches that
 * tab to the "x" specifier.
 */
final class SpecifyOffsetListener implements ActionListener {
    private final PropertiesEditor.FontPropertiesPanel panel;

    SpecifyOffsetListener(PropertiesEditor.FontPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.editor.project.pages.slides[panel.editor.buttonIndex].xOffsets[panel.editor.tabIndex] = panel.xSlider.readValue();
        panel.editor.project.pages.slides[panel.editor.buttonIndex].yOffsets[panel.editor.tabIndex] = panel.ySlider.readValue();
        panel.editor.project.pages.slides[panel.editor.buttonIndex].specifiers[panel.editor.tabIndex] = "x";
        // Runs after the specifier is stored, so the update sees "x".
        panel.editor.project.pages.slides[panel.editor.buttonIndex].updateSpecifier(panel.editor.tabIndex);
        panel.editor.project.pages.slides[panel.editor.buttonIndex].refreshSlide(panel.editor.tabIndex);
    }
}
