import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyButtonListener implements ActionListener {
    private final AppletEditor.FontPropertiesPanel panel;

    ApplyButtonListener(AppletEditor.FontPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            int initialWidth = 0;
            int initialHeight = 0;
            int width = panel.this$0.getImageWidth();
            int height = panel.this$0.getImageHeight();
            String sizeMode = "dep";
            // A negative width or height from the editor selects "indep" sizing; otherwise "dep"
            // is used.
            if (width < 0 || height < 0) {
                sizeMode = "indep";
            }
            // With no selected button the wizard opens instead, and no options are applied.
            if (panel.this$0.selectedButton == null) {
                panel.this$0.openWizard();
            } else {
                panel.this$0.selectedButton.resetUpdateMode();
                panel.this$0.selectedButton.setOptions(width, height, sizeMode, "dep");
                panel.this$0.onChange();
                panel.this$0.selectedButton.computeSize();
                panel.this$0.state = 0;
                panel.this$0.wizard.startCreatingOver();
            }
        } catch (Throwable e) {
            // Failures are printed to standard output and not rethrown.
            System.out.println(e.toString());
        }
    }
}
