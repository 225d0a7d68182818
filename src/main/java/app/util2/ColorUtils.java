package app.util2;

public class ColorUtils {

    /**
     * Interpolates each ARGB channel linearly from startColor at fraction 0 to endColor at
     * fraction 1, truncating toward zero. Red 0 to 255 at fraction 0.5 gives 127.
     */
    public static int blend(float fraction, int startColor, int endColor) {
        int alpha = (startColor >> 24) & 255;
        int red = (startColor >> 16) & 255;
        int green = (startColor >> 8) & 255;
        int blue = startColor & 255;
        int alpha2 = ((int) (((float) (((endColor >> 24) & 255) - alpha)) * fraction)) + alpha;
        int red2 = ((int) (((float) (((endColor >> 16) & 255) - red)) * fraction)) + red;
        int green2 = ((int) (((float) (((endColor >> 8) & 255) - green)) * fraction)) + green;
        int blue2 = ((int) (fraction * ((float) ((endColor & 255) - blue)))) + blue;
        return (alpha2 << 24) | (red2 << 16) | (green2 << 8) | blue2;
    }
}
