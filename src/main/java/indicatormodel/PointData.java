package indicatormodel;

/**
 * Where one tab title sits in the tab strip: its outer bounds and the bounds of its text, which
 * the tab indicators draw under.
 */
public class PointData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
