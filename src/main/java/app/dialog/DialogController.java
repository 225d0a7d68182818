/*
 * Connects a CommonDialog and its window to a ViewFinder, and holds the AlertParams that the
 * Builder fills in. AlertParams.apply first picks the content view and stores the finder in the
 * controller. It then pushes the queued texts and click listeners through that finder and calls
 * the ready callback. Last, it sets gravity, animation and size on the window. All view lookups go
 * through the finder, so findView, setText and setClickListener must not run before setViewFinder.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class DialogController {

    /**
     * Null until AlertParams.apply calls setViewFinder.
     */
    private ViewFinder views;
    private CommonDialog dialog;
    private Window window;

    public DialogController(CommonDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    public <T extends View> T findView(int resId) {
        return views.findView(resId);
    }

    public Window getWindow() {
        return window;
    }

    public void setClickListener(int resId, View.OnClickListener clickListener) {
        views.setOnClickListener(resId, clickListener);
    }

    public void setText(int resId, CharSequence text) {
        views.setText(resId, text);
    }

    public void setViewFinder(ViewFinder viewFinder) {
        views = viewFinder;
    }

    // ⚡⚡⚡ 对话框参数：Builder 构造方法参数保存到这里
    public static class AlertParams {
        public Context context;
        public int themeResId;

        public boolean cancelable = true;

        /**
         * Zero means no layout id was set, and apply tests for zero.
         */
        public int layoutId;
        public View customView;
        public CommonDialog.OnReadyCallback readyCallback;

        public SparseArray<CharSequence> messages = new SparseArray<>();
        public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int gravity = Gravity.CENTER;

        /**
         * Zero leaves the window's animations unchanged.
         */
        public int animations = 0;

        // ⚡⚡⚡ 系列回调方法
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;

        public AlertParams(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public void apply(DialogController dialogController) {
            ViewFinder viewFinder = null;
            // When both a layout id and a custom view are set, the custom view wins, because it is
            // checked second and replaces the finder.
            if (layoutId != 0) {
                viewFinder = new ViewFinder(context, layoutId);
            }

            if (customView != null) {
                viewFinder = new ViewFinder();
                viewFinder.setView(customView);
            }
            if (viewFinder == null) {
                // Thrown when neither a layout id nor a custom view is set, before anything is
                // attached to the dialog.
                throw new IllegalArgumentException("请设置布局setContentView()");
            }

            // ⚡⚡⚡ 设置布局View到对话框中
            final CommonDialog dialog = dialogController.getDialog();
            // The content view is set before the finder is stored, and texts and listeners come
            // after, so lookups find views already inside the dialog.
            dialog.setContentView(viewFinder.getView());

            // ⚡⚡⚡ 保存viewFinder
            dialogController.setViewFinder(viewFinder);

            int textSize = messages.size();
            for (int i = 0; i < textSize; i++) {
                dialogController.setText(
                        messages.keyAt(i), messages.valueAt(i)
                );
            }

            int clickSize = clickListeners.size();
            for (int i = 0; i < clickSize; i++) {
                dialogController.setClickListener(
                        clickListeners.keyAt(i), clickListeners.valueAt(i)
                );
            }

            // Runs after texts and listeners are bound but before the window attributes are set,
            // so findView inside the callback sees the bound views.
            if (readyCallback != null) {
                readyCallback.onReady(dialogController.getDialog());
            }

            // ⚡⚡⚡ 设置对话框参数
            Window window = dialogController.getWindow();
            window.setGravity(gravity);

            if (animations != 0) {
                window.setWindowAnimations(animations);
            }

            // The attributes are read, changed and written back; only setAttributes makes the new
            // width and height take effect.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }


}
