package app.pay;

import android.app.Activity;

import com.maxleap.MLIapTransaction;
import com.maxleap.utils.JSONBuilder;
import com.ixdelin.mobile.module.common.pay.OnPayListener;
import com.ixdelin.mobile.module.common.pay.PayOrder;

import java.util.Map;

import org.json.JSONObject;

/**
 * Web pay order that sends currency plus return and cancel URLs along with the common order fields
 * from PayOrder.
 */
public class WebPayOrder extends PayOrder {
    private String currency;
    private String returnUrl;
    private String cancelUrl;

    /**
     * @param source    从哪里支付
     * @param activity  来自页面
     * @param billNum   订单编号
     * @param totalFee  总费用
     * @param extras    额外参数
     * @param callback  支付回调
     * @param subject   标题
     * @param timeout   订单过期时间
     * @param currency  币种
     * @param returnUrl 支付结束返回url
     * @param cancelUrl 支付取消返回url
     * @param onPayListener 支付监听器
     */
    public WebPayOrder(MLIapTransaction.PaySource source, Activity activity, String billNum, Integer totalFee, Map<String, String> extras, PayCallback callback, String subject, int timeout, String currency, String returnUrl, String cancelUrl, OnPayListener onPayListener) {
        // The parent keeps the common fields. Only the three web-specific values are stored here.
        super(source, activity, billNum, totalFee, extras, callback, subject, timeout, onPayListener);
        this.currency = currency;
        this.returnUrl = returnUrl;
        this.cancelUrl = cancelUrl;
    }

    @Override
    protected JSONObject buildJson() {
        // The channel is read from the parent's payChannel, not passed in. Currency and both URLs
        // go out exactly as given to the constructor, with no checks here.
        JSONBuilder jsonBuilder = new JSONBuilder()
                .putAlways("channel", payChannel.get())
                .putAlways("billNum", billNum)
                .putAlways("totalFee", totalFee)
                .putAlways("subject", subject)
                .putAlways("currency",currency)
                .putAlways("returnUrl",returnUrl)
                .putAlways("cancelUrl",cancelUrl)
                .putIfNotEmpty("extras", JSONBuilder.wrap(extras).build())
                .putIfNotNull("billTimeout", billTimeout);
        return jsonBuilder.build();
    }
}
