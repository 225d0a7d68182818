/*
 * Reads a verification code from an input field and submits it to verify a community order. A
 * trimmed empty code shows a toast instead of calling the server. On success it posts a
 * CommunityOrderVerified event on the default EventBus, shows a success toast and finishes the
 * host activity; on failure it shows an error toast built from the throwable. Every toast uses the
 * context captured in onAttach.
 */
package app.base3;

import app.util.MessageUtil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.CommonLayoutRes;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.AMEvent;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;

public class OrderVerifyFragment extends Fragment {

    private Context context;
    /* 验证码输入框 */
    private EditText codeInput;

    private Button submitButton;

    public OrderVerifyFragment(){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeInput =  (EditText) view.findViewById(ResourceIds.verifyCodeInput);

        submitButton  = view.findViewById(ResourceIds.verifyButton);
        // The field is read at click time, so the latest entered code is sent; input made only of
        // spaces counts as empty after trimming.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    verifyOrder(code);
                } else {
                    MessageUtil.showToastText(context, context.getResources().getString(CommonStringRes.verifyCodeEmpty));
                }
            }
        });
    }

    private void verifyOrder(String code) {
        CommonApiManager.getInstance().verifyCommunityOrder(code, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                // The event goes out before the activity closes. getActivity() is checked because
                // the callback can arrive after the fragment is detached, when it returns null.
                EventBus.getDefault().post(new AMEvent.CommunityOrderVerified());
                MessageUtil.showNoticeToast(context, CommonStringRes.verifySuccess);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(context, t);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        return inflater.inflate(CommonLayoutRes.fragmentOrderVerify, null);
    }
}
