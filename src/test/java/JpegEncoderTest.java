import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class JpegEncoderTest {
    // Red, green and blue bands over a grey gradient, at a size that is not a multiple of 8.
    static BufferedImage drawn() {
        // Neither 37 nor 21 is a multiple of 8, so the last row and column of 8-by-8 blocks are
        // only partly covered by pixels.
        BufferedImage image = new BufferedImage(37, 21, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        for (int x = 0; x < 37; x++) {
            // x*7 runs from 0 to 252, so the grey value never leaves 0..255.
            g.setColor(new Color(x * 7, x * 7, x * 7));
            g.fillRect(x, 0, 1, 21);
        }
        g.setColor(Color.RED);
        g.fillRect(0, 0, 37, 5);
        g.setColor(Color.GREEN);
        g.fillRect(0, 8, 37, 5);
        g.setColor(Color.BLUE);
        g.fillRect(0, 16, 37, 5);
        return image;
    }

    static byte[] encode(Image image, int quality) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JpegEncoder(image, quality, out).encode();
        return out.toByteArray();
    }

    @Test
    public void writesAJpegThatReadsBackCloseToTheImage() throws Exception {
        BufferedImage image = drawn();
        byte[] jpeg = encode(image, 90);
        // ISO-8859-1 maps each byte to exactly one char, so the comment's bytes can be searched
        // for as text.
        assertTrue("whole comment", new String(jpeg, "ISO-8859-1").contains(new JpegComponents(image).getCopyright()));
        BufferedImage back = ImageIO.read(new ByteArrayInputStream(jpeg));
        assertEquals(37, back.getWidth());
        assertEquals(21, back.getHeight());
        long diff = 0;
        // Adds up the absolute difference of the blue, green and red bytes of every pixel.
        for (int y = 0; y < 21; y++)
            for (int x = 0; x < 37; x++)
                for (int shift = 0; shift < 24; shift += 8)
                    diff += Math.abs((image.getRGB(x, y) >> shift & 0xff) - (back.getRGB(x, y) >> shift & 0xff));
        // The bound is a mean of 4 per channel: 37*21*3*4 = 9324.
        assertTrue("mean difference " + diff / (37 * 21 * 3.0), diff < 37 * 21 * 3 * 4);
    }

    @Test
    public void lowerQualityGivesASmallerFile() throws Exception {
        BufferedImage image = drawn();
        assertTrue(encode(image, 50).length < encode(image, 90).length);
    }

    @Test(expected = AWTException.class)
    public void anImageThatFailsToLoadIsNotEncoded() throws Exception {
        // Three bytes are not a decodable image, so the encoder is expected to throw AWTException.
        encode(Toolkit.getDefaultToolkit().createImage(new byte[] {1, 2, 3}), 90);
    }
}
