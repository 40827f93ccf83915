import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * Holds the image as three 8-bit planes, Y, Cb and Cr, with padded sizes and block counts.
 * Luminance selects tables 0, and both chroma components share tables 1.
 */
class JpegComponents {
    String copyright;

    public Image image;

    public int height;

    public int width;

    public int[] blocksPerRow;

    public int[] blocksPerColumn;

    public int precision;

    public int componentCount;

    public Object[] componentData;

    public int[] componentIds = { 1, 2, 3 };

    public int[] hSampling = { 1, 1, 1 };

    public int[] vSampling = { 1, 1, 1 };

    public int[] quantTableNumbers = { 0, 1, 1 };

    public int[] dcTableNumbers = { 0, 1, 1 };

    public int[] acTableNumbers = { 0, 1, 1 };

    public boolean[] hPadded = new boolean[3];

    public boolean[] vPadded = new boolean[3];

    public int spectralStart = 0;

    public int spectralEnd = 63;

    public int approxHigh = 0;

    public int approxLow = 0;

    public int[] componentWidths;

    public int[] componentHeights;

    public int maxHSampling;

    public int maxVSampling;

    /**
     * The image must already be loaded, because getWidth(null) returns -1 when the size is
     * unknown. Pixels are converted here, in the constructor.
     */
    public JpegComponents(Image image) throws InterruptedException, AWTException {
        precision = 8;
        componentCount = 3;
        componentData = new Object[componentCount];
        componentWidths = new int[componentCount];
        componentHeights = new int[componentCount];
        blocksPerRow = new int[componentCount];
        blocksPerColumn = new int[componentCount];
        this.image = image;
        width = image.getWidth(null);
        height = image.getHeight(null);
        copyright = "JPEG Encoder Copyright 1998, Sample Author and Example Labs.  ";
        initComponents();
    }

    // Averages each 2x2 block of the input into one sample, alternating a rounding bias of 1 and 2.
    float[][] downsample(float[][] input, int component) {
        int inRow = 0;
        int inCol = 0;
        float[][] output = new float[componentHeights[component]][componentWidths[component]];
        for (int outRow = 0; outRow < componentHeights[component]; outRow++) {
            int bias = 1;
            for (int outCol = 0; outCol < componentWidths[component]; outCol++) {
                // Java evaluates these operands left to right. So the indices visit (r,c),
                // (r,c+1), (r+1,c) and (r+1,c+1), then leave inRow at r and inCol at c+2.
                output[outRow][outCol] = (input[inRow][inCol++] + input[inRow++][inCol--]
                        + input[inRow][inCol++] + input[inRow--][inCol++] + bias)
                        / 4.0F;
                // XOR with 3 flips the bias between 1 and 2.
                bias ^= 0x3;
            }
            // Each output row consumes two input rows, so the input needs twice the output's rows
            // and columns.
            inRow += 2;
            inCol = 0;
        }
        return output;
    }

    public String getCopyright() {
        return copyright;
    }

    private void initComponents() throws InterruptedException, AWTException {
        int[] pixels = new int[width * height];
        PixelGrabber pixelgrabber = new PixelGrabber(image.getSource(), 0, 0, width, height, pixels, 0, width);
        maxHSampling = 1;
        maxVSampling = 1;
        for (int i = 0; i < componentCount; i++) {
            maxHSampling = Math.max(maxHSampling, hSampling[i]);
            maxVSampling = Math.max(maxVSampling, vSampling[i]);
        }
        for (int i = 0; i < componentCount; i++) {
            // The width is rounded up to a multiple of 8 before scaling. For example, width 100
            // becomes 104, giving 13 blocks per row with all factors at 1.
            componentWidths[i] = (width % 8 == 0 ? width
                    : (int) Math.ceil((double) width / 8.0d) * 8) / maxHSampling * hSampling[i];
            // This is set whenever padding changed the width.
            if (componentWidths[i] != width / maxHSampling * hSampling[i])
                hPadded[i] = true;
            blocksPerRow[i] = (int) Math.ceil((double) componentWidths[i] / 8.0d);
            componentHeights[i] = (height % 8 == 0 ? height
                    : (int) Math.ceil((double) height / 8.0d) * 8) / maxVSampling * vSampling[i];
            if (componentHeights[i] != height / maxVSampling * vSampling[i])
                vPadded[i] = true;
            blocksPerColumn[i] = (int) Math.ceil((double) componentHeights[i] / 8.0d);
        }
        if (!pixelgrabber.grabPixels()) {
            throw new AWTException(new StringBuffer().append("Grabber returned false: ")
                    .append(pixelgrabber.status()).toString());
        }
        // The planes use the padded size, so samples beyond width and height stay 0.
        float[][] luminance = new float[componentHeights[0]][componentWidths[0]];
        float[][] chromaRed = new float[componentHeights[0]][componentWidths[0]];
        float[][] chromaBlue = new float[componentHeights[0]][componentWidths[0]];
        int index = 0;
        // RGB to YCbCr conversion
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int red = pixels[index] >> 16 & 0xff;
                int green = pixels[index] >> 8 & 0xff;
                int blue = pixels[index] & 0xff;
                // Chroma is offset by 128. White (255,255,255) gives Y 255 and Cb and Cr 128.
                luminance[y][x] = (float) (0.299 * (float) red + 0.587 * (float) green + 0.114 * (float) blue);
                chromaBlue[y][x] = 128.0F + (float) (-0.16874 * (float) red - 0.33126 * (float) green
                        + 0.5 * (float) blue);
                chromaRed[y][x] = 128.0F + (float) (0.5 * (float) red - 0.41869 * (float) green - 0.08131
                        * (float) blue);
                index++;
            }
        }
        componentData[0] = luminance;
        componentData[1] = chromaBlue;
        componentData[2] = chromaRed;
    }

    public void appendCopyright(String suffix) {
        copyright = copyright.concat(suffix);
    }
}
