/*
 * Checks the builder's error and rule paths: Open rejecting unreadable .cyc files, the three
 * layout modes, the button limit, and the registration key checks. Each test starts from the same
 * state. A BuilderJobsTest instance is borrowed as a helper and given this class's temporary
 * folder. It starts the app and adds two buttons, and every test's counts and sizes build on those
 * two. Dialogs are answered by helper threads that are started before the menu click and joined
 * after it. Every window is disposed after each test.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the builder's jobs rest on: the .cyc parser's error paths, the layout modes, the registration key. */
public class BuilderRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    BuilderJobsTest jobs = new BuilderJobsTest();
    NprunB app;

    @Before
    public void start() throws Exception {
        // jobs is only a helper object that JUnit never runs, so it is handed this test's folder
        // before start uses it.
        jobs.tmp = tmp;
        jobs.start();
        app = jobs.app;
        // The two buttons are what the later figures rest on: buttonCount 2, b[1], and the page
        // sizes.
        jobs.addButtons(2);
    }

    @After
    public void stop() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /** Opens a file with text and returns the message that Open showed. */
    String open(String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes());
        // A one-element array lets the answering thread hand the dialog text back to this thread.
        String[] message = new String[1];
        // Both answering threads are running before the click, so they are waiting when Open shows
        // its dialogs; joining them afterwards makes sure message[0] is set before it is returned.
        Thread m = BuilderJobsTest.answerMessage(message);
        Thread t = BuilderJobsTest.answerFile(f);
        app.getMenuItem("open").doClick();
        t.join();
        m.join();
        return message[0];
    }

    @Test
    public void openLeavesThePageAsItWasForAFileItCannotRead() throws Exception {
        ButtonPanel page = app.pageView;
        // Two rejected files: one with a v2 header, and one with a v1 header whose records Open
        // still cannot load.
        assertEquals("(008) Unable to load file", open("<cyc v2>\n<100,100,128,32,10,10,0,0,b4b4b4,0,>\n"));
        assertEquals("(008) Unable to load file", open("<cyc v1>\n<100,100,128,32,10,10,0,0,b4b4b4,0,>\n<3,3,0,0,0,0,true,>\n<66,49,two,ffffff,null,scale,>\n<end>\n"));
        // After each failure the page object, its place in the preview and its button count are
        // all unchanged.
        assertSame(page, app.pageView);
        assertSame(page, app.previewContent.getComponent(0));
        assertEquals(2, page.buttonCount);
    }

    @Test
    public void layoutModesPlaceTheButtonsAndSizeThePage() {
        AppletEditor.AppletPropertiesPanel applet = app.editor.appletPanel;
        ImageButton[] b = app.pageView.buttons;
        // In rows mode, b[1] sits below b[0] at (3, 26) and the page is 66 by 49. These figures
        // match two 60 by 20 buttons with a gap of 3: 3+60+3 = 66, and 3+20+3+20+3 = 49.
        applet.rowsRadio.doClick();
        assertEquals(26, b[1].offsetY);
        assertEquals(3, b[1].offsetX);
        assertEquals(66, app.pageView.getWidth());
        assertEquals(49, app.pageView.getHeight());
        assertEquals(app.pageView.getSize(), app.previewContent.getSize());

        // In columns mode the same figures turn sideways: b[1] is at x 3+60+3 = 66, and the page
        // is 129 by 26.
        applet.columnsRadio.doClick();
        assertEquals(66, b[1].offsetX);
        assertEquals(3, b[1].offsetY);
        assertEquals(129, app.pageView.getWidth());
        assertEquals(26, app.pageView.getHeight());
        assertEquals(129, app.pageView.newButtonX);   // where the next added button goes
        // The fixed layout modes lock the preview dialog's size; user-defined mode unlocks it,
        // enables dragging and enables the width field.
        assertFalse(app.previewDialog.isResizable());

        applet.userDefinedRadio.doClick();
        assertTrue(b[0].dragEnabled);
        assertTrue(applet.widthField.isEnabled());
        assertTrue(app.previewDialog.isResizable());
    }

    @Test
    public void aFullPageTakesNoDefaultButton() throws Exception {
        // 23 added plus the 2 from setup makes 25, so the default button is refused with a message
        // and the count stays 25.
        for (int i = 0; i < 23; i++)
            app.pageView.addButton(1, jobs.exitImage);
        String[] message = new String[1];
        Thread m = BuilderJobsTest.answerMessage(message);
        app.pageView.addDefaultButton();
        m.join();
        assertEquals("Too many Buttons", message[0]);
        assertEquals(25, app.pageView.buttonCount);
    }

    @Test
    public void registrationNeedsAnEightDigitNumberFrom3847EndingIn5() throws Exception {
        NprunB.RegisterAction register = new NprunB.RegisterAction(app);
        // The keys tested here are null, seven digits, nine digits, eight digits ending in 4, and
        // eight digits starting with 4. validateKey reports each failure as the string "null".
        for (String wrong : new String[] {null, "3847125", "384712355", "38471234", "48471235"}) {
            assertEquals("null", app.validateKey(wrong));
            assertFalse(register.isValidRegistrationKey(wrong));
        }
        String userDir = System.getProperty("user.dir");
        // loadRegistration looks for reg.nfo in user.dir, so user.dir is pointed at the temp
        // folder. The finally block restores it for the tests that follow.
        System.setProperty("user.dir", tmp.getRoot().getPath());
        try {
            Files.write(new File(tmp.getRoot(), "reg.nfo").toPath(), "name=A User; reg!38471234;".getBytes());
            // The name is stored even though the key, which ends in 4, fails.
            assertEquals("null", app.loadRegistration());
            assertEquals("A User", app.registeredName);
            Files.write(new File(tmp.getRoot(), "reg.nfo").toPath(), "A User 38471235".getBytes());
            // A key ending in 5 that is not in the name=...; reg!...; layout still fails.
            assertEquals("null", app.loadRegistration());
        } finally {
            System.setProperty("user.dir", userDir);
        }
    }
}
