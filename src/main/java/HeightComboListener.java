import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HeightValueComboListener implements ActionListener {
    private final PropertiesEditor.ButtonPropertiesPanel panel;

    HeightValueComboListener(PropertiesEditor.ButtonPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            String selection = (String) panel.heightCombo.getSelectedItem();
            // Unparsable text, including null or an empty entry, falls back to 100 and puts "100"
            // back in the combo.
            int value = 100;
            try {
                value = Integer.parseInt(selection, 10);
            } catch (Exception e) {
                value = 100;
                // Resetting the combo may fire this listener again; "100" then parses.
                panel.heightCombo.setSelectedItem("100");
            }
            panel.editor.project.pages.slides[panel.editor.buttonIndex].heightValue = value;
        } catch (Throwable e) {
            // empty catch block
        }
    }
}
