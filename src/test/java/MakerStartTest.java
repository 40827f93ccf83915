import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

/** The image maker as Simple.main joins it: renderer, options, then the panel. */
public class MakerStartTest {
    @Test
    public void rendersTheButtonTextAtTheComputedSize() {
        Simple simple = new Simple(3, null);
        simple.initialize();
        simple.setOptions(0, 0, "indep", "indep");
        Simple.preview = new ButtonMakerPanel(simple, new ProgressCounter());
        assertEquals(96, simple.image.getWidth());
        assertEquals(32, simple.image.getHeight());

        simple.params.buttonText = "Start";
        simple.computeSize();
        simple.renderImage();
        BufferedImage image = simple.image;
        assertTrue(simple.computedWidth > 0 && simple.computedHeight > 0);
        assertEquals(simple.computedWidth, image.getWidth());
        assertEquals(simple.computedHeight, image.getHeight());
        // white text with a blue shadow on a white button: the shadow must show
        boolean drawn = false;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                drawn |= (image.getRGB(x, y) & 0xffffff) != 0xffffff;
        assertTrue(drawn);
    }
}
