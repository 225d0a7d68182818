package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdelin.mobile.module.common.activities.PayActivity;

import java.util.List;

/**
 * Opens the cashier for a pay link ("/pay/{bill}" for the shop, "/mallpay/.../{bill}" for the
 * mall): the last path segment is the bill number handed to {@link PayActivity}.
 */
public class PayRouter {

    public static void openB2cPayLink(Context context, String... values) {
        open(context, values[0]);
    }

    public static void openBbcPayLink(Context context, String... values) {
        open(context, values[0]);
    }

    private static void open(Context context, String url) {
        List<String> segments = Uri.parse(url).getPathSegments();
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("bilNum", segments.get(segments.size() - 1));
        context.startActivity(intent);
    }
}
