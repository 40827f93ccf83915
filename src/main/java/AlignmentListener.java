/*
 * Reacts to the alignment combo box by writing an alignment specifier, and for the fixed choices
 * an offset, into the current tab of the selected button on the page view. The button and tab come
 * from the editor's currentButton and currentSlot, so both must already point at the button being
 * edited. Fixed choices hide the offset fields and apply the change through encodeAlignment and
 * then refreshAlignment. "Specify" shows the fields and leaves the applying to
 * SpecifyOffsetListener. Any exception, such as a null label or an index outside the arrays, is
 * swallowed, and whatever was stored before it stays.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class AlignmentListener implements ActionListener {
    private final AppletEditor.FontPropertiesPanel panel;

    AlignmentListener(AppletEditor.FontPropertiesPanel panel) {
        this.panel = panel;
    }

    /**
     * Maps the chosen label to a specifier. Only "Specify" shows the offset fields, and it leaves
     * the stored offsets unchanged.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            String label = (String) ((JComboBox) event.getSource()).getSelectedItem();
            // Any label other than Left or Right keeps this starting value, which includes Center
            // and Specify, though the Specify branch never stores it.
            int offsetValue = 55539;
            if (label.equals("Left")) {
                offsetValue = 55537;
            } else if (label.equals("Right")) {
                offsetValue = 55538;
            } else if (label.equals("Center")) {
                offsetValue = 55539;
            }

            // A label matching none of the cases keeps "left" as its specifier while its offset
            // stays at the starting value.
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

            // For "Specify" only the specifier is stored. encodeAlignment and refreshAlignment are
            // not called here; SpecifyOffsetListener calls them once the field values are applied.
            if (!specifier.equals("x")) {
                panel.xField.setVisible(false);
                panel.yField.setVisible(false);
                panel.updateButton.setVisible(false);
                // Both values are stored before encodeAlignment and refreshAlignment run, since
                // those calls receive only the slot index.
                panel.editor.project.pageView.buttons[panel.editor.currentButton].textXs[panel.editor.currentSlot] = offsetValue;
                panel.editor.project.pageView.buttons[panel.editor.currentButton].alignModes[panel.editor.currentSlot] = specifier;
                panel.editor.project.pageView.buttons[panel.editor.currentButton].encodeAlignment(panel.editor.currentSlot);
                panel.editor.project.pageView.buttons[panel.editor.currentButton].refreshAlignment(panel.editor.currentSlot);
            } else {
                panel.xField.setVisible(true);
                panel.yField.setVisible(true);
                panel.updateButton.setVisible(true);
                panel.editor.project.pageView.buttons[panel.editor.currentButton].alignModes[panel.editor.currentSlot] = specifier;
            }
        } catch (Throwable e) {
        }

    }
}
