import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.plugins.jpeg.JPEGHuffmanTable;

/**
 * Baseline Huffman coding with the standard tables, in the order DC luminance, AC luminance,
 * DC chrominance, AC chrominance. Entry [0] of each bits array is the table's class/id byte.
 */
class JpegHuffmanEncoder {
    public Vector bitsArrays = new Vector();

    public Vector valueArrays = new Vector();

    // codes[table][symbol] and sizes[table][symbol], tables in the order above
    int[][] codes = new int[4][256];

    int[][] sizes = new int[4][256];

    int bitBuffer;

    int bitCount;

    public JpegHuffmanEncoder(int width, int height) {
        JPEGHuffmanTable[] standard = { JPEGHuffmanTable.StdDCLuminance, JPEGHuffmanTable.StdACLuminance,
                JPEGHuffmanTable.StdDCChrominance, JPEGHuffmanTable.StdACChrominance };
        int[] classIds = { 0x00, 0x10, 0x01, 0x11 };
        for (int t = 0; t < 4; t++) {
            short[] lengths = standard[t].getLengths();
            short[] values = standard[t].getValues();
            int[] bits = new int[17];
            int[] vals = new int[values.length];
            bits[0] = classIds[t];
            int code = 0;
            int k = 0;
            for (int len = 1; len <= 16; len++) {
                bits[len] = lengths[len - 1];
                for (int n = 0; n < lengths[len - 1]; n++, k++) {
                    vals[k] = values[k];
                    codes[t][values[k]] = code++;
                    sizes[t][values[k]] = len;
                }
                code <<= 1;
            }
            bitsArrays.addElement(bits);
            valueArrays.addElement(vals);
        }
    }

    /**
     * Codes one quantised block given in natural order: the DC difference from prevDc, then
     * the AC coefficients in zig-zag order as runs of zeros.
     */
    public void encodeBlock(BufferedOutputStream out, int[] block, int prevDc, int dcTableNo, int acTableNo)
            throws IOException {
        int dc = dcTableNo * 2;
        int ac = acTableNo * 2 + 1;
        writeValue(out, dc, 0, block[0] - prevDc);
        int run = 0;
        for (int k = 1; k < 64; k++) {
            int value = block[JpegEncoder.zigzag[k]];
            if (value == 0) {
                run++;
                continue;
            }
            while (run > 15) {
                writeBits(out, codes[ac][0xF0], sizes[ac][0xF0]);
                run -= 16;
            }
            writeValue(out, ac, run, value);
            run = 0;
        }
        if (run > 0)
            writeBits(out, codes[ac][0x00], sizes[ac][0x00]);
    }

    // Writes the code for (run, size of value), then the value's low bits (one less if negative).
    void writeValue(BufferedOutputStream out, int table, int run, int value) throws IOException {
        int magnitude = Math.abs(value);
        int size = 0;
        while (magnitude != 0) {
            size++;
            magnitude >>= 1;
        }
        int symbol = (run << 4) | size;
        writeBits(out, codes[table][symbol], sizes[table][symbol]);
        if (size > 0)
            writeBits(out, value < 0 ? value - 1 : value, size);
    }

    void writeBits(BufferedOutputStream out, int bits, int count) throws IOException {
        bitBuffer = (bitBuffer << count) | (bits & ((1 << count) - 1));
        bitCount += count;
        while (bitCount >= 8) {
            int b = (bitBuffer >> (bitCount - 8)) & 0xFF;
            out.write(b);
            // A 0xFF byte in the scan is followed by 0x00 so it is not read as a marker.
            if (b == 0xFF)
                out.write(0);
            bitCount -= 8;
        }
    }

    /**
     * Pads the last byte with 1-bits and writes it.
     */
    public void flushBits(BufferedOutputStream out) throws IOException {
        if (bitCount > 0)
            writeBits(out, 0x7F, 8 - bitCount);
    }
}
