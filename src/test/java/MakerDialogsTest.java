import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The image maker's dialogs, driven through their own controls. */
public class MakerDialogsTest {
    @Test
    public void gradientOkKeepsTheGivenAngleAndRatio() {
        GradientDialog d = new GradientDialog(new Frame(), "Choose Gradient");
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
        d.setSettings(p);
        assertTrue(SwingUtilities.isDescendingFrom(d.digitCombo, d));
        d.digitCombo.setSelectedItem("4");
        d.okButton.doClick();
        assertEquals(4, d.digit);
    }

    @Test
    public void transformResetBringsBackTheShapeEachTime() {
        ShapeEditor editor = new ShapeEditor(new Frame(), "Procedural Shape");
        editor.shapeCombo.setSelectedIndex(2);
        String shape = editor.path.serialize();
        ShapeEditor.TransformDialog d = new ShapeEditor.TransformDialog(editor, new Frame(), "Path Transform Dialog");
        d.resetTransforms();
        for (int angle : new int[] {60, 120}) {
            d.directionBar.setValue(angle);
            assertNotEquals(shape, editor.path.serialize());
            d.resetButton.doClick();
            assertEquals(shape, editor.path.serialize());
        }
    }
}
