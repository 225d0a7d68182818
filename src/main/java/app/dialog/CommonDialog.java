/*
 * A Dialog built through a nested Builder, which records settings in AlertParams and touches a
 * real dialog only in create(). create() constructs the dialog, and that constructor makes its
 * DialogController from the dialog's window. The params then install the layout, texts, listeners
 * and window attributes through that controller, and create() finishes with cancel behaviour and
 * listeners. findView forwards to the controller, so it only works once the params have given the
 * controller its view finder.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixdelin.mobile.module.common.StyleRes;

public class CommonDialog extends Dialog {

    private DialogController controller;

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);

        // ⚡⚡⚡ 第② 步只会走到这儿
        Window window = getWindow();
        // The window is taken from the Dialog itself, so the controller can later set gravity,
        // animation and size on it.
        controller = new DialogController(this, window);
    }

    public <T extends View> T findView(int resId) {
        return controller.findView(resId);
    }

    public interface OnReadyCallback {
        void onReady(CommonDialog dialog);
    }

    public static class Builder {
        // ⚡⚡⚡ ⚡⚡⚡ ⚡⚡⚡ 第① 步
        private final DialogController.AlertParams params;

        public Builder(Context context) {
            this(context, StyleRes.commonDialog);
        }

        public Builder(Context context, int themeResId) {
            params = new DialogController.AlertParams(context, themeResId);
        }

        // ⚡⚡⚡ ⚡⚡⚡ ⚡⚡⚡ 第③ 步
        public CommonDialog create() {
            // ⚡⚡⚡ ⚡⚡⚡ ⚡⚡⚡ 第② 步
            CommonDialog dialog = new CommonDialog(params.context, params.themeResId);

            // ⚡⚡⚡ ⚡⚡⚡ ⚡⚡⚡ 第④ 步
            params.apply(dialog.controller);

            dialog.setCancelable(params.cancelable);
            // Touch-outside cancel is turned on only for cancelable dialogs; otherwise it keeps
            // the Dialog default.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }

            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            // The key listener is only set when one was given.
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }

            return dialog;
        }

        public CommonDialog show() {
            // Each call builds a new dialog from the same params, so calling show twice gives two
            // dialogs.
            final CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }

        // ⚡⚡⚡⚡⚡ 设置布局
        public Builder setLayout(int layoutId) {
            // Clearing customView makes this layout id the one apply uses, since a custom view
            // would otherwise win.
            params.customView = null;
            params.layoutId = layoutId;
            return this;
        }

        /**
         * Sizes are window layout values, in pixels or MATCH_PARENT/WRAP_CONTENT, and both default
         * to WRAP_CONTENT.
         */
        public Builder setSize(int width, int height) {
            params.width = width;
            params.height = height;

            return this;
        }

        public Builder setFullWidth() {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        public Builder setFullHeight() {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        public Builder setOnReadyCallback(OnReadyCallback callback) {
            params.readyCallback = callback;
            return this;
        }

        public Builder setClickListener(int viewResId, View.OnClickListener clickListener) {
            // Keyed by view id, so setting the same id again replaces the earlier listener;
            // setText works the same way for texts.
            params.clickListeners.put(viewResId, clickListener);
            return this;
        }

        public Builder setText(int textResId, CharSequence text) {
            params.messages.put(textResId, text);
            return this;
        }

        // ⚡⚡⚡ 系列参数方法
        public Builder setAnimation() {
            // Only a non-zero style makes apply set window animations.
            params.animations = StyleRes.dialogAnimation;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

    }

}
