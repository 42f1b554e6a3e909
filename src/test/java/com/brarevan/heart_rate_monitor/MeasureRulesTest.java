package com.brarevan.heart_rate_monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The red filter and the preview size choice that measuring rests on. */
@RunWith(RobolectricTestRunner.class)
public class MeasureRulesTest {
    /** A width x height NV21 frame of one luma and one V/U pair. */
    private static byte[] frame(int width, int height, int luma, int v, int u) {
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, 0, width * height, (byte) luma);
        for (int i = width * height; i < data.length; i += 2) {
            data[i] = (byte) v;
            data[i + 1] = (byte) u;
        }
        return data;
    }

    @Test
    public void onlyAClearlyRedFrameCounts() {
        // Y 100, V 200, U 100 gives red 212, green 50 and blue 41 in every pixel.
        assertEquals(212 * 8, FrameRedAnalyzer.averageRed(frame(4, 2, 100, 200, 100), 4, 2), 0);
        // Grey: red, green and blue alike.
        assertEquals(0, FrameRedAnalyzer.averageRed(frame(4, 2, 150, 128, 128), 4, 2), 0);
        // Red 188 is twice green 93 and blue 84; red 172 is less than twice green 102.
        assertEquals(188 * 8, FrameRedAnalyzer.averageRed(frame(4, 2, 120, 170, 110), 4, 2), 0);
        assertEquals(0, FrameRedAnalyzer.averageRed(frame(4, 2, 120, 160, 110), 4, 2), 0);
        assertEquals(0, FrameRedAnalyzer.averageRed(null, 4, 2), 0);
    }

    @Test
    public void thePreviewIsTheSmallestSizeWithinTheBoundsElseTheFirst() throws Exception {
        Camera.Parameters parameters = Camera.open(0).getParameters();
        shadowOf(parameters).initSupportedPreviewSizes();
        shadowOf(parameters).addSupportedPreviewSize(1280, 720);
        shadowOf(parameters).addSupportedPreviewSize(640, 480);
        shadowOf(parameters).addSupportedPreviewSize(800, 600);
        Method pick = HeartRateFragment.class.getDeclaredMethod("pickPreviewSize", int.class,
                int.class, Camera.Parameters.class);
        pick.setAccessible(true);

        Camera.Size size = (Camera.Size) pick.invoke(null, 1080, 1920, parameters);
        assertEquals(640, size.width);
        size = (Camera.Size) pick.invoke(null, 1000, 700, parameters);
        assertEquals(640, size.width);
        size = (Camera.Size) pick.invoke(null, 600, 400, parameters);
        assertEquals(1280, size.width);
    }
}
