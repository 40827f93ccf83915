/*
 * Drives the button wizard end to end: a wizard Create button brings up the image maker, and
 * createAndSave steps through the maker and saves the image into a temporary folder. The exit
 * image run adds a button to the page view, and the over image run then fills that same button's
 * second image.
 */
import static org.junit.Assert.*;

import java.awt.FileDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.Test;

/** The builder's wizard: Create opens the image maker, and Next saves and hands the image back. */
public class MakerWizardTest {
    /** Waits for ButtonWizard.run to show the style list, then saves through step 2's Next. */
    static String createAndSave(AppletEditor editor, final File dir, final String name) throws Exception {
        // Polls up to 200 times, 50 ms apart (about ten seconds), until the maker exists, the
        // shared Simple.preview panel belongs to it and its style step is on screen; on timeout
        // the loop just ends and the later steps fail.
        for (int i = 0; i < 200 && !(editor.imageMaker != null && Simple.preview.owner == editor.imageMaker
                && Simple.preview.stylePanel.isShowing()); i++)
            Thread.sleep(50);
        ButtonMakerPanel panel = Simple.preview;
        panel.stylesDir = dir.getPath() + File.separator;
        // the user's answer to the Save Image dialog
        panel.propertiesPanel.saveImageDialog = new FileDialog(panel.frame, "Save Image", FileDialog.SAVE) {
            public void show() {}
            public String getDirectory() { return dir.getPath() + File.separator; }
            public String getFile() { return name; }
        };
        // Next on the style step first, then Next on the properties step, which saves through the
        // dialog set above.
        panel.stylePanel.nextButton.doClick();
        panel.propertiesPanel.nextButton.doClick();
        return dir.getPath() + File.separator + name;
    }

    @Test
    public void theExitImageMakesANewButtonAndTheOverImageReplacesItsSecondState() throws Exception {
        NprunB app = BuilderStartTest.start();
        AppletEditor editor = app.editor;
        editor.frame = new JFrame();
        editor.wizard = new ButtonWizard(editor.frame, "Button Wizard", editor);
        File dir = Files.createTempDirectory("buttonpics").toFile();

        editor.wizard.exitCreateButton.doClick();
        String exit = createAndSave(editor, dir, "exit.jpg");
        // The exit image creates the page's first button, and its path goes in image slot 0.
        assertEquals(1, app.pageView.buttonCount);
        assertEquals(exit, app.pageView.buttons[0].imagePaths[0]);
        assertEquals(exit, editor.wizard.exitImageField.getText());
        assertTrue(editor.wizard.overCreateButton.isEnabled());

        editor.wizard.overCreateButton.doClick();
        String over = createAndSave(editor, dir, "over.jpg");
        // The over image adds no button; it only fills slot 1 of the existing one, saved at the
        // maker's 96 by 32 size.
        assertEquals(1, app.pageView.buttonCount);
        assertEquals(over, app.pageView.buttons[0].imagePaths[1]);
        BufferedImage image = ImageIO.read(new File(over));
        assertEquals(96, image.getWidth());
        assertEquals(32, image.getHeight());

        editor.wizard.setVisible(false);
        app.frame.dispose();
        app.previewDialog.dispose();
    }
}
