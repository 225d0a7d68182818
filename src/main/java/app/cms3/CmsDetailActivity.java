/*
 * Shows one article's detail screen: loadCms fetches the article for cmsId through CmsManager,
 * closes the screen for unavailable ones, passes the rest through ArticleNavigator's access check,
 * and then bindCmsState fills the bottom bar. A failure whose message contains 40220 leads to
 * login, a level purchase dialog or a closing notice; any other failure closes the screen. A
 * browse reward runs alongside: logged-out users get a login prompt once, while logged-in users
 * get a countdown that pauses in onStop, resumes in onStart from the saved seconds and ends in an
 * addIntegral request. Likes, favourites, comments, replies and sharing go through onClick and
 * stay in step with the cms field and the views' selected flags.
 */
package app.cms3;

import app.util.LoginNavigator;
import app.util.AccountManager;
import app.util.DialogHelper;
import app.util.MessageUtil;
import app.util.ModuleRegistry;
import app.util.ShareHelper;
import app.cms.CmsManager;
import app.ids2.AnimRes;
import app.ids2.CmsColors;
import app.ids2.CmsDrawables;
import app.ids2.CmsStrings;
import app.ids2.LayoutRes;
import app.ids2.ViewRes;
import article.ArticleNavigator;
import dialog.CommentInputDialog;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.cms.activities.ReplyActivity;
import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.common.models.CmsModule;
import com.ixdelin.mobile.module.common.models.ShareContent;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 文章详情
 */
public class CmsDetailActivity extends CmsBaseActivity implements View.OnClickListener {
    public View commentBar;
    public ImageView enshrineIcon;
    public ImageView zanIcon;
    /**
     * Latest article passed to fetchCms's success callback; it is null until the first load and is
     * set even when the response is null, and onClick, share and onNetworkChanged all check it
     * before acting.
     */
    public Cms cms;
    public TextView browseCountdownView;
    public TextView zanCountView;
    /**
     * Only one countdown runs at a time: startBrowseCountdown cancels any previous timer before
     * replacing it, and onStop cancels the current one.
     */
    private CountDownTimer browseTimer;
    /**
     * Set once a logged-in user's reward has been armed, so later bindCmsState calls from reloads
     * neither start a second countdown nor send a second reward request.
     */
    private boolean browseGainChecked;
    /**
     * Limits the logged-out login prompt for the browse reward to once per activity instance, even
     * across reloads.
     */
    private boolean browseGainDialogShown;
    public String shareTitle;
    public String shareDesc;
    public String sharePicUrl;
    public String shareUrl;
    public String cmsId;

    /**
     * Set when the user leaves for the level purchase page, so onResume fetches the article again
     * on return.
     */
    public boolean needReload;

    public RelativeLayout bottomLayout;
    public RelativeLayout replyLayout;
    public TextView replyCountView;
    public EditText commentInput;
    public InputMethodManager inputMethodManager;
    public View commentSendButton;
    public Dialog commentDialog;
    public ProgressBar progressBar;
    /**
     * Whole seconds left in the browse countdown, saved on each tick so onStart can restart the
     * timer after onStop cancelled it; it is zero before the first tick and after the countdown
     * finishes.
     */
    private int remainingBrowseSeconds;
    /**
     * Blocks overlapping fetches in loadCms; each callback clears it, so a reload is possible
     * again after any outcome.
     */
    private boolean loading;
    /**
     * Account id read in onResume; while it is empty onResume keeps trying to read it, and share
     * adds it to the jump page parameters when present.
     */
    public String introducerId;
    /**
     * Created on the first valid article and reused for later reloads; its paid callback calls
     * loadCms again.
     */
    public ArticleNavigator accessController;
    /**
     * Set when a 40220 failure sends a logged-out user to login; if onResume still finds no
     * account id afterwards, the screen closes.
     */
    public boolean needLoginFinish;

    /**
     * Drawables restored when a like or favourite is removed; the selected drawables come from
     * CmsDrawables instead.
     */
    public int defaultZanIcon;
    public int defaultEnshrineIcon;

    /**
     * 文章浏览获取积分
     */
    private void rewardBrowseIntegral() {
        if (cms == null) {
            return;
        }
        // The toast appears only when the number returned by the server equals the article's
        // configured reward, so any other amount, or a missing field read as 0, shows nothing.
        CmsManager.getInstance().addIntegral(cms.getId(), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    // The body is read as text and parsed as JSON; a read or parse failure is only
                    // printed and the user sees nothing.
                    String body = responseBody.string();
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.optInt("number") == cms.getBrowseGainIntegralNum()) {
                        //如果能浏览获取积分，则显示
                        MessageUtil.showCustomToast(CmsDetailActivity.this,
                                String.format(getString(CmsStrings.browseGainIntegralToast), String.valueOf(cms.getBrowseGainIntegralNum())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Request failures are ignored, so the reward fails silently.
            @Override
            public void onFail(Throwable e) {
            }
        });
    }

    /**
     * Decides how the browse reward is offered: logged-out users see no countdown and, if the
     * reward is switched on, get a login prompt; logged-in users get a countdown of
     * leastBrowseDuration seconds, or an immediate reward when that duration is zero or less.
     */
    private void checkBrowseGain(Cms cms) {
        if (cms == null) {
            return;
        }
        if (AccountManager.getInstance().needLogin(this)) {
            browseCountdownView.setVisibility(View.GONE);

            if (!cms.isBrowseGainIntegralSwitch() || browseGainDialogShown) {
                return;
            }
            browseGainDialogShown = true;
            String gainCredit = String.format(getResources().getString(CmsStrings.browseGainIntegralLoginTip), Integer.valueOf(cms.getBrowseGainIntegralNum()));
            new AlertDialog.Builder(this).setMessage(gainCredit).setPositiveButton(CmsStrings.goLogin, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the user to login; the dialog is not shown again in this instance
                    // because browseGainDialogShown stays set.
                    LoginNavigator.loginWithVisitorCheck(CmsDetailActivity.this);
                }
            })
                    .setNegativeButton(CmsStrings.cancel, null).create().show();
        } else {
            // A disabled reward, or one already armed, returns so a rebind does not restart the
            // countdown; the view stays visible only while a countdown is still running.
            if (!cms.isBrowseGainIntegralSwitch() || browseGainChecked) {
                if (!cms.isBrowseGainIntegralSwitch() || remainingBrowseSeconds <= 0) {
                    browseCountdownView.setVisibility(View.GONE);
                }
                return;
            }
            int leastBrowseDuration = cms.getLeastBrowseDuration();
            // Marked before starting, so the early return above catches every later call,
            // including when the reward was granted immediately.
            browseGainChecked = true;
            // For example, a duration of 90 starts a 90-second countdown, first shown as 1 minute,
            // while 0 sends the reward request at once.
            if (leastBrowseDuration > 0) {
                startBrowseCountdown(leastBrowseDuration);
            } else {
                rewardBrowseIntegral();
            }
        }
    }

    /**
     * Starts or restarts the visible countdown for the given seconds; onStart passes the saved
     * remainder, so a 90-second countdown stopped at 40 resumes as a new 40-second timer.
     */
    private void startBrowseCountdown(int seconds) {
        if (browseTimer != null) {
            browseTimer.cancel();
        }
        // The text is set before the timer starts, so the view shows the full duration rather than
        // an earlier value.
        updateCountdownText(seconds);
        browseCountdownView.setVisibility(View.VISIBLE);
        // Total duration in milliseconds, ticking once per second.
        browseTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so 4999 ms left is shown and saved as 5.
                int remaining = (int) ((millisUntilFinished + 999) / 1000);
                remainingBrowseSeconds = remaining;
                updateCountdownText(remaining);
            }

            @Override
            public void onFinish() {
                // Clearing the remainder stops onStart from restarting a countdown that has
                // already finished.
                remainingBrowseSeconds = 0;
                browseCountdownView.setVisibility(View.GONE);
                // The reward is requested only when the timer runs to the end, so time spent with
                // the screen stopped does not count.
                rewardBrowseIntegral();
            }
        }.start();
    }

    /**
     * From 60 seconds upward the text shows whole minutes rounded down, so 119 shows 1 minute and
     * 59 shows 59 seconds.
     */
    private void updateCountdownText(int second) {
        if (second >= 60) {
            int mins = second / 60;
            browseCountdownView.setText(String.format(getString(CmsStrings.browseCountdownMinutes), mins));
        } else {
            browseCountdownView.setText(String.format(getString(CmsStrings.browseCountdownSeconds), second));
        }
    }

    @Override
    protected void onNetworkChanged(boolean available) {
        super.onNetworkChanged(available);
        // Retries only when the network comes back, no request is in flight and no article has
        // been loaded yet.
        if (available && !loading && cms == null) {
            loadCms();
        }
    }

    /**
     * Fetches the article for cmsId and routes the result: a valid one passes the access check and
     * is bound, while a failure ends in login, a dialog or finish. It is called from onResume,
     * onNetworkChanged, the paid callback and after a comment is posted.
     */
    public void loadCms() {
        if (loading) {
            return;
        }
        // The progress bar stays visible until one of the callbacks hides it.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        CmsManager.getInstance().fetchCms(cmsId, new ApiCallback<Cms>() {
            @Override
            public void onSuccess(Cms cms) {
                progressBar.setVisibility(View.GONE);
                CmsDetailActivity.this.cms = cms;
                loading = false;
                // An article is shown only if it is present and valid and its end time, compared
                // with the device clock in milliseconds, has not passed.
                if (CmsDetailActivity.this.cms == null || !CmsDetailActivity.this.cms.isValid() || CmsDetailActivity.this.cms.getEnd() < System.currentTimeMillis()) {
                    //文章已经下线，不能阅读
                    MessageUtil.showToastRes(CmsDetailActivity.this, CmsStrings.cmsUnavailable);
                    CmsDetailActivity.this.finish();
                } else {
                     // The navigator is built once; after a successful payment it reloads the
                     // article so the now-paid content gets bound.
                     if (accessController == null) {
                            accessController = new ArticleNavigator(CmsDetailActivity.this);
                            accessController.setListener(new ArticleNavigator.PaidCallback() {
                                @Override
                                public void onPaySuccess() {
                                    loadCms();
                                }
                            });
                        }

                    // Binding happens only when onArticleClick returns true; otherwise nothing is
                    // bound here.
                    if (accessController.onArticleClick(CmsDetailActivity.this.cms)) {
                        bindCmsState(cms);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                progressBar.setVisibility(View.GONE);
                loading = false;
                // A message containing 40220 takes the access path below; any other failure closes
                // the screen, with an error toast only when isTranslucent() returns true.
                if (e.getMessage() != null && e.getMessage().contains(String.valueOf(40220))) {
                    // A logged-out user is sent to login, and onResume closes the screen if they
                    // return still without an account id.
                    if (AccountManager.getInstance().needLogin(CmsDetailActivity.this)) {
                        needLoginFinish = true;
                        LoginNavigator.loginWithVisitorCheck(CmsDetailActivity.this);
                    }
                    else {
                        String err = "";
                        try {
                               // The message is parsed as JSON for its errorMessage field; if
                               // parsing fails, err stays empty and the notice below shows no
                               // text.
                               err = new JSONObject(e.getMessage()).optString("errorMessage");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // When this integer resource equals 1, the user is offered the level
                        // purchase dialog instead of the plain notice, using errorMessage from the
                        // same JSON.
                        if (getResources().getInteger(AnimRes.animResId) == 1) {
                            if (AccountManager.getInstance().needLogin(CmsDetailActivity.this)) {
                                needLoginFinish = true;
                                LoginNavigator.loginWithVisitorCheck(CmsDetailActivity.this);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(e.getMessage());
                                    showLevelBuyDialog(jsonObject.optString("errorMessage"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            // The plain notice cannot be cancelled, and its only button closes the
                            // screen.
                            new AlertDialog.Builder(CmsDetailActivity.this)
                                    .setTitle(CmsStrings.tipTitle)
                                    .setMessage(err)
                                    .setPositiveButton(CmsStrings.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                } else {
                    if (isTranslucent()) {
                        MessageUtil.showErrorToast(CmsDetailActivity.this, e);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Shows the title, and for an article whose module is not permanent and whose expiration time
     * is nonzero appends a remaining-time hint measured against the server time carried by the
     * article rather than the device clock.
     */
    public void showTitleWithExpiry(TextView titleView, Cms cms) {
        CmsModule cmsModule = ModuleRegistry.findModule(this, cms.getModel());
        if ((cmsModule != null && !cmsModule.isForever()) && (cms.getExpirationTime() != 0)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            long time = cms.getExpirationTime() - cms.getServiceTime();
            String showText;
            // Anything up to one minute, including an expiry already past, shows 1 minute;
            // otherwise values are rounded down, so 90 minutes (5,400,000 ms) shows 1 hour and 50
            // hours shows 2 days.
            if (time <= 1000 * 60) {
                showText = String.format(getString(CmsStrings.expireInMinutes), 1);
            } else if (time < 1000 * 60 * 60) {
                int showTime = (int) (time / (1000 * 60));
                showText = String.format(getString(CmsStrings.expireInMinutes), showTime);
            } else if (time < 1000 * 60 * 60 * 24) {
                int showTime = (int) (time / (1000 * 60 * 60));
                showText = String.format(getString(CmsStrings.expireInHours), showTime);
            } else {
                int showTime = (int) (time / (1000 * 60 * 60 * 24));
                showText = String.format(getString(CmsStrings.expireInDays), showTime);
            }
            String text = cms.getTitle() + showText;
            stringBuilder.append(text);
            // The spans cover only the appended hint, starting at the title length, so the title
            // keeps the view's own style; the size 14 is in dip because the second argument is
            // true.
            int start = cms.getTitle().length();
            int end = text.length();
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(CmsColors.expireHint)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new AbsoluteSizeSpan(14, true), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(stringBuilder);
        } else {
            titleView.setText(cms.getTitle());
        }
    }

    public void updateReplyCount() {
        // A count of zero or less hides the badge instead of showing 0; cms must already be
        // loaded.
        if (cms.getReplyEnableCount() <= 0) {
            replyCountView.setVisibility(View.GONE);
        } else {
            replyCountView.setVisibility(View.VISIBLE);
            replyCountView.setText(String.valueOf(cms.getReplyEnableCount()));
        }
    }

    public void updateZanCount() {
        // Like the reply count, zero or less hides the badge, which is how unliking the only like
        // makes it disappear.
        if (cms.getZanCount() <= 0) {
            zanCountView.setVisibility(View.GONE);
        } else {
            zanCountView.setVisibility(View.VISIBLE);
            zanCountView.setText(String.valueOf(cms.getZanCount()));
        }
    }

    public void share() {
        // Nothing is shared until an article is loaded and shareUrl has a value.
        if (cms == null || TextUtils.isEmpty(shareUrl)) {
            return;
        }
        // This local cmsId holds the article's model and forms the page path, while this.cmsId,
        // the article id, is the second segment of the page parameter.
        String cmsId = cms.getModel();
        String path = ShareHelper.buildH5Url(this, "/pages/articles/" + cmsId +"/detail/index", cmsId + "/" + this.cmsId);
        // When this boolean resource is true, the default path is replaced by an article_detail
        // jump page built from the article id and, if known, introducerId.
        if(getResources().getBoolean(LayoutRes.layoutResId)){
            HashMap<String, String> params = new HashMap<>();
            params.put("id", cms.getId());
            if(!TextUtils.isEmpty(introducerId))
                params.put("introducerId", introducerId);
            path = ShareHelper.buildJumpPage(this, "article_detail", params);
        }
        // The mini program path computed above, the share texts and the article id as circle share
        // id all go into a single share request.
        ShareContent shareContent = new ShareContent.Builder().
                title(shareTitle).desc(shareDesc).picUrl(sharePicUrl).
                shareUrl(shareUrl).
                circleShare(true).
                circleShareType(3).
                miniProgramPath(path).
                circleShareId(cms.getId()).
                build();
        ShareHelper.shareWithDomain(this, shareContent);
    }

    public void showCommentDialog() {
        // The dialog and its views are built once and reused; later calls only show it again.
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(this);
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            commentInput = (EditText) commentDialog.findViewById(ViewRes.commentInput);
            // This flag keeps editing inside the dialog instead of switching to a full-screen
            // extract editor in landscape.
            commentInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            commentSendButton = commentDialog.findViewById(ViewRes.commentSend);
            commentSendButton.setOnClickListener(this);
            // Dismissing, whether after a send or by touching outside, clears any unsent text.
            commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    commentInput.setText("");
                }
            });
            commentDialog.setCanceledOnTouchOutside(true);
            // Zero padding, bottom gravity, full width and wrapped height place the dialog as a
            // bar along the bottom edge.
            WindowManager.LayoutParams lp = commentDialog.getWindow().getAttributes();
            commentDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            commentDialog.getWindow().setGravity(Gravity.BOTTOM);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            commentDialog.getWindow().setAttributes(lp);
        }
        commentDialog.show();
        // Focus and the keyboard are requested 200 ms after show, so the dialog window is already
        // showing when the input asks for focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentInput.setFocusable(true);
                commentInput.setFocusableInTouchMode(true);
                commentInput.requestFocus();
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    public void showLevelBuyDialog(String text) {
        new AlertDialog.Builder(this)
                .setTitle(CmsStrings.tipTitle)
                .setMessage(text)
                .setPositiveButton(CmsStrings.goLevelBuy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Makes onResume fetch the article again when the user comes back from the
                        // purchase page.
                        needReload = true;
                        Intent intent = new Intent();
                        // Builds a deep link from the app scheme string and opens it through the
                        // custom goto action.
                        intent.setData(Uri.parse(getString(CmsStrings.appScheme).concat("://module.account.levelbuy")));
                        intent.setAction("ixdelin.action.goto");
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(CmsStrings.exitReading, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Applies a loaded article to the bottom bar: selected drawables are set only for a true
     * favourite or like state, comment visibility follows the article's switch, and then the
     * reward check and both counts run.
     */
    protected void bindCmsState(Cms cms) {
        enshrineIcon.setSelected(cms.isEnshrine());
        if (cms.isEnshrine()) {
            enshrineIcon.setImageResource(CmsDrawables.enshrineSelected);
        }
        // The like state lives in zanCountView's selected flag, which onClick reads to choose
        // between like and unlike.
        zanCountView.setSelected(cms.isZan());
        if (cms.isZan()) {
            zanIcon.setImageResource(CmsDrawables.zanSelected);
        }
        //如果设置禁止评论，又没有评论则隐藏评论图标
        if(cms.isSupportComment()){
            commentBar.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
        }else {
            // With comments turned off, the input bar keeps its space as INVISIBLE, and this.cms,
            // the same object loadCms passes in, decides whether the reply entry stays.
            commentBar.setVisibility(View.INVISIBLE);
            if(this.cms.getReplyEnableCount()<=0){
                replyLayout.setVisibility(View.INVISIBLE);
            }else {
                replyLayout.setVisibility(View.VISIBLE);
            }
        }

        // Runs on every bind, and the browse flags keep reloads from arming the reward again.
        checkBrowseGain(cms);
        updateZanCount();
        updateReplyCount();
    }

    @Override
    public void onClick(View v) {
        // Every button is ignored until an article has loaded.
        if(cms==null)
            return;
        final int id = v.getId();
        if (ViewRes.zanButton == id) {
            if (AccountManager.getInstance().needLogin(this)) {
                LoginNavigator.loginWithVisitorCheck(this);
            } else {
                // The selected flags decide between adding and removing, so they must match the
                // state set by bindCmsState or the last successful request.
                if (zanCountView.isSelected()) {
                    cancelZan(cmsId);
                } else {
                    zan(cmsId);
                }
            }
        } else if (ViewRes.replyButton == id || ViewRes.replyEntry == id) {
            // Passes the article id, the comment and audit switches and the module so the reply
            // screen can apply them.
            Intent intent = new Intent(this, ReplyActivity.class);
            intent.putExtra("intent_key_cms_id_key", cmsId);
            intent.putExtra("intent_key_cms_enable_key", cms.isSupportComment());
            intent.putExtra("intent_key_cms_audit_enable_key", cms.isSupportCommentAudit());
            intent.putExtra("intent_key_module_key", cms.getModel());
            startActivityForResult(intent, 13);
        } else if (ViewRes.commentButton == id) {
            showCommentDialog();
        } else if (ViewRes.commentSend == id) {
            if (AccountManager.getInstance().needLogin(this)) {
                LoginNavigator.loginWithVisitorCheck(this);
            } else {
                // Posts the typed text as it is; on success the dialog closes, clearing the input,
                // and the article reloads so the counts refresh.
                CmsManager.getInstance().postReply(cmsId, commentInput.getText().toString(), new ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        commentDialog.dismiss();
                        loadCms();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(CmsDetailActivity.this, e);
                    }
                });
            }
        } else if(ViewRes.actionButton == id){
            // Forwarded to the protected hook below, which does nothing in this class.
            onActionClick(v);
        } else if (ViewRes.enshrineButton == id) {
            if (AccountManager.getInstance().needLogin(CmsDetailActivity.this)) {
                LoginNavigator.loginWithVisitorCheck(CmsDetailActivity.this);
            } else {
                if (enshrineIcon.isSelected()) {
                    removeEnshrine(cmsId);
                } else {
                    addEnshrine(cmsId);
                }
            }
        } else if (ViewRes.shareButton == id) {
            share();
        }
    }

    public void openLogin() {
        DialogHelper.showDelayedToast(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty introducerId means no account id was known yet: once one can be read, for
        // example after login, the article loads; if a 40220 failure required login and there is
        // still no id, the screen closes. Otherwise needReload triggers a fetch after the purchase
        // page.
        if (TextUtils.isEmpty(introducerId)) {
            introducerId = AccountManager.getInstance().getId(this);
            if (!TextUtils.isEmpty(introducerId)) {
                loadCms();
            }else if(needLoginFinish){
                finish();
            }
        } else if (needReload) {
            loadCms();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes an interrupted countdown from the saved remainder; together with onStop, this
        // means browse time counts only while the screen is started.
        if (remainingBrowseSeconds > 0) {
            startBrowseCountdown(remainingBrowseSeconds);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (browseTimer != null) {
            browseTimer.cancel();
        }
    }

    protected void onActionClick(View v){

    }

    /**
     * On success the icon switches to its selected state and drawable; on failure it stays
     * unchanged and a centered toast explains.
     */
    public void addEnshrine(String id) {
        CmsManager.getInstance().postFavor(id, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                MessageUtil.showNoticeToast(CmsDetailActivity.this, CmsStrings.enshrineSuccess);
                enshrineIcon.setSelected(true);
                enshrineIcon.setImageResource(CmsDrawables.enshrineSelected);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showCenteredToast(CmsDetailActivity.this, CmsStrings.enshrineFailed);
            }
        });
    }

    /**
     * On success the icon returns to defaultEnshrineIcon and its selected flag clears; on failure
     * it is left as it was.
     */
    public void removeEnshrine(String id) {
        CmsManager.getInstance().unfavor(id, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                MessageUtil.showNoticeToast(CmsDetailActivity.this, CmsStrings.unenshrineSuccess);
                enshrineIcon.setSelected(false);
                enshrineIcon.setImageResource(defaultEnshrineIcon);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showCenteredToast(CmsDetailActivity.this, CmsStrings.unenshrineFailed);
            }
        });
    }

    /**
     * The count is adjusted locally instead of reloading, so 5 becomes 4 and updateZanCount hides
     * the badge at 0; failures change nothing and show nothing.
     */
    public void cancelZan(String id) {
        CmsManager.getInstance().unzan(id, new com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                zanCountView.setSelected(false);
                zanIcon.setImageResource(defaultZanIcon);
                cms.setZanCount(cms.getZanCount() - 1);
                updateZanCount();
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
    }

    /**
     * The same as cancelZan in the other direction: it marks the like as selected, swaps in the
     * selected drawable and adds one locally, so 4 becomes 5.
     */
    public void zan(String id) {
        CmsManager.getInstance().zan(id, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                zanCountView.setSelected(true);
                zanIcon.setImageResource(CmsDrawables.zanSelected);
                cms.setZanCount(cms.getZanCount() + 1);
                updateZanCount();
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
    }
}
