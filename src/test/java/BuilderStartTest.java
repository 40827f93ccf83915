import static org.junit.Assert.*;

import java.awt.Frame;

import javax.swing.JFrame;

import org.junit.Test;

/** The applet builder as NprunB.main joins it: editor, page view and preview dialog. */
public class BuilderStartTest {

    /** Runs main (no license.txt in the project root, so no prompt) and returns its NprunB. */
    static NprunB start() {
        NprunB.main(new String[0]);
        NprunB app = null;
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f instanceof JFrame && ((JFrame) f).getContentPane().getComponent(0) instanceof NprunB)
                app = (NprunB) ((JFrame) f).getContentPane().getComponent(0);
        return app;
    }

    @Test
    public void mainShowsMenusTabsAndThePreviewOfAnEmptyPage() {
        NprunB app = start();
        assertTrue(app.frame.isShowing());
        assertEquals("File", app.getMenuBar().getMenu(0).getText());
        assertTrue(app.getMenuItem("register").isEnabled());
        assertTrue(app.getToolBar().isShowing());
        assertEquals("Output", app.editor.propertyTabs.getTitleAt(1));
        assertEquals(3, app.editor.propertyTabs.getTabCount());

        assertTrue(app.previewDialog.isShowing());
        assertSame(app.pageView, app.previewContent.getComponent(0));
        assertEquals(0, app.pageView.buttonCount);
        assertEquals(-1, app.editor.currentButton);
        assertEquals(app.pageView.getSize(), app.previewContent.getSize());
        app.frame.dispose();
        app.previewDialog.dispose();
    }
}
