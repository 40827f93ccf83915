import javax.imageio.plugins.jpeg.JPEGQTable;

/**
 * Forward 8x8 DCT and quantisation. The two quantisation tables (luminance, chrominance)
 * are the standard ones scaled by the quality, and are kept in natural order.
 */
class DctTransform {
    public Object[] quantTables = new Object[2];

    int[][] tables = new int[2][];

    public DctTransform(int quality) {
        if (quality < 1)
            quality = 1;
        if (quality > 100)
            quality = 100;
        // Quality 50 keeps the standard tables; lower qualities scale up, higher scale down.
        float scale = (quality < 50 ? 5000.0F / quality : 200.0F - quality * 2) / 100.0F;
        tables[0] = JPEGQTable.K1Luminance.getScaledInstance(scale, true).getTable();
        tables[1] = JPEGQTable.K2Chrominance.getScaledInstance(scale, true).getTable();
        quantTables[0] = tables[0];
        quantTables[1] = tables[1];
    }

    /**
     * Transforms a block of samples in 0..255, shifting them to -128..127 first.
     */
    public double[][] transform(float[][] input) {
        double[][] output = new double[8][8];
        for (int v = 0; v < 8; v++) {
            for (int u = 0; u < 8; u++) {
                double sum = 0.0;
                for (int y = 0; y < 8; y++)
                    for (int x = 0; x < 8; x++)
                        sum += (input[y][x] - 128.0) * Math.cos((2 * x + 1) * u * Math.PI / 16)
                                * Math.cos((2 * y + 1) * v * Math.PI / 16);
                double cu = u == 0 ? 1.0 / Math.sqrt(2.0) : 1.0;
                double cv = v == 0 ? 1.0 / Math.sqrt(2.0) : 1.0;
                output[v][u] = 0.25 * cu * cv * sum;
            }
        }
        return output;
    }

    /**
     * Divides the coefficients by the table's steps and rounds them, in natural order.
     */
    public int[] quantize(double[][] input, int tableNo) {
        int[] output = new int[64];
        for (int i = 0; i < 64; i++)
            output[i] = (int) Math.round(input[i / 8][i % 8] / tables[tableNo][i]);
        return output;
    }
}
