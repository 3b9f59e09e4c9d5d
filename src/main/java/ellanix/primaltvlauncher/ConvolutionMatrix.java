package ellanix.primaltvlauncher;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Colour measures of an icon, used for the coloured tile variants. Pixels with alpha below 128
 * are ignored, so an icon's transparent surround does not count. Large bitmaps are sampled on a
 * grid of at most about 100 x 100 pixels. All results are opaque.
 */
public class ConvolutionMatrix {

    private static int[] samplePixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int step = Math.max(1, Math.max(w, h) / 100);
        int[] row = new int[w];
        int[] samples = new int[((w + step - 1) / step) * ((h + step - 1) / step)];
        int n = 0;
        for (int y = 0; y < h; y += step) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x += step) {
                samples[n++] = row[x];
            }
        }
        return samples;
    }

    /**
     * The most frequent colour, counted in buckets of 16 levels per channel; the result is the mean
     * of the pixels in the winning bucket. Black when no pixel is opaque enough.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Map<Integer, int[]> buckets = new HashMap<>(); // key -> {count, sumR, sumG, sumB}
        int[] best = null;
        for (int pixel : samplePixels(bitmap)) {
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
            int key = ((r >> 4) << 8) | ((g >> 4) << 4) | (b >> 4);
            int[] bucket = buckets.get(key);
            if (bucket == null) {
                bucket = new int[4];
                buckets.put(key, bucket);
            }
            bucket[0]++;
            bucket[1] += r;
            bucket[2] += g;
            bucket[3] += b;
            if (best == null || bucket[0] > best[0]) {
                best = bucket;
            }
        }
        if (best == null) {
            return Color.BLACK;
        }
        return Color.rgb(best[1] / best[0], best[2] / best[0], best[3] / best[0]);
    }

    /**
     * The mean colour of the opaque pixels. Black when there are none.
     */
    public static int averageColor(Bitmap bitmap) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int pixel : samplePixels(bitmap)) {
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            r += Color.red(pixel);
            g += Color.green(pixel);
            b += Color.blue(pixel);
            n++;
        }
        if (n == 0) {
            return Color.BLACK;
        }
        return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }

    /**
     * A variant of the same hue that reads against the given colour: a light colour gets a dark
     * shade (30% of its brightness), a dark one a light tint (70% of the way to white), so black
     * gives a light grey.
     */
    public static int getContrastVersionForColor(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        double luminance = (0.299 * r + 0.587 * g + 0.114 * b) / 255;
        if (luminance > 0.5) {
            return Color.rgb((int) (r * 0.3), (int) (g * 0.3), (int) (b * 0.3));
        }
        return Color.rgb(r + (int) ((255 - r) * 0.7), g + (int) ((255 - g) * 0.7), b + (int) ((255 - b) * 0.7));
    }
}
