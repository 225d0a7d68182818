package app.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ViewIds; each equals the app's R field.
 */
public final class ViewIds {
    public static final int attr = R.id.attr;
    public static final int categoryName = R.id.categoryName;
    public static final int count = R.id.count;
    public static final int minusButton = R.id.minusButton;
    public static final int plusButton = R.id.plusButton;
    public static final int price = R.id.price;
    public static final int title = R.id.title;
}
