/*
 * Base for dialogs that inflate a layout chosen by a subclass and bind a data value to it while
 * the object is being constructed; the two-argument constructor supplies a default theme and
 * delegates to the three-argument one.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixdelin.mobile.module.common.StyleRes;

public abstract class BaseDialog<T> extends Dialog {

    protected Context context;

    protected T data;

    public BaseDialog(Context context, T data) {
        this(context, StyleRes.baseDialog, data);
    }

    private void inflateContent(Context context) {
        int layoutResId = getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutResId, null);
        setContentView(view);

        bindView(view, this.data);
    }

    public BaseDialog(Context context, int themeResId, T data) {
        super(context, themeResId);
        this.context = context;
        this.data = data;

        // This calls the abstract getLayoutId and bindView from the constructor, before any
        // subclass field initializers run, so overrides must use only the view and data passed in.
        inflateContent(context);
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view, T data);

}
