/*
 * Registers two notification channels and builds notifications that open MainActivity when tapped.
 * createChannels sets up a general channel and an order channel with a custom ring, each keyed by
 * the package name plus a suffix. buildNotification picks one of these channels by type and
 * creates it on demand if it is still missing. showNotification goes through
 * buildMainNotification, which supplies the tap intent, and then posts the result under a
 * time-based ID. Below API 26 no channels exist, and the sound is set on each notification
 * instead.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.maxleap.utils.ManifestInfo;
import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.tiyu.gao.R;

import java.util.Locale;

public class NotificationHelper {

    /**
     * 创建通知栏渠道
     */
    public static void createChannels(Context context) {

        // Channels exist only from API 26; on older devices this returns at once, and
        // buildNotification sets the sound per notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //普通推送
        String universalId = context.getPackageName() + "07";
        // The general ID is the package name plus 07, so a package named a.b gives a.b07.
        // buildNotification builds the same string for types other than 1 and 3, so the two places
        // must stay in step.
        NotificationChannel universalChannel = notificationManager.getNotificationChannel(universalId);
        if (universalChannel == null) {
            // A channel's sound and importance can't be changed once it exists, so the null check
            // leaves an existing channel as it was first made; this channel gets no custom sound.
            createChannel(notificationManager, universalId, context.getString(R.string.push_new_message_notice), null);
        }
        //新订单推送
        Uri orderRingUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.order_ring);  // 添加自定义铃声
        // Suffix 10 names the order channel, which plays the order_ring raw resource instead of
        // the default sound.
        String orderId = context.getPackageName() + "10";
        NotificationChannel orderChannel = notificationManager.getNotificationChannel(orderId);
        if (orderChannel == null) {
            createChannel(notificationManager, orderId, context.getString(R.string.push_new_order_notice), orderRingUri);
        }
    }

    /**
     * Build notification
     */
    public static Notification buildNotification(Context context, int type, String title, String body,
                                                 PendingIntent contentIntent) {

        // 类型 1、3 使用带铃声的订单渠道
        Uri soundUri = null;
        if (type == 1 || type == 3) {
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.order_ring);  // 添加自定义铃声
        }
        // A null or empty title falls back to the app name from ManifestInfo.
        if (TextUtils.isEmpty(title)) {
            title = ManifestInfo.getAppName(context);
        }
        // The ticker text joins both parts: title Order and body Paid give "Order: Paid", and a
        // null body prints as null.
        final String fullMsg = String.format(Locale.getDefault(), "%s: %s", title, body);

        final String channelId;
        if (type == 1 || type == 3) {
            channelId = context.getPackageName() + "10";
        } else {
            channelId = context.getPackageName() + "07";
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The name passed here is push_new_message_notice for both IDs, so a channel first
            // created on this path for type 1 or 3 has that name together with the order sound.
            String name = context.getString(R.string.push_new_message_notice);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            if (notificationChannel == null) {
                createChannel(notificationManager, channelId, name, soundUri);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setChannelId(channelId)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setTicker(fullMsg)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setContentIntent(contentIntent);
            // decodeResource returns null when the resource can't be decoded as a bitmap, and in
            // that case the large icon stays unset.
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            builder.setAutoCancel(false);
            notification = builder.build();
            // ORing FLAG_AUTO_CANCEL after build makes the notification clear on tap, whatever the
            // builder was given.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setTicker(fullMsg)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setContentIntent(contentIntent);
            // Before API 26 the sound lives on the notification: the order ring for types 1 and 3,
            // and the system default otherwise.
            if (soundUri != null) {
                builder.setSound(soundUri);
            } else {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            builder.setAutoCancel(true);
            notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }

        return notification;
    }

    /**
     * Create notification channel
     */
    private static void createChannel(NotificationManager notificationManager, String channelId, String channelNm, Uri soundUri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelNm, importance);
        if (soundUri != null) {
            // Without a sound URI the channel keeps the system default notification sound.
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setSound(soundUri, attr);
        }
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static void showNotification(Context context, int type, String title, String body) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // The ID is the current time cast to int, which keeps only the low 32 bits and may be
        // negative. Calls in different milliseconds post separate notifications, while two calls
        // in the same millisecond share an ID and the second replaces the first.
        manager.notify((int) System.currentTimeMillis(), buildMainNotification(context, type, title, body));
    }

    public static Notification buildMainNotification(Context context, int type, String title, String body) {
        // Tapping opens MainActivity; the intent carries no extras, so the type and text are not
        // passed on.
        Intent mainIntent = new Intent(context, MainActivity.class);
        // Request code 0 with the same intent maps every call to one PendingIntent.
        // FLAG_UPDATE_CURRENT keeps it valid for notifications already posted.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return buildNotification(context, type, title, body, contentIntent);
    }
}
