/*
 * Starts or restarts image creation from the font panel's button, using the target size the editor
 * reports. A negative width or height switches the size mode from "dep" to "indep". With an image
 * maker present, the steps run in order: reset the update mode, apply the options, notify the
 * editor, recompute the size, set state to 0 and restart the wizard.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CreateImageListener implements ActionListener {
    private final AppletEditor.FontPropertiesPanel panel;

    CreateImageListener(AppletEditor.FontPropertiesPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            int initialWidth = 0;
            int initialHeight = 0;
            int width = panel.editor.getImageWidth();
            int height = panel.editor.getImageHeight();
            String sizeMode = "dep";
            if (width < 0 || height < 0) {
                sizeMode = "indep";
            }
            // With no image maker yet the wizard opens instead, and no options are applied.
            if (panel.editor.imageMaker == null) {
                panel.editor.openWizard();
            } else {
                panel.editor.imageMaker.resetUpdateMode();
                panel.editor.imageMaker.setOptions(width, height, sizeMode, "dep");
                panel.editor.onChange();
                panel.editor.imageMaker.computeSize();
                panel.editor.state = 0;
                panel.editor.wizard.startCreatingOver();
            }
        } catch (Throwable e) {
            // Failures are only printed, and any steps already done stay in effect.
            System.out.println(e.toString());
        }
    }
}
