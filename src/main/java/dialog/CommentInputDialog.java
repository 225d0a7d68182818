package dialog;

import android.app.Dialog;
import android.content.Context;

public class CommentInputDialog extends Dialog {
    public CommentInputDialog(Context context) {
        super(context);
    }
}
