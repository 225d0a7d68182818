/*
 * Abstract Dialog base that keeps the Activity it was created with for subclasses. inflateContent
 * sets the layout that getLayoutId returns as the content, and onClick does nothing by default.
 */
package app.mall.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class BaseActivityDialog extends SafeDialog implements View.OnClickListener {

	protected Activity activity;

	public BaseActivityDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
	}

	/**
	 * 在此方法中填充视图
	 */
	protected void inflateContent(final Context context) {
		setContentView(getLayoutId());
	}

	/**
	 * 返回布局ID
	 * 
	 * @return Layout ID
	 */
	protected abstract int getLayoutId();

	@Override
	public void onClick(View view) {

	}

}
