/*
 * Starts the builder through BuilderStartTest.start before each test. Each test then drives the
 * toolbar, menus, editor panels and preview buttons and asserts on the page model held in
 * app.pageView. A modal dialog would block the thread that opens it. So each file chooser, message
 * box or other dialog is answered by a background thread from when, started before the click and
 * joined after it. Tests that wait for animation poll with waitFor. After each test the app is put
 * back into edit mode and every window is disposed.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job of the applet builder, run from NprunB's main as a user runs it. */
public class BuilderJobsTest {
    /**
     * Test images, saved projects and build output go here; each test gets a new folder.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    NprunB app;
    /**
     * Paths of two 60 by 20 GIFs: exitImage is used as state 0 of each button and overImage as
     * state 1.
     */
    String exitImage, overImage;

    @Before
    public void start() throws Exception {
        app = BuilderStartTest.start();
        exitImage = image("exit.gif", Color.blue);
        overImage = image("over.gif", Color.red);
    }

    @After
    public void stop() {
        // Leaves play mode before disposing the windows, so the next test starts from edit mode.
        app.switchToEditMode();
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /**
     * Writes a 60 by 20 GIF and returns its path. Later width checks and the layout arithmetic
     * depend on this size.
     */
    String image(String name, Color color) throws Exception {
        BufferedImage im = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
        im.getGraphics().setColor(color);
        im.getGraphics().fillRect(0, 0, 60, 20);
        File f = new File(tmp.getRoot(), name);
        ImageIO.write(im, "gif", f);
        return f.getPath();
    }

    /** Runs act on the first showing window that matches, from another thread (modal dialogs block). */
    static Thread when(Predicate<Window> match, Consumer<Window> act) {
        // Scans all windows every 50 ms for up to 400 rounds, about 20 seconds. If no window
        // matches, it gives up quietly, and the joining test then fails on its own later
        // assertions.
        Thread t = new Thread(() -> {
            for (int n = 0; n < 400; n++) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && match.test(w)) {
                        // a modal dialog hidden before its show has entered the wait would block for ever
                        try { Thread.sleep(200); } catch (InterruptedException e) { return; }
                        // act runs on this background thread, not on the event thread.
                        act.accept(w);
                        return;
                    }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        t.start();
        return t;
    }

    /**
     * Fills in the chooser's directory, with a trailing separator, and file name, then hides it.
     * Hiding lets the code that showed the chooser continue and read the chosen file.
     */
    static Thread answerFile(File f) {
        return when(w -> w instanceof FileDialog, w -> {
            ((FileDialog) w).setDirectory(f.getParent() + File.separator);
            ((FileDialog) w).setFile(f.getName());
            w.setVisible(false);
        });
    }

    /** Closes the next message box and keeps its text in message[0]. */
    static Thread answerMessage(String[] message) {
        // Matches any window holding a JOptionPane. The message may be any object, so
        // String.valueOf turns it into text.
        return when(w -> find(w, JOptionPane.class, null) != null, w -> {
            message[0] = String.valueOf(find(w, JOptionPane.class, null).getMessage());
            w.setVisible(false);
        });
    }

    static void click(Window w, String label) {
        AbstractButton b = find(w, AbstractButton.class, label);
        // The click goes through invokeLater because callers run on a when thread and the click
        // may open or close modal dialogs. Tests pass an empty label to reach a button with no
        // text.
        SwingUtilities.invokeLater(() -> b.doClick());
    }

    /**
     * Depth-first search from c in component order, returning the first match. With a non-null
     * label the match casts c to AbstractButton, so the label test is only meant for button types.
     */
    @SuppressWarnings("unchecked")
    static <T> T find(Component c, Class<T> type, String label) {
        if (type.isInstance(c) && (label == null || label.equals(((AbstractButton) c).getText())))
            return (T) c;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                T t = find(k, type, label);
                if (t != null)
                    return t;
            }
        return null;
    }

    /**
     * Assumes the page starts empty, so button i is the one just added. Each new button gets
     * overImage as its state-1 path, and that image is loaded.
     */
    void addButtons(int n) {
        for (int i = 0; i < n; i++) {
            app.pageView.addButton(1, exitImage);
            app.pageView.buttons[i].imagePaths[1] = overImage;
            app.pageView.buttons[i].loadImage(1);
        }
    }

    /**
     * At most 100 polls of 50 ms, about 5 seconds.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int n = 0; n < 100 && !done.getAsBoolean(); n++)
            Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newEmptiesThePageInEditMode() {
        addButtons(2);
        // Picks the second state tab, so the later assertion can check that New keeps the editor's
        // slot and the tab in step.
        app.editor.buttonPanel.stateTabs.setSelectedIndex(1);
        // New is clicked while in play mode; it must return to edit mode and show the editor.
        app.playButton.doClick();
        app.getMenuItem("new").doClick();
        assertEquals(app.editor.currentSlot, app.editor.buttonPanel.stateTabs.getSelectedIndex());
        assertEquals(0, app.mode);
        assertTrue(app.editor.isVisible());
        assertEquals(0, app.pageView.buttonCount);
        assertEquals(0, app.pageView.getComponentCount());
    }

    @Test
    public void toolbarAddsDeletesMovesAndDuplicatesTheSelectedButton() throws Exception {
        // Three toolbar adds, each answered with an image path; the second uses overImage. Each
        // answer thread is joined before the next click, so one click's chooser is never answered
        // by another click's thread.
        for (int i = 0; i < 3; i++) {
            Thread t = answerFile(new File(i == 1 ? overImage : exitImage));
            app.newButton.doClick();
            t.join();
        }
        ButtonPanel page = app.pageView;
        assertEquals(3, page.buttonCount);
        assertEquals(60, page.buttons[2].width);
        ImageButton b1 = page.buttons[1], b2 = page.buttons[2];
        // A press and release on button 0 makes it the editor's current button before the delete.
        page.buttons[0].mouseDown(null, 1, 1);
        page.buttons[0].mouseUp(null, 1, 1);
        app.deleteButton.doClick();
        assertEquals(2, page.buttonCount);
        // Deleting index 0 shifts the others down, and the current button is then b2.
        assertSame(b2, page.buttons[app.editor.currentButton]);
        app.moveUpButton.doClick();
        assertSame(b2, page.buttons[0]);
        assertSame(b1, page.buttons[1]);
        app.moveDownButton.doClick();
        // This sound path must reappear on the duplicate at the end of the list, which shows that
        // paths are carried over.
        page.buttons[app.editor.currentButton].soundPaths[1] = "s.au";
        app.duplicateButton.doClick();
        assertEquals(3, page.buttonCount);
        assertEquals(exitImage, page.buttons[2].imagePaths[0]);
        assertEquals("s.au", page.buttons[2].soundPaths[1]);
        // After all these edits, the button array, the container's child order and each button's
        // myIndex must agree.
        for (int i = 0; i < 3; i++) {
            assertSame(page.buttons[i], page.getComponent(i));
            assertEquals(i, page.buttons[i].myIndex);
        }
        // rows layout: each button below the one before it
        assertEquals(page.buttons[1].offsetY + 20 + 3, page.buttons[2].offsetY);
    }

    /**
     * Saves to page.cyc, empties the page with New, then opens the same file. Open may install a
     * new page object, so callers read app.pageView again afterwards.
     */
    void saveNewAndOpen() throws Exception {
        File cyc = tmp.newFile("page.cyc");
        Thread t = answerFile(cyc);
        app.getMenuItem("save").doClick();
        t.join();
        app.getMenuItem("new").doClick();
        t = answerFile(cyc);
        app.getMenuItem("open").doClick();
        t.join();
    }

    @Test
    public void openOfASavedProjectRestoresThePage() throws Exception {
        addButtons(2);
        ImageButton b = app.pageView.buttons[0];
        b.texts[1] = "Go";
        b.displayMode = "textimage";
        b.linkUrl = "http://example.invalid/a.html";
        b.actionClassName = "WBlend";
        b.settingsMode = "customized";
        // After reopening, the 4 comes back as the text amplitudeX, with modulateWavelengthX set
        // and modulateAmplitudeX clear.
        b.setRippleX(1, 4, 2, true, true, false, true);
        app.pageView.buttons[1].actionClassName = "SlideUp";
        app.pageView.buttons[1].delay = 50;
        app.pageView.background = Color.yellow;
        // An image background, which must come back as the bitmap radio selected.
        app.pageView.useImage = 1;
        app.pageView.imagePath = overImage;
        // With columns layout chosen, spacing 7 becomes button 0's x offset once the project is
        // reopened.
        app.editor.appletPanel.spacingXField.setValue(7);
        app.editor.appletPanel.columnsRadio.doClick();
        saveNewAndOpen();

        ButtonPanel page = app.pageView;
        // The reopened page must be the one the preview shows.
        assertSame(page, app.previewContent.getComponent(0));
        assertEquals(2, page.buttonCount);
        assertEquals(Color.yellow, page.background);
        assertTrue(app.editor.appletPanel.bitmapRadio.isSelected());
        assertEquals(1, app.editor.layoutMode);
        assertEquals(7, page.buttons[0].offsetX);
        b = page.buttons[0];
        assertEquals("Go", b.texts[1]);
        assertEquals(overImage, b.imagePaths[1]);
        assertEquals("http://example.invalid/a.html", b.linkUrl);
        assertEquals("customized", b.settingsMode);
        assertEquals("4", b.amplitudeX);
        assertTrue(b.modulateWavelengthX);
        assertFalse(b.modulateAmplitudeX);
        assertEquals("SlideUp", page.buttons[1].actionClassName);
        assertEquals(50, page.buttons[1].delay);
    }

    @Test
    public void openReadsAFullPageAndReportsAFileItCannotParse() throws Exception {
        String[] message = new String[1];
        // Started first, so it is already watching when opening the bad file shows its message; no
        // message box is expected before that.
        Thread m = answerMessage(message);
        addButtons(25);
        saveNewAndOpen();
        // The saved file of 25 buttons is larger than 5012 bytes and must still read back whole.
        assertTrue(new File(tmp.getRoot(), "page.cyc").length() > 5012);
        assertEquals(25, app.pageView.buttonCount);
        assertEquals(overImage, app.pageView.buttons[24].imagePaths[1]);

        File bad = tmp.newFile("bad.cyc");
        java.nio.file.Files.write(bad.toPath(), "<cyc v1><a><b><200,400>".getBytes());
        ButtonPanel page = app.pageView;
        Thread t = answerFile(bad);
        app.getMenuItem("open").doClick();
        t.join();
        m.join();
        assertEquals("(008) Unable to load file", message[0]);
        // On a parse failure, the page in use is kept as the same object.
        assertSame(page, app.pageView);
    }

    @Test
    public void playModeRunsTheTransitionOnHoverAndEditModeStopsIt() throws Exception {
        addButtons(1);
        ImageButton b = app.pageView.buttons[0];
        StringBuilder played = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            String state = String.valueOf(i);
            // Each clip appends its state index when played, so played records which sounds ran
            // and in what order.
            b.audioClips[i] = new java.applet.AudioClip() {
                public void play() { played.append(state); }
                public void loop() { }
                public void stop() { }
            };
        }
        b.displayMode = "textimage";
        b.texts[0] = "null";   // a state without text, as a project file gives it
        app.playButton.doClick();
        assertFalse(app.editor.isVisible());
        assertEquals(1, b.playMode);
        // Play mode starts the button's action; the wait ends once its step count equals
        // loopCount.
        waitFor(() -> b.action != null && b.action.steps == b.loopCount);
        assertSame(b.rawImage0, b.images[0]);   // no "null" caption drawn on it
        b.mouseEnter(null, 1, 1);
        waitFor(() -> b.action.step == b.action.steps);
        b.mouseExit(null, 1, 1);
        waitFor(() -> b.action.step == 0);
        assertTrue(played.toString().endsWith("10"));   // the over sound on enter, the exit sound on exit
        app.editButton.doClick();
        assertTrue(app.editor.isVisible());
        assertEquals(0, b.playMode);
        // Back in edit mode, the button has no animation thread left.
        assertNull(b.animationThread);
    }

    @Test
    public void previewClickSelectsAndUserLayoutDragSnapsToTheGrid() {
        addButtons(2);
        ImageButton b = app.pageView.buttons[1];
        b.linkUrl = "next.html";
        // In edit mode, a press and release select button 1 and load its link into the editor's
        // field.
        b.mouseDown(null, 5, 5);
        b.mouseUp(null, 5, 5);
        assertEquals(1, app.editor.currentButton);
        assertEquals("next.html", app.editor.buttonPanel.linkField.getText());

        AppletEditor.AppletPropertiesPanel applet = app.editor.appletPanel;
        // User-defined layout with snap on and a 25-pixel vertical grid. The height is posted as
        // an action event, so the preview resizes to 200.
        applet.userDefinedRadio.doClick();
        applet.snapCheck.doClick();
        applet.gridYCombo.setSelectedItem("25");
        applet.heightField.setValue(200);
        applet.heightField.postActionEvent();
        assertEquals(200, app.pageView.getHeight());
        b.mouseDown(null, 5, 5);
        b.mouseDrag(null, 5, 5 + 51);   // offsetY 26 -> 77, next to the grid line at 75
        assertEquals(75, b.offsetY);
        // offsetX keeps its 3 because the drag has no horizontal part.
        assertEquals(3, b.offsetX);
    }

    @Test
    public void outputShowsTheAppletHtmlOfAFullPageAndCopiesIt() throws Exception {
        addButtons(21);
        // Selecting the output tab fills outputArea.
        app.editor.propertyTabs.setSelectedIndex(1);
        String html = app.editor.outputArea.getText();
        assertTrue(html.startsWith("<applet code=\"Atr\" archive=\"Aval.jar\""));
        // In rows layout, button i sits at y = 3 + 23 * i, so btn20 is at 3 + 460 = 463.
        assertTrue(html.contains("<param name=\"btn20\" value=\"3,463,60,20,"));
        find(app.editor.outputPanel, AbstractButton.class, "Copy to Clipboard").doClick();
        assertEquals(html, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void outputPlacesEachButtonsImagesByItsOwnSize() throws Exception {
        // Only the second button's image differs in size, 80 by 30; the other three are 60 by 20.
        File big = new File(tmp.getRoot(), "big.gif");
        ImageIO.write(new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB), "gif", big);
        for (String path : new String[] {exitImage, big.getPath(), exitImage, overImage})
            app.pageView.addButton(1, path);
        app.editor.propertyTabs.setSelectedIndex(1);
        String html = app.editor.outputArea.getText();
        // the third button reuses the first one's image, the fourth gets the row below the third
        assertTrue(html, html.contains("{0,70,60,20}"));
    }

    @Test
    public void bitmapOfACorruptFileIsRefused() throws Exception {
        addButtons(1);
        ImageButton b = app.pageView.buttons[0];
        java.nio.file.Files.write(new File(tmp.getRoot(), "bad.gif").toPath(), "no image".getBytes());
        b.imagePaths[1] = new File(tmp.getRoot(), "bad.gif").getPath();
        String[] message = new String[1];
        Thread m = answerMessage(message);
        // An unreadable file makes loadImage report a message and return false, with no image
        // stored for that state; a good path then loads again.
        assertFalse(b.loadImage(1));
        m.join();
        assertEquals("(001) Unable to load image", message[0]);
        assertNull(b.images[1]);
        b.imagePaths[1] = overImage;
        assertTrue(b.loadImage(1));
    }

    @Test
    public void registerRefusesAWrongNumberAndWritesNothing() throws Exception {
        // Compared with whether the file existed before, so the test holds either way as long as
        // nothing new is written.
        File regFile = new File(System.getProperty("user.dir"), "reg.nfo");
        boolean existed = regFile.exists();
        String[] message = new String[1];
        Thread t = when(w -> w instanceof RegistrationDialog, w -> {
            ((RegistrationDialog) w).nameField.setText("A User");
            ((RegistrationDialog) w).numberField.setText("38471234");
            click(w, "");
        });
        Thread m = answerMessage(message);
        app.getMenuItem("register").doClick();
        t.join();
        m.join();
        assertEquals("Invalid registration number.", message[0]);
        // The status stays the text null after a refused number.
        assertEquals("null", app.registrationStatus);
        assertEquals(existed, regFile.exists());
    }

    @Test
    public void buildWritesTheAppletDirectory() throws Exception {
        addButtons(2);
        app.pageView.buttons[1].actionClassName = "SlideUp";
        app.pageView.buttons[1].linkUrl = "http://example.invalid/";
        app.pageView.buttons[0].soundPaths[1] = tmp.newFile("click.wav").getPath();
        app.pageView.useImage = 1;
        app.pageView.imagePath = overImage;
        saveNewAndOpen();   // a build right after Open, with the images still loading
        File dir = tmp.newFolder("site");
        String[] message = new String[1];
        // The chooser is answered with a name inside site. The build writes applet.html, the
        // picture strip, sounds, images, classes and a jar into that folder.
        Thread f = answerFile(new File(dir, "applet"));
        // The quality dialog is confirmed through its button with no text.
        Thread q = when(w -> w instanceof JpegQualityDialog, w -> click(w, ""));
        Thread m = answerMessage(message);
        find(app.editor.outputPanel, AbstractButton.class, "Build HTML file").doClick();
        f.join();
        q.join();
        m.join();
        assertTrue(message[0], message[0].contains("unregistered"));
        BufferedImage strip = ImageIO.read(new File(dir, "Avalpic.jpg"));
        assertEquals(120, strip.getWidth());
        assertEquals(40, strip.getHeight());
        assertTrue(new File(dir, "click.wav").exists());
        assertTrue(new File(dir, "over.gif").exists());
        // Each class must exist both as a loose file and as an entry of the jar.
        for (String c : new String[] {"Atr", "Rtr", "BaseAction", "velocity", "Blend", "SlideUp"}) {
            assertTrue(c, new File(dir, c + ".class").length() > 0);
            assertNotNull(c, new java.util.jar.JarFile(new File(dir, "Aval.jar")).getEntry(c + ".class"));
        }

        // the host stand-in runs the page: the buttons transition on hover and, unregistered, follow no link
        java.util.List<String> seen = new java.util.ArrayList<>();
        // Records showDocument calls, so the press below can be shown to follow no link.
        AppletHost host = new AppletHost(new File(dir, "applet.html")) {
            public void showDocument(java.net.URL url, String target) { seen.add(url.toString()); }
        };
        Component[] shown = host.open().getComponents();
        try {
            assertEquals(2, shown.length);
            Rtr r = (Rtr) shown[1];
            waitFor(() -> r.currentFrame != null);
            r.dispatchEvent(new MouseEvent(r, MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false));
            waitFor(() -> r.transition.step == r.transition.steps);
            r.dispatchEvent(new MouseEvent(r, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            assertEquals(0, seen.size());
        } finally {
            host.close();
        }
    }

    @Test
    public void licenceIAgreeWritesLicNfo() throws Exception {
        String userDir = System.getProperty("user.dir");
        java.nio.file.Files.write(new File(tmp.getRoot(), "license.txt").toPath(), "Terms".getBytes());
        // license.txt is placed in the temporary folder and user.dir points there until the
        // finally block restores it. The assertion then looks for lic.nfo in that folder.
        System.setProperty("user.dir", tmp.getRoot().getPath());
        try {
            Thread t = when(w -> w instanceof LicenseDialog, w -> click(w, "I Agree"));
            LicenseChecker.recordLicenseAcceptance();
            t.join();
        } finally {
            System.setProperty("user.dir", userDir);
        }
        assertTrue(new File(tmp.getRoot(), "lic.nfo").exists());
    }
}
