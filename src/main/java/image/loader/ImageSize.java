/*
 * Immutable width and height pair; scaling and dividing return new instances instead of changing
 * this one.
 */
package image.loader;

public class ImageSize {

    private final int width;
    private final int height;

    public ImageSize(int imageWidth, int imageHeight) {
        this.width = imageWidth;
        this.height = imageHeight;
    }

    public ImageSize(int imageWidth, int imageHeight, int rotation) {
        // A rotation that is not a multiple of 180 swaps the sides, so 400x300 with rotation 90
        // becomes 300x400.
        if (rotation % 180 == 0) {
            width = imageWidth;
            height = imageHeight;
        } else {
            width = imageHeight;
            height = imageWidth;
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public ImageSize scale(float scale) {
        return new ImageSize((int) (width * scale), (int) (height * scale));
    }

    /**
     * Uses integer division, so 333x200 divided by 2 gives 166x100; a divider of 0 throws
     * ArithmeticException.
     */
    public ImageSize divideBy(int divider) {
        return new ImageSize(width / divider, height / divider);
    }

    @Override
    public String toString() {
        return new StringBuilder(9).append(width).append("x").append(height).toString();
    }

}
