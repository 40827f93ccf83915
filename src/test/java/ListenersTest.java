/*
 * Drives the editor's listeners through its real controls, on a single app started once by
 * NprunB.main and shared by every test. Before each test, File, New clears the page and one 80 by
 * 20 button is added from a JPEG written to target/listeners-test. The tests then change fields
 * and combos and read the result back from the selected ImageButton, the page view, the
 * regenerated Output HTML, or a .cyc file saved and reopened. File dialogs are replaced by
 * subclasses that show nothing and answer a fixed file.
 */
import static org.junit.Assert.*;

import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The listener classes as NprunB.main has them registered on AppletEditor's panels. */
public class ListenersTest {
    /**
     * These fields are static because the app is started once; each test sees whatever earlier
     * tests left in the panels.
     */
    static NprunB app;
    static AppletEditor ed;
    static File dir = new File("target/listeners-test");

    @BeforeClass
    public static void start() throws Exception {
        NprunB.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f instanceof JFrame && ((JFrame) f).getContentPane().getComponent(0) instanceof NprunB)
                app = (NprunB) ((JFrame) f).getContentPane().getComponent(0);
        ed = app.editor;
        dir.mkdirs();
        // The 80 by 20 size is what the page width check below counts on.
        ImageIO.write(new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "a.jpg"));
    }

    @AfterClass
    public static void stop() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /** File, New, then one button from a.jpg, selected. */
    @Before
    public void newPageWithOneButton() {
        app.getMenuItem("new").doClick();
        app.pageView.addButton(1, new File(dir, "a.jpg").getPath());
    }

    static ImageButton button() {
        return app.pageView.buttons[ed.currentButton];
    }

    /** Opening the Output tab regenerates the HTML it shows. */
    static String html() {
        // Going to tab 0 and back makes the switch to Output fire even when Output was already
        // showing, so the HTML is always rebuilt.
        ed.propertyTabs.setSelectedIndex(0);
        ed.propertyTabs.setSelectedIndex(1);
        return ed.outputArea.getText();
    }

    static void type(JTextField field, String text) {
        field.setText(text);
        // setText alone fires no key events, so each key listener's keyReleased is called by hand
        // with a made-up key.
        for (KeyListener l : field.getKeyListeners())
            l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
    }

    /** Runs File, Save or Open with a dialog that answers f. */
    static void fileMenu(String key, File f) {
        // app.fileDialog is swapped for the answering dialog; the menu action then takes its file
        // from it.
        app.fileDialog = answering(f);
        app.getMenuItem(key).doClick();
    }

    static FileDialog answering(File f) {
        return new FileDialog(app.frame) {
            // show does nothing, so no modal dialog ever blocks the test thread.
            public void show() {
            }

            public String getFile() {
                return f.getName();
            }

            public String getDirectory() {
                // The directory ends in a separator, so directory plus file name gives the path of
                // f.
                return f.getParent() + File.separator;
            }
        };
    }

    @Test
    public void appletTabStoresSpacingGridAndBackgroundBitmap() throws Exception {
        AppletEditor.AppletPropertiesPanel p = ed.appletPanel;
        p.spacingXField.setText("12");
        // postActionEvent fires the action listeners as Enter would. A spacing of 12 moves the
        // button to x 12 and widens the page to 12+80+12 = 104.
        p.spacingXField.postActionEvent();
        assertEquals(12, ed.spacingX);
        assertEquals(12, button().offsetX);
        assertEquals(12 + 80 + 12, app.pageView.getWidth());
        File f = new File(dir, "spacing.cyc");
        fileMenu("save", f);
        // The saved .cyc has a line starting with the new X spacing of 12, followed by the Y
        // spacing of 3.
        assertTrue(new String(Files.readAllBytes(f.toPath())).contains("\n<12,3,"));

        p.showGridCheck.doClick();
        p.gridYCombo.setSelectedItem("5");
        assertEquals(1, app.pageView.gridVisible);
        assertEquals(5, app.pageView.gridY);

        p.bitmapRadio.doClick();
        p.graphicsField.setText(new File(dir, "a.jpg").getPath());
        // The background bitmap is given by its full path, but the HTML names only the file,
        // a.jpg.
        p.graphicsField.postActionEvent();
        p.backgroundModeCombo.setSelectedItem("tile");
        assertNotNull(app.pageView.backgroundImage);
        assertEquals(1, app.pageView.useImage);
        String html = html();
        assertTrue(html, html.contains("name=\"BackGroundImage\" value=\"a.jpg\""));
        assertTrue(html, html.contains("name=\"BGIStyle\" value=\"tile\""));
    }

    @Test
    public void buttonTabStoresWhatTheHtmlShows() {
        AppletEditor.ButtonPropertiesPanel b = ed.buttonPanel;
        // The exit-state text field stays disabled until the type combo includes text.
        assertFalse(b.mouseExitPanel.textField.isEnabled());
        b.typeCombo.setSelectedItem("Image and text");
        assertEquals("textimage", button().displayMode);
        assertTrue(b.mouseExitPanel.textField.isEnabled() && b.mouseOverPanel.textField.isEnabled());

        b.delayCombo.setSelectedItem("50");
        b.frameCountCombo.setSelectedItem("15");
        b.behaviorCombo.setSelectedItem("Immediate");
        b.transitionCombo.setSelectedItem("HueBlend");
        type(b.linkField, "http://x.example/");
        type(b.statusField, "Hello");
        type(b.frameField, "_top");
        String html = html();
        // The HTML holds the values in this order: link, status text, frame, behaviour, display
        // mode, a null field, transition, and then delay and frame count in brackets.
        assertTrue(html, html.contains(",http://x.example/,Hello,_top,Immediate,textimage,null,HueBlend,(50,15),"));
    }

    @Test
    public void stateTabStoresTextAndFontAndThePreviewDrawsThem() {
        AppletEditor.ButtonPropertiesPanel b = ed.buttonPanel;
        b.typeCombo.setSelectedItem("Image and text");
        // Tab 1 is the mouse-over state, so its settings land at index 1 of the button's arrays,
        // and drawIndex follows the selected tab.
        b.stateTabs.setSelectedIndex(1);
        AppletEditor.FontPropertiesPanel f = b.mouseOverPanel;
        type(f.textField, "Go");
        f.fontCombo.setSelectedItem("Serif");
        f.sizeCombo.setSelectedItem("16");
        f.styleCombo.setSelectedItem("Bold");
        f.alignCombo.setSelectedItem("Specify");
        // Choosing Specify alignment shows the x and y fields.
        assertTrue(f.xField.isVisible());
        f.xField.setText("45");
        f.yField.setText("22");
        // The typed x and y take effect only when Update is clicked; they then show in the HTML as
        // x45y22.
        f.updateButton.doClick();

        ImageButton btn = button();
        assertEquals(1, btn.drawIndex);
        assertEquals("Go", btn.texts[1]);
        assertEquals(new Font("Serif", Font.BOLD, 16), btn.fonts[1]);
        assertEquals(45, btn.textXs[1]);
        String html = html();
        assertTrue(html, html.contains("(a.jpg,16,Serif,bold,x45y22,ff00,ffffff,Go,"));
    }

    @Test
    public void soundBrowseLoadsTheClipThatPlayModePlays() throws Exception {
        File s = new File(dir, "s.au");
        // An empty file is enough; the test only checks that a path and a clip are stored.
        s.createNewFile();
        FileDialog d = ed.loadDialog;
        ed.loadDialog = answering(s);
        ed.buttonPanel.stateTabs.setSelectedIndex(1);
        ed.buttonPanel.mouseOverPanel.soundButton.doClick();
        // The real load dialog is put back because ed is shared with the other tests.
        ed.loadDialog = d;
        assertEquals(s.getPath(), button().soundPaths[1]);
        assertNotNull(button().audioClips[1]);
    }

    @Test
    public void onlyTheWaveTransitionShowsTheWaveFrame() {
        ed.buttonPanel.transitionCombo.setSelectedItem("WBlend");
        assertTrue(ed.wavePropsFrame.isVisible());
        ed.buttonPanel.transitionCombo.setSelectedItem("Blend");
        assertFalse(ed.wavePropsFrame.isVisible());
    }

    @Test
    public void customizedWaveSettingsSurviveSaveAndOpen() {
        ed.buttonPanel.transitionCombo.setSelectedItem("WBlend");
        AppletEditor.WavePanel w = ed.wavePanel;
        // The amplitude checkbox stays disabled until the mode is set to customized.
        assertFalse(w.hAmpCheck.isEnabled());
        w.modeCombo.setSelectedItem("customized");
        w.hAmpCheck.doClick();
        w.hMaxAmpCombo.setSelectedItem("10");
        w.verticalEnable.doClick();
        String flags = "WBlend,(30,10,2,10,3,true,true,false,true,2,5,3,true,true,true,false)";
        assertTrue(html().contains(flags));

        File f = new File(dir, "wave.cyc");
        fileMenu("save", f);
        // The page is reset before Open, so the wave values below can only come from the file.
        newPageWithOneButton();
        fileMenu("open", f);
        ImageButton btn = app.pageView.buttons[0];
        assertEquals("customized", btn.settingsMode);
        assertFalse(btn.modulateAmplitudeX);
        assertTrue(btn.modulateWavelengthX);
        assertFalse(btn.rippleY);
        // Open restores both the button's wave fields and which of the panel's combos are enabled,
        // and the HTML shows the same flags as before the save.
        assertTrue(w.hMaxAmpCombo.isEnabled() && !w.vMaxAmpCombo.isEnabled());
        assertTrue(html().contains(flags));
    }
}
