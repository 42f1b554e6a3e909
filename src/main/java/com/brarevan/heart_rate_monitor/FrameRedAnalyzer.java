package com.brarevan.heart_rate_monitor;

/**
 * Static helpers for analyzing camera preview frame data.
 */
public abstract class FrameRedAnalyzer {

    /**
     * Converts a YUV420 (NV21) frame to RGB and returns the summed red value of
     * all pixels, or 0 when red does not clearly dominate green and blue.
     *
     * @param pixels YUV420 frame bytes
     * @param width  image width
     * @param height image height
     * @return summed red value as a float, or 0
     */
    public static float averageRed(byte[] pixels, int width, int height) {
        return pixels == null ? 0 : (float) sumRedFiltered(pixels, width, height);
    }

    // converts each pixel to RGB and sums the channels; returns the red sum only if it is at least twice green and blue
    private static int sumRedFiltered(byte[] data, int width, int height) {
        if(data == null) return 0;

        int sumR = 0;
        int sumB = 0;
        int sumG = 0;

        int frameSize = width * height;
        // NV21 stores the Y plane first (width*height bytes), followed by interleaved V/U pairs.
        int chromaPos = frameSize;
        int yPos = 0;

        for (int j = 0; j < height; j++) {
            // Each chroma row covers two luma rows: with width 4, rows 2 and 3 both read from
            // frameSize + 4.
            int uvp = chromaPos + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++, yPos++) {
                int y = (0xff & ((int) data[yPos])) - 16;
                if (y < 0) y = 0;
                // One V/U pair covers two horizontal pixels, so a new pair is read only on even
                // columns. V comes before U.
                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }
                // Fixed-point conversion scaled by 1024. The clamp to 262143 (2^18 - 1) keeps each
                // channel within 18 bits.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);
                r = r < 0 ? 0 : r > 262143 ? 262143 : r;
                g = g < 0 ? 0 : g > 262143 ? 262143 : g;
                b = b < 0 ? 0 : b > 262143 ? 262143 : b;
                // Shifting by 6, -2 and -10 moves bits 10-17 of each channel into its byte of the
                // ARGB int.
                int pixel = (r << 6) & 0xff0000 | (g >> 2) & 0xff00 | (b >> 10) & 0xff | 0xFF000000;
                sumR += ((pixel>>16)&0xFF);
                sumG += ((pixel>>8)&0xFF);
                sumB += (pixel&0xFF);
            }
        }

        // A zero sum becomes divisor 1 to avoid ArithmeticException, so any red sum of 2 or more
        // then passes.
        int divisorG = sumG == 0 ? 1 : sumG;
        int divisorB = sumB == 0 ? 1 : sumB;
        // Integer division: sumR 500 against sumG 240 gives 2 and passes, while 479 gives 1 and
        // fails.
        if((sumR/divisorG >= 2) && (sumR/divisorB >= 2))
            return sumR;
        return 0;
    }
}
