package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ixdelin.mobile.module.common.R;

/** The box for writing a comment under an article: its input and its send button. */
public class CommentInputDialog extends Dialog {
    public CommentInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment_input);
    }
}
