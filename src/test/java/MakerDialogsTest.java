/*
 * Drives the image maker's dialogs and layouts through their own buttons and fields, each test
 * building a fresh dialog on a new Frame: the gradient and lighting dialogs, the shape editor's
 * transform, reset and resize, and the two grid layouts when the row or column count is zero.
 * Shape checks compare the serialized path before and after an action.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The image maker's dialogs, driven through their own controls. */
public class MakerDialogsTest {
    @Test
    public void gradientOkKeepsTheGivenAngleAndRatio() {
        GradientDialog d = new GradientDialog(new Frame(), "Choose Gradient");
        // OK keeps the angle and ratio passed in by setParameters and marks the dialog as
        // confirmed.
        d.setParameters(90, Color.red, Color.blue, 30);
        d.okButton.doClick();
        assertTrue(d.confirmed);
        assertEquals(90, d.angle);
        assertEquals(30, d.ratio);
    }

    @Test
    public void lightingDialogShowsTheDigitToChoose() {
        LightingDialog d = new LightingDialog(new Frame(), "Lighting");
        StylePreview p = new StylePreview();
        p.applyLighting = 1;
        // setSettings reads the dialog's starting lighting from the style.
        d.setSettings(p);
        assertTrue(SwingUtilities.isDescendingFrom(d.lightingTypeCombo, d));
        d.lightingTypeCombo.setSelectedItem("4");
        d.okButton.doClick();
        assertEquals(4, d.lightingType);
    }

    @Test
    public void transformResetBringsBackTheShapeEachTime() {
        ShapeEditor editor = new ShapeEditor(new Frame(), "Procedural Shape");
        // Shape index 2 gives a path that has segments; its serialized form is the baseline.
        editor.shapeCombo.setSelectedIndex(2);
        String shape = editor.path.serialize();
        ShapeEditor.TransformDialog d = new ShapeEditor.TransformDialog(editor, new Frame(), "Path Transform Dialog");
        // resetTransforms is called once first so that the bars start from the current shape.
        d.resetTransforms();
        // The loop runs twice with different angles, which shows that reset works more than once
        // and brings back exactly the serialized shape.
        for (int angle : new int[] {60, 120}) {
            d.directionBar.setValue(angle);
            assertNotEquals(shape, editor.path.serialize());
            d.resetButton.doClick();
            assertEquals(shape, editor.path.serialize());
        }
    }

    @Test
    public void afterTransformResetTheBarsStartAgainFromTheShape() {
        ShapeEditor editor = new ShapeEditor(new Frame(), "Procedural Shape");
        editor.shapeCombo.setSelectedIndex(2);
        ShapeEditor.TransformDialog d = new ShapeEditor.TransformDialog(editor, new Frame(), "Path Transform Dialog");
        d.resetTransforms();
        // The same angle after a reset gives the same path. The turn is therefore worked out from
        // the shape itself, not added to an earlier turn.
        d.directionBar.setValue(60);
        String turned = editor.path.serialize();
        d.resetButton.doClick();
        d.directionBar.setValue(60);
        assertEquals(turned, editor.path.serialize());
    }

    @Test
    public void closingTheResetQuestionKeepsThePath() {
        ShapeEditor editor = new ShapeEditor(new Frame(), "Procedural Shape");
        editor.shapeCombo.setSelectedIndex(2);
        // The thread polls every 50 ms for up to 200 tries, about 10 seconds, for the "Reset Path"
        // question. It then posts WINDOW_CLOSING to close the question without an answer. It is
        // started before the click so that it is already polling when the question is up.
        new Thread() {
            public void run() {
                for (int i = 0; i < 200; i++) {
                    for (Window w : Window.getWindows())
                        if (w instanceof Dialog && w.isShowing() && "Reset Path".equals(((Dialog) w).getTitle())) {
                            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                                    new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                            return;
                        }
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                }
            }
        }.start();
        editor.resetButton.doClick();
        // Closing the question counts as declining, so the path keeps its segments.
        assertTrue(editor.path.hasSegments());
    }

    @Test
    public void resizeCentresAStraightLine() {
        ShapeEditor editor = new ShapeEditor(new Frame(), "Procedural Shape");
        editor.path.reset();
        editor.path.moveTo(50, 100);
        editor.path.lineTo(250, 100);
        editor.resizeButton.doClick();
        Rectangle2D bounds = editor.path.getBounds2D();
        // Resize centres it at (160, 160) and stretches it to a width of 318, each within 1.
        assertEquals(160, bounds.getCenterX(), 1);
        assertEquals(160, bounds.getCenterY(), 1);
        assertEquals(318, bounds.getWidth(), 1);
    }

    @Test
    public void theGridLayoutsWorkOutARowOrColumnCountOfZero() {
        // These are the default layout and layouts with 0 rows and 2 columns. With four labels,
        // each must work out the missing count from the number of components.
        for (LayoutManager layout : new LayoutManager[] {new SpacedGridLayout(), new SpacedGridLayout(0, 2),
                new TwoColumnGridLayout(0, 2)}) {
            JPanel panel = new JPanel(layout);
            JLabel first = new JLabel("first"), last = new JLabel("last");
            panel.add(first);
            panel.add(new JLabel("second"));
            panel.add(new JLabel("third"));
            panel.add(last);
            panel.setSize(panel.getPreferredSize());
            panel.doLayout();
            // The last label must get a real size and must not overlap the first, which only holds
            // if the count of zero was worked out.
            assertTrue(last.getWidth() > 0 && last.getHeight() > 0);
            assertFalse(last.getBounds().intersects(first.getBounds()));
        }
    }
}
