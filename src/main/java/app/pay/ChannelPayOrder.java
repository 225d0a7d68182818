/*
 * A pay order that names its payment channel directly and writes the channel, bill number, fee,
 * subject and extras to JSON.
 */
package app.pay;

import com.maxleap.utils.JSONBuilder;
import com.ixdelin.mobile.module.common.pay.OnPayListener;
import com.ixdelin.mobile.module.common.pay.PayOrder;

import java.util.Map;

import org.json.JSONObject;

public class ChannelPayOrder extends PayOrder {
    private String channel;

    public ChannelPayOrder(String billNum, Map<String, String> extras, String subject, int expire, String channel, OnPayListener onPayListener) {
        // Source, activity and callback are passed as null and the fee as 0; expire fills the base
        // class's timeout slot.
        super(null, null, billNum, 0, extras, null, subject, expire, onPayListener);
        this.channel = channel;
    }

    @Override
    protected JSONObject buildJson() {
        // extras is written only when it is non-empty, and unlike WebPayOrder, no billTimeout key
        // is added.
        JSONBuilder jsonBuilder = new JSONBuilder()
                .putAlways("channel", channel)
                .putAlways("billNum", billNum)
                .putAlways("totalFee", totalFee)
                .putAlways("subject", subject)
                .putIfNotEmpty("extras", JSONBuilder.wrap(extras).build());

        return jsonBuilder.build();
    }

}
