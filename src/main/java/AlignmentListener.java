import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class AlignmentListener implements ActionListener {
    private final PropertiesEditor.FontPropertiesPanel panel;

    AlignmentListener(PropertiesEditor.FontPropertiesPanel panel) {
        this.panel = panel;
    }

    /**
     * Maps the chosen label to a specifier. Only "Specify" shows the offset sliders, and it leaves
     * the stored offsets unchanged.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            String label = (String) ((JComboBox) event.getSource()).getSelectedItem();
            // An unrecognised label keeps the same number as "Center".
            int offsetValue = 55539;
            if (label.equals("Left")) {
                offsetValue = 55537;
            } else if (label.equals("Right")) {
                offsetValue = 55538;
            } else if (label.equals("Center")) {
                offsetValue = 55539;
            }

            // Labels other than the four listed keep "left".
            String specifier = new String("left");
            if (label.equals("Left")) {
                specifier = "left";
            } else if (label.equals("Right")) {
                specifier = "right";
            } else if (label.equals("Center")) {
                specifier = "middle";
            } else if (label.equals("Specify")) {
                specifier = "x";
            }

            // For "Specify" only the specifier is stored. updateSpecifier and refreshSlide are not
            // called here; SpecifyOffsetListener calls them once slider values are applied.
            if (!specifier.equals("x")) {
                panel.xSlider.setVisible(false);
                panel.ySlider.setVisible(false);
                panel.offsetPanel.setVisible(false);
                panel.editor.project.pages.slides[panel.editor.buttonIndex].xOffsets[panel.editor.tabIndex] = offsetValue;
                panel.editor.project.pages.slides[panel.editor.buttonIndex].specifiers[panel.editor.tabIndex] = specifier;
                panel.editor.project.pages.slides[panel.editor.buttonIndex].updateSpecifier(panel.editor.tabIndex);
                panel.editor.project.pages.slides[panel.editor.buttonIndex].refreshSlide(panel.editor.tabIndex);
            } else {
                panel.xSlider.setVisible(true);
                panel.ySlider.setVisible(true);
                panel.offsetPanel.setVisible(true);
                panel.editor.project.pages.slides[panel.editor.buttonIndex].specifiers[panel.editor.tabIndex] = specifier;
            }
        } catch (Throwable e) {
        }

    }
}
