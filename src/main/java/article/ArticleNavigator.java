/*
 * Decides what happens when an article item is tapped. A paid item first needs a login, then a
 * purchase confirmation if it was never bought or if a time-limited purchase has expired; only
 * after that is the matching viewer screen opened. The confirmation's positive button sends a
 * points payment request. On success, the local point balance is replaced, the optional
 * PaidCallback is notified and the article is opened. When the navigator lives inside one of the
 * three viewer screens, it does not start another viewer, and the cancel and not-enough-points
 * paths finish that screen instead.
 */
package article;

import app.util.AccountManager;
import app.util.IntegralDialog;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.ModuleRegistry;
import app.cms.CmsManager;
import app.ids2.CmsStrings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.cms.activities.ArticleViewActivity;
import com.ixdelin.mobile.module.cms.activities.PicArticleViewActivity;
import com.ixdelin.mobile.module.cms.activities.VideoArticleViewActivity;
import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.CmsModule;

import okhttp3.ResponseBody;

/**
 * 点击跳转帮助类
 */
public class ArticleNavigator {

	/**
	 * Optional hook set through setListener; it is called only after a successful payment and may
	 * stay null.
	 */
	PaidCallback listener;
	Activity activity;
	/**
	 * True when created inside a viewer screen; openArticle calls are then skipped so a viewer is
	 * not stacked on top of itself.
	 */
	boolean fromArticleView;


	public ArticleNavigator(Activity activity) {
		this.activity = activity;
		if (activity instanceof ArticleViewActivity
				|| activity instanceof PicArticleViewActivity
				|| activity instanceof VideoArticleViewActivity) {
			fromArticleView = true;
		}
	}

	/**
	 * Used when a paid article needs a login: confirm dismisses and starts the login flow, cancel
	 * just closes the dialog.
	 */
	private void showErrorDialog(@StringRes int messageText) {
		new AlertDialog.Builder(activity)
				.setMessage(activity.getString(messageText))
				.setPositiveButton(activity.getString(CmsStrings.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LoginNavigator.loginWithVisitorCheck(activity);
					}
				})
				.setNegativeButton(activity.getString(CmsStrings.cancel), null)
				.create()
				.show();
	}

	/**
	 * Type 3 opens the video viewer, type 2 the picture viewer, and any other type the text
	 * viewer; id, title, description and image go along as extras under the keys id, title, desc
	 * and imageUrl.
	 */
	final void openArticle(Cms cms) {
		Intent i;
		if (cms.getType() == 3) {
			i = new Intent(activity, VideoArticleViewActivity.class);
		} else if (cms.getType() == 2) {
			i = new Intent(activity, PicArticleViewActivity.class);
		} else {
			i = new Intent(activity, ArticleViewActivity.class);
		}
		i.putExtra("id", cms.getId());
		i.putExtra("title", cms.getTitle());
		i.putExtra("desc", cms.getDescribe());
		i.putExtra("imageUrl", cms.getImg());
		activity.startActivity(i);
	}

	/**
	 * 提示用积分购买付费文章
	 */
	private void showPayDialog(final Cms cms) {
		// The stored balance is a string; a non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		long integral = Long.parseLong(AccountManager.getInstance().getIntegral(activity));
		// Example: 100 points and a price of 30 give a balance of 70, which is kept for storage
		// after payment; a price of 120 gives -20, so only the not-enough dialog appears.
		long balance = integral - cms.getXIntegral();
		if (balance < 0) {
			showNotEnoughIntegral();
			return;
		}

		// With no module found, the purchase counts as permanent and the validity text stays
		// empty.
		CmsModule module = ModuleRegistry.findModule(activity, cms.getModel());
		boolean noLimit = true;
		String message;
		String validityStr = "";
		if (module != null) {
			noLimit = module.isForever();
			validityStr = module.getValidity();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Permanent with a price above 0 uses the pay-forever text, permanent with a price of 0 or
		// less uses the free-read text, and time-limited always uses the validity text, even at
		// price 0.
		if (noLimit) {
			message = String.format(activity.getString(CmsStrings.pay_integral_forever),
					cms.getXIntegral());
			if (cms.getXIntegral() <= 0) {
				message = String.format(
						activity.getString(CmsStrings.read_free),
						cms.getXIntegral());
			}
		} else {
			message = String.format(activity.getString(CmsStrings.pay_integral_validity),
					cms.getXIntegral(), validityStr);
		}
		builder.setMessage(message);
		// The balance computed above is what gets stored on success; it is not read back from the
		// server.
		builder.setPositiveButton(CmsStrings.confirm, new PayClickListener(this, cms, balance));
		// Declining inside a viewer closes that viewer, since the article cannot be shown.
		builder.setNegativeButton(CmsStrings.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (activity instanceof ArticleViewActivity
								|| activity instanceof VideoArticleViewActivity
								|| activity instanceof PicArticleViewActivity) {
							activity.finish();
						}
					}
				});
		builder.show();
	}

	/**
	 * Returns true when the article may be shown (and, outside a viewer, has been opened); returns
	 * false when a login or payment dialog was shown instead, and that dialog's own flow then
	 * decides whether the article opens.
	 */
	public boolean onArticleClick(Cms cms) {
		if (cms.getIsPay()) {
			if (AccountManager.getInstance().needLogin(activity)) {
				showErrorDialog(CmsStrings.user_not_login);
				return false;
			}
			// first shows the dialog to prompt paying.
			if (!cms.getPay()) {
				showPayDialog(cms);
				return false;
			}
			CmsModule module = ModuleRegistry.findModule(activity, cms.getModel());
			boolean noLimit = true;
			if (module != null){
				noLimit = module.isForever();
			}

			// A time-limited purchase has expired when the expiration is positive and server time
			// has reached it. Example: service 1000 and expire 900 show the pay dialog; expire 0
			// is treated as no expiry.
			if (!noLimit) {
				long serviceTime = cms.getServiceTime();
				long expireTime = cms.getExpirationTime();
				// Show the paying dialog.
				if (expireTime > 0 && serviceTime >= expireTime) {
					showPayDialog(cms);
					return false;
				}
			}
		}

		if (!fromArticleView) {
			openArticle(cms);
		}
		return true;
	}

	/**
	 * Confirm-button handler that carries the navigator, the item and the precomputed balance into
	 * the payment request.
	 */
	class PayClickListener implements DialogInterface.OnClickListener {

		final ArticleNavigator navigator;
		final Cms cms;
		final long balance;

		PayClickListener(ArticleNavigator navigator, Cms cms, long balance) {
			this.navigator = navigator;
			this.cms = cms;
			this.balance = balance;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is handed to the callback so it can be dismissed once the request
			// completes.
			PayCallback callback = new PayCallback(this, dialog);
			CmsManager.getInstance().payIntegral(cms.getId(), callback);
		}

		class PayCallback implements ApiCallbacks.ApiCallback<ResponseBody> {
			final PayClickListener payClickListener;
			final DialogInterface dialog;

			@Override
			public void onSuccess(ResponseBody model) {
				// Marked as paid locally so a later onArticleClick on the same object skips the
				// pay dialog.
				payClickListener.cms.setPay(true);
				// Free items (price 0 or less) get no deduction toast and no balance update.
				if (payClickListener.cms.getXIntegral() > 0) {
					MessageUtil.showToastText(payClickListener.navigator.activity,
							String.format(payClickListener.navigator.activity.getString(CmsStrings.integral_deducted),
									payClickListener.cms.getXIntegral()));
					AccountManager
							.getInstance().setIntegral(payClickListener.navigator.activity,
							String.valueOf(payClickListener.balance));
				}

				if (payClickListener.navigator.listener != null) {
					payClickListener.navigator.listener.onPaySuccess();
				}
				dialog.dismiss();

				// Inside a viewer the article is already on screen, so only callers outside one
				// open it here.
				if (!payClickListener.navigator.fromArticleView) {
					payClickListener.navigator.openArticle(payClickListener.cms);
				}
			}

			@Override
			public void onFail(Throwable error) {
				// On failure the item stays unpaid and nothing is opened.
				dialog.dismiss();
				MessageUtil.showToastRes(payClickListener.navigator.activity,
						CmsStrings.pay_failed);
			}

			PayCallback(PayClickListener payClickListener, DialogInterface dialog) {
				this.payClickListener = payClickListener;
				this.dialog = dialog;
			}
		}
	}

	/**
	 * Closing the not-enough-points dialog inside a viewer finishes that viewer.
	 */
	private void showNotEnoughIntegral() {
		IntegralDialog.showAlertDialog(activity,
				CmsStrings.integral_not_enough, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (activity instanceof ArticleViewActivity
								|| activity instanceof VideoArticleViewActivity
								|| activity instanceof PicArticleViewActivity) {
							activity.finish();
						}
					}
				});
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Fetches the detail only to learn the type and picks the viewer with the same 3/2/other rule
	 * as openArticle. Only the id is passed; on failure it falls back to the text viewer.
	 */
	public void openArticleById(final String id) {
		CommonApiManager.getInstance().getCmsDetail(id, new ApiCallbacks.ApiCallback<com.ixdelin.mobile.module.common.models.Cms>() {
			@Override
			public void onSuccess(com.ixdelin.mobile.module.common.models.Cms model) {
				Intent i;
				if (model.getType() == 3) {
					i = new Intent(activity, VideoArticleViewActivity.class);
				} else if (model.getType() == 2) {
					i = new Intent(activity, PicArticleViewActivity.class);
				} else {
					i = new Intent(activity, ArticleViewActivity.class);
				}
				i.putExtra("id", id);
				activity.startActivity(i);
			}

			@Override
			public void onFail(Throwable error) {
				Intent i = new Intent(activity, ArticleViewActivity.class);
				i.putExtra("id", id);
				activity.startActivity(i);
			}
		});
    }

    public void setListener(PaidCallback listener) {
        this.listener = listener;
    }

    public interface PaidCallback {
        void onPaySuccess();
    }
}
