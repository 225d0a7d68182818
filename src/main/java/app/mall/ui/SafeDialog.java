/*
 * Dialog subclass whose dismiss catches any Exception from Dialog.dismiss, so callers need no
 * guard of their own.
 */
package app.mall.ui;

import android.app.Dialog;
import android.content.Context;

/** 忽略 dismiss 时抛出的异常 **/
public class SafeDialog extends Dialog {

	public SafeDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}
}
