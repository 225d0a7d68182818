package app.util2;

public class ColorUtils {

    /**
     * Interpolates each ARGB channel linearly from i at f=0 to i2 at f=1, truncating toward zero.
     * Red 0 to 255 at f=0.5 gives 127.
     */
    public static int blend(float f, int i, int i2) {
        int alpha = (i >> 24) & 255;
        int red = (i >> 16) & 255;
        int green = (i >> 8) & 255;
        int blue = i & 255;
        int alpha2 = ((int) (((float) (((i2 >> 24) & 255) - alpha)) * f)) + alpha;
        int red2 = ((int) (((float) (((i2 >> 16) & 255) - red)) * f)) + red;
        int green2 = ((int) (((float) (((i2 >> 8) & 255) - green)) * f)) + green;
        int blue2 = ((int) (f * ((float) ((i2 & 255) - blue)))) + blue;
        return (alpha2 << 24) | (red2 << 16) | (green2 << 8) | blue2;
    }
}
