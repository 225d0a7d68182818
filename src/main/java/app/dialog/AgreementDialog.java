/*
 * Shows a consent dialog that cannot be cancelled. One inflated layout holds two panels, a main
 * panel with the agreement text and a detail panel, and only one is visible at a time. The
 * constructor builds the Dialog and wires every button and clickable phrase to the
 * AgreementListener, skipping each call when the listener is null. Disagree reports to the
 * listener and then dismisses; agree reports and switches back to the main panel without
 * dismissing. show() must come after construction and always resets to the main panel, so a
 * reopened dialog never starts on the detail panel.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.LayoutRes;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.StyleRes;
import privacy.AgreementListener;

public class AgreementDialog {

    /**
     * Cast to Activity in dismissDialog, so it must be an Activity whenever that method is called.
     */
    private Context context;

    private Dialog dialog;

    private AgreementListener listener;

    private LinearLayout mainLayout;

    private TextView contentText;

    private Button showDetailButton;

    private Button disagreeButton;

    private LinearLayout detailLayout;

    private TextView privacyLink;

    private TextView agreeButton;

    /**
     * The Dialog must exist before initViews runs, because initViews sets its content view on it.
     */
    public AgreementDialog(Context context, AgreementListener listener) {
        this.context = context;
        this.listener = listener;

        // ⚡⚡⚡ 第① 步
        dialog = new Dialog(this.context, StyleRes.baseDialog);

        // ⚡⚡⚡ 第② 步：填充布局
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so layout_ attributes on the root element of the layout are
        // ignored.
        View rootView = inflater.inflate(LayoutRes.agreementDialog, null);
        dialog.setContentView(rootView);

        mainLayout = rootView.findViewById(ResourceIds.mainLayout);
        contentText = rootView.findViewById(ResourceIds.contentText);
        showDetailButton = rootView.findViewById(ResourceIds.showDetailButton);
        disagreeButton = rootView.findViewById(ResourceIds.disagreeButton);
        detailLayout = rootView.findViewById(ResourceIds.detailLayout);
        privacyLink = rootView.findViewById(ResourceIds.privacyLink);
        agreeButton = rootView.findViewById(ResourceIds.agreeButton);

        showDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both panels live in the same content view, so switching them is only a
                // visibility change.
                mainLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisagree();
                }

                // Dismissal runs after the callback and does not depend on it, so it still happens
                // when the listener is null.
                dismissDialog();
            }
        });

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyLinkClick();
                }
            }
        });

        // Reports the consent and returns to the main panel; the listener dismisses.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }

                showMain();
            }
        });

        // 创建一个SpannableString对象来设置协议文本
        String agreementText = context.getString(CommonStringRes.agreementText);
        SpannableString spannableString = new SpannableString(agreementText);

        // 设置点击事件和样式
        int privacyEnd = agreementText.indexOf("《隐私政策》") + "《隐私政策》".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onPrivacyPolicyClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(android.graphics.Color.parseColor("#1B9DFF"));
                ds.setUnderlineText(false); // 不显示下划线
            }
        }, agreementText.indexOf("《隐私政策》"), privacyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Found and spanned in the same way as the first marker, independently of it, so the two
        // phrases may appear in either order.
        int userAgreementEnd = agreementText.indexOf("《用户协议》") + "《用户协议》".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onUserAgreementClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(android.graphics.Color.parseColor("#1B9DFF"));
                ds.setUnderlineText(false); // 不显示下划线
            }
        }, agreementText.indexOf("《用户协议》"), userAgreementEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans still draw but their onClick never fires
        // on touch.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spannableString);
    }

    public void dismissDialog() {
        // Dismisses only when the dialog is showing and its Activity is not finishing, so a call
        // made while the Activity is closing does nothing.
        if (dialog != null && dialog.isShowing()) {
            if (!((Activity) context).isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Switches panels without changing whether the dialog is showing; the agree handler uses it.
     */
    public void showMain() {
        mainLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
    }

    public void show() {
        dialog.show();
        // Both cancel flags are false, so Back and outside taps do not close the dialog and only
        // dismissDialog does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        mainLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
    }

}
