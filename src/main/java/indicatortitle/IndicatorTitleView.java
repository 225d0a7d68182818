package indicatortitle;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.indicator.PageNavigator;
import app.pager.TransitionHolder;

/**
 * A tab title of the tab strip: a centred one-line text with a normal and a selected colour.
 * Subclasses decide how selecting, leaving and entering change it; the strip reaches them through
 * {@link TransitionHolder}.
 */
public abstract class IndicatorTitleView extends AppCompatTextView implements PageNavigator.PageChangeListener, TransitionHolder {
    protected int selectedColor;
    protected int normalColor;

    public IndicatorTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    @Override
    public void onBind(int position, int offset) {
        onSelected(position, offset);
    }

    @Override
    public void onUnbind(int position, int offset) {
        onDeselected(position, offset);
    }

    @Override
    public void onTransition(int position, int positionOffset, float positionOffsetPixels, boolean isLeft) {
        onLeaving(position, positionOffset, positionOffsetPixels, isLeft);
    }

    @Override
    public void onTransitionStart(int position, int positionOffset, float positionOffsetPixels, boolean isLeft) {
        onEntering(position, positionOffset, positionOffsetPixels, isLeft);
    }

    /** Left edge of the text inside this view. */
    public int getContentLeft() {
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    /** Right edge of the text inside this view. */
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    private int textWidth() {
        Rect bound = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }
}
