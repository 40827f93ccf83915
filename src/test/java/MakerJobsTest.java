/*
 * Tests the image maker through Simple and its ButtonMakerPanel, started the way the program
 * starts them. The tests cover loading a preset into the tabs, checking that each control
 * re-renders the image, and round-tripping settings strings through files, including custom paths,
 * special characters and long shapes. They also cover texture fallback, JPEG saving, size modes,
 * and the settings parser's header and version checks. Images are compared pixel by pixel with
 * same.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;

import org.junit.Test;

/** The image maker's jobs, through Simple and ButtonMakerPanel as the program joins them. */
public class MakerJobsTest {
    /** Joined as Simple.main (sizes "indep", run "indep") or ButtonWizard.run does it. */
    static Simple start(int w, int h, String sizeMode, String runMode) {
        Simple simple = new Simple(3, null);
        simple.initialize();
        simple.setOptions(w, h, sizeMode, runMode);
        // Simple.preview is static, so each start replaces the panel; every test reads
        // Simple.preview right after its own start.
        Simple.preview = new ButtonMakerPanel(simple, new ProgressCounter());
        simple.setOptions(w, h, sizeMode, runMode);
        return simple;
    }

    static File write(File f, String s) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        // The settings are written as ISO-8859-1 bytes, one byte per char.
        out.write(s.getBytes("ISO-8859-1"));
        out.close();
        return f;
    }

    static boolean same(BufferedImage a, BufferedImage b) {
        // Images of different sizes are unequal; otherwise every pixel's RGB must match.
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) return false;
        for (int x = 0; x < a.getWidth(); x++)
            for (int y = 0; y < a.getHeight(); y++)
                if (a.getRGB(x, y) != b.getRGB(x, y)) return false;
        return true;
    }

    static StylePreview style() {
        // The values below are read back by later checks: text Carpet, 120 by 40, shadow blur 7,
        // border blur 4, sensitivity 96, and shadow paint type 3.
        StylePreview p = new StylePreview();
        p.styleName = "Bluecarpet";
        p.buttonText = "Carpet";
        p.width = 120;
        p.height = 40;
        p.bumpMap = 3;
        p.maskBlurRadius = 7;
        p.borderBlurRadius = 4;
        p.sensitivity = 96;
        p.buttonShape = "oval";
        p.bkPaint.color = Color.blue;
        p.shadowPaint.paintType = 3;
        return p;
    }

    @Test
    public void nextLoadsTheChosenPresetIntoTheTabs() throws Exception {
        File dir = Files.createTempDirectory("styles").toFile();
        write(new File(dir, "bluecarpet.set"), style().toSettingsString());
        Simple simple = start(0, 0, "indep", "indep");
        ButtonMakerPanel panel = Simple.preview;
        // stylesDir must end in a separator, since the preset's name is added straight after it.
        panel.stylesDir = dir.getPath() + File.separator;

        panel.stylePanel.list.setSelectedValue("Bluecarpet", false);
        panel.stylePanel.nextButton.doClick();

        assertEquals("Carpet", simple.params.buttonText);
        assertEquals(120, simple.image.getWidth());
        assertEquals(40, simple.image.getHeight());
        ButtonMakerPanel.PropertiesPanel tabs = panel.propertiesPanel;
        assertEquals("Carpet", tabs.textField.getText());
        // maskBlurRadius 7 shows up in the shadow blur box; paint type 3 shows up as Follow
        // Background.
        assertEquals("7", tabs.shadowBlurBox.getSelectedItem());
        assertEquals("4", tabs.borderBlurBox.getSelectedItem());
        assertEquals("96", tabs.sensitivityBox.getSelectedItem());
        assertEquals("Follow Background", tabs.shadowPaint.typeBox.getSelectedItem());
        // Previous goes back to the style list.
        tabs.prevButton.doClick();
        assertTrue(panel.stylePanel.isVisible());
    }

    @Test
    public void eachControlChangesTheRenderedImage() {
        Simple simple = start(0, 0, "indep", "indep");
        ButtonMakerPanel.PropertiesPanel tabs = Simple.preview.propertiesPanel;
        Object[][] changes = {
            {tabs.threeDBox, "Make Both 3D"}, {tabs.borderBox, "6"}, {tabs.invertBox, "Yes"},
            {tabs.borderBlurBox, "8"}, {tabs.aaBox, "AntiAlias X3"}, {tabs.lightDirBox, "200"},
            {tabs.sensitivityBox, "16"}, {tabs.shadowOffsetXBox, "-6"}, {tabs.shadowBlurBox, "0"},
            {tabs.alignHBox, "left"}, {tabs.strokeSizeBox, "3"}, {tabs.shapeBox, "round rectangle"},
            {tabs.r1Box, "40"}, {tabs.shapeBox, "oval"}, {tabs.textPaint.typeBox, "No Paint"},
            {tabs.backgroundPaint.typeBox, "Gradient"}, {tabs.shadowPaint.typeBox, "Follow Background"},
        };
        for (Object[] change : changes) {
            BufferedImage before = simple.image;
            ((JComboBox) change[0]).setSelectedItem(change[1]);
            // before keeps a reference to the old image, so this check passes only if rendering
            // puts a new image in simple.image.
            assertFalse(change[1] + " left the image as it was", same(before, simple.image));
        }
        BufferedImage before = simple.image;
        tabs.textField.setText("Other");
        tabs.textField.postActionEvent();
        assertFalse(same(before, simple.image));
        tabs.widthField.setText("130");
        // The width field takes effect on its action event, and the image is rebuilt at 130 pixels
        // wide.
        tabs.widthField.postActionEvent();
        assertEquals(130, simple.image.getWidth());
    }

    static BezierPath triangle() {
        BezierPath path = new BezierPath();
        path.moveTo(10, 10);
        path.lineTo(190, 30);
        path.lineTo(100, 190);
        path.closePath();
        return path;
    }

    @Test
    public void savedSettingsLoadBackToTheSameImage() throws Exception {
        StylePreview p = style();
        p.buttonShape = "custom";
        p.path = triangle();
        p.applyLighting = 1;
        Simple first = start(0, 0, "indep", "indep");
        // The custom triangle and lighting are loaded, then first.params is saved again. A second
        // Simple loading that file must render the same pixels.
        Simple.preview.loadSettings(write(File.createTempFile("style", ".set"), p.toSettingsString()));
        File f = write(File.createTempFile("button", ".set"), first.params.toSettingsString());

        Simple second = start(0, 0, "indep", "indep");
        Simple.preview.loadSettings(f);
        assertTrue(same(first.image, second.image));
    }

    @Test
    public void textsWithAccentsSemicolonsOrEqualsSignsLoadBack() throws Exception {
        Simple first = start(0, 0, "indep", "indep");
        // Semicolons, equals signs and an accented letter are placed in the name, text and texture
        // path. All must come back unchanged through the settings file.
        first.params.styleName = "Mine;2=b";
        first.params.buttonText = "Caf\u00e9 A=B;C";
        first.params.shadowPaint.textureFile = "/tmp/a=b;c.jpg";
        first.params.border = 6;
        File f = write(File.createTempFile("button", ".set"), first.params.toSettingsString());

        Simple second = start(0, 0, "indep", "indep");
        Simple.preview.loadSettings(f);
        assertEquals("Mine;2=b", second.params.styleName);
        assertEquals("Caf\u00e9 A=B;C", Simple.preview.propertiesPanel.textField.getText());
        assertEquals("/tmp/a=b;c.jpg", second.params.shadowPaint.textureFile);
        assertEquals(6, second.params.border);
    }

    @Test
    public void aStyleWithoutAPathDropsThePreviousOne() throws Exception {
        StylePreview custom = style();
        custom.path = triangle();
        Simple simple = start(0, 0, "indep", "indep");
        Simple.preview.loadSettings(write(File.createTempFile("style", ".set"), custom.toSettingsString()));
        assertNotNull(simple.params.path);
        // Loading a style with no path clears the earlier path instead of keeping it, and it is
        // written as p=null.
        Simple.preview.loadSettings(write(File.createTempFile("style", ".set"), style().toSettingsString()));
        assertNull(simple.params.path);
        assertTrue(simple.params.toSettingsString().contains("\np=null;"));
    }

    @Test
    public void aLongCustomShapeLoadsBackWhole() throws Exception {
        StylePreview p = style();
        p.buttonShape = "custom";
        p.path = new BezierPath();
        p.path.moveTo(10, 10);
        // 300 segments with fractional coordinates make the file longer than 5012 bytes; the whole
        // path must still load back.
        for (int i = 0; i < 300; i++)
            p.path.lineTo(10.5f + i * 0.6f, 10.25f + (i % 7) * 25.5f);
        p.path.closePath();
        File f = write(File.createTempFile("style", ".set"), p.toSettingsString());
        assertTrue(f.length() > 5012);
        Simple simple = start(0, 0, "indep", "indep");
        Simple.preview.loadSettings(f);
        assertEquals(p.path.serialize(), simple.params.path.serialize());
    }

    @Test
    public void aMissingTextureFallsBackToThePaintColour() {
        Simple simple = start(0, 0, "indep", "indep");
        String missing = new File("no-such-texture.jpg").getAbsolutePath();
        // Paint type 2 uses the texture file. Since the file is missing, loadImage returns null
        // and the fill falls back to the paint's green colour.
        simple.params.bkPaint.paintType = 2;
        simple.params.bkPaint.textureFile = missing;
        simple.params.bkPaint.color = Color.green;
        simple.renderImage();
        assertEquals(Color.green.getRGB(), simple.image.getRGB(1, 1));
        assertNull(new StylePreview().loadImage(missing));
    }

    @Test
    public void saveImageWritesAJpegOfTheButton() throws Exception {
        Simple simple = start(0, 0, "indep", "indep");
        File f = File.createTempFile("button", "");
        // saveImage adds .jpg to the given name and returns it. With no size given by start, the
        // button is 96 by 32.
        String name = simple.saveImage(f.getPath());
        assertEquals(f.getPath() + ".jpg", name);
        BufferedImage read = ImageIO.read(new File(name));
        assertEquals(96, read.getWidth());
        assertEquals(32, read.getHeight());
    }

    /** The 3rd setOptions argument is the size mode: "dep" keeps the other image's size. */
    @Test
    public void sizeModeDecidesTheSizeOfALoadedStyle() throws Exception {
        File f = write(File.createTempFile("style", ".set"), style().toSettingsString());
        // In indep size mode the loaded style's width of 120 is used.
        Simple exit = start(0, 0, "indep", "dep");
        Simple.preview.loadSettings(f);
        assertEquals(120, exit.image.getWidth());

        // In dep mode with 50 by 20, the given size wins over the style's 120 by 40, and the width
        // field is disabled.
        Simple over = start(50, 20, "dep", "dep");
        Simple.preview.loadSettings(f);
        assertEquals(50, over.image.getWidth());
        assertEquals(20, over.image.getHeight());
        assertFalse(Simple.preview.propertiesPanel.widthField.isEnabled());
    }

    @Test
    public void aCustomShapeIsStrokedInTheShapeStrokeColor() {
        Simple simple = start(0, 0, "indep", "indep");
        simple.params.buttonShape = "custom";
        simple.params.path = new BezierPath();
        simple.params.path.moveTo(10, 10);
        simple.params.path.lineTo(190, 10);
        simple.params.path.lineTo(190, 190);
        simple.params.path.lineTo(10, 190);
        simple.params.path.closePath();
        simple.params.backStrokeSize = 4;
        simple.params.backStrokeColor = Color.green;
        simple.params.strokeColor = Color.red;
        simple.renderImage();
        // The test expects the pixel at (5, 16) in the back stroke's green, not in the text stroke
        // colour, red.
        assertEquals(Color.green.getRGB(), simple.image.getRGB(5, 16));
    }

    @Test
    public void aCustomShapeIsFilledWhereAZoomedGraphicsPutsIt() {
        BezierPath path = new BezierPath();
        path.moveTo(0, 0);
        path.lineTo(10, 0);
        path.lineTo(10, 10);
        path.lineTo(0, 10);
        path.closePath();
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The graphics is scaled by 3, so the 10 by 10 square covers 0..30 and (25, 25) falls
        // inside it.
        g.scale(3, 3);
        g.setColor(Color.white);
        g.fill(path);
        assertEquals(Color.white.getRGB(), image.getRGB(25, 25));
    }

    @Test
    public void bothLightsFollowTheirThreeCoordinates() {
        Simple simple = start(0, 0, "indep", "indep");
        simple.params.applyLighting = 1;
        simple.params.bkPaint.color = Color.gray;
        simple.renderImage();
        BufferedImage before = simple.image;
        // Changing only the first light's Z must change the render, so Z is used too.
        simple.params.lighting1Z = 20;
        simple.renderImage();
        assertFalse(same(before, simple.image));
    }

    @Test
    public void theParserChecksTheHeaderAndDefaultsAnOldFilesLighting() {
        StylePreview p = new StylePreview();
        // A header of settings 2.0 is rejected.
        assertFalse(p.loadSettings("<settings 2.0>\nstylename=x;\n"));
        StylePreview lit = style();
        lit.applyLighting = 1;
        lit.lighting1X = 10;
        String s = lit.toSettingsString();
        // Cutting the string at "version <" leaves a file in the older form. Its lighting falls
        // back to applyLighting 0 and lighting1X 90, even though the saved values were different.
        assertTrue(p.loadSettings(s.substring(0, s.indexOf("version <"))));
        assertEquals("Carpet", p.buttonText);
        assertEquals(0, p.applyLighting);
        assertEquals(90, p.lighting1X);
        // The full string restores the saved lighting1X of 10.
        assertTrue(p.loadSettings(s));
        assertEquals(10, p.lighting1X);
    }
}
