/*
 * Creates the app's notification channels and builds and posts its notifications. The "calling"
 * channel is low-importance and silent, and ForegroundCallManager uses it for ongoing
 * notifications; the "message" and "call_order" channels are high-importance with sound and
 * vibration. buildLocalNotification wraps buildNotification with a tap intent to
 * LocalNotificationActivity. Message notifications get increasing ids that are stored in ids, so
 * cancelAll can remove them when the app comes to the foreground. The persistent message uses the
 * fixed id -2, which is outside that list and is removed by cancelPersistent. The channels exist
 * only after the first getInstance call.
 */
package app.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.notification.LocalNotificationActivity;
import com.xiangsi.live.R;

import java.util.LinkedList;
import java.util.List;

public class NotificationHelper {
    /**
     * Starts at 1 and only grows, so message ids never equal the fixed persistent id -2.
     */
    public int idCounter = 1;
    /**
     * Ids of the message notifications posted since the last cancelAll.
     */
    public final List<Integer> ids = new LinkedList<>();
    public static NotificationHelper instance;
    /**
     * The peer of the call on screen, whose message notifications are held; null when none.
     */
    public Long chatUserId;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public NotificationHelper() {
        // Channels exist only on API 26 and later; on older versions NotificationCompat ignores
        // the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建渠道
            NotificationChannel channelCalling = new NotificationChannel("calling", Utils.getApp().getString(R.string.app_notification_channel_name_calling), NotificationManager.IMPORTANCE_LOW);
            channelCalling.setShowBadge(false);
            channelCalling.setSound(null, null);
            channelCalling.enableLights(false);
            channelCalling.enableVibration(false);
            NotificationManagerCompat.from(Utils.getApp()).createNotificationChannel(channelCalling);
            NotificationChannel channelMessage = new NotificationChannel("message", Utils.getApp().getString(R.string.app_notification_channel_name_message), NotificationManager.IMPORTANCE_HIGH);
            channelMessage.setShowBadge(true);
            AudioAttributes soundAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT)
                    .build();
            // The sound is named by a numeric resource id inside an android.resource URI under the
            // app's package.
            channelMessage.setSound(Uri.parse("android.resource://" + Utils.getApp().getPackageName() + "/2131755009"), soundAttributes);
            channelMessage.enableLights(true);
            channelMessage.enableVibration(true);
            // The pattern alternates wait and vibrate times in milliseconds: no delay, then one
            // 300 ms buzz.
            channelMessage.setVibrationPattern(new long[]{0, 300});
            NotificationManagerCompat.from(Utils.getApp()).createNotificationChannel(channelMessage);
            NotificationChannel channelCall = new NotificationChannel("call_order", Utils.getApp().getString(R.string.app_notification_channel_name_call_order), NotificationManager.IMPORTANCE_HIGH);
            channelCall.setShowBadge(true);
            AudioAttributes callSoundAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST)
                    .build();
            channelCall.setSound(Uri.parse("android.resource://" + Utils.getApp().getPackageName() + "/2131755008"), callSoundAttributes);
            channelCall.enableLights(true);
            channelCall.enableVibration(true);
            // Read as wait and vibrate in turn: no delay, vibrate 1000 ms, pause 1000, vibrate
            // 2000, pause 2000, vibrate 1000.
            channelCall.setVibrationPattern(new long[]{0, 1000, 1000, 2000, 2000, 1000});
            NotificationManagerCompat.from(Utils.getApp()).createNotificationChannel(channelCall);
        }
        // clear shown message notifications once the app comes to the foreground
        AppUtils.registerAppStatusChangedListener(new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                cancelAll();
            }

            @Override
            public void onBackground(Activity activity) {
            }
        });
    }

    public Notification buildNotification(Context context, Intent intent, String channelId, String title, String content, boolean persistent) {
        //跳转
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        //通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setOngoing(persistent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_ic_launcher))
                .setSmallIcon(R.mipmap.app_ic_launcher)
                .setContentIntent(pendingIntent);
        return builder.build();
    }

    /**
     * Tapping the notification opens LocalNotificationActivity; ForegroundCallManager uses this
     * with a null title.
     */
    public Notification buildLocalNotification(Context context, String channelId, String title, String content, boolean persistent) {
        Intent intent = LocalNotificationActivity.createIntent(context);
        return buildNotification(context, intent, channelId, title, content, persistent);
    }

    public final int nextId() {
        return idCounter++;
    }

    public void setChatUserId(Long userId) {
        chatUserId = userId;
    }

    /**
     * Whether a message from the user gets a notification: not while in a call with it.
     */
    public boolean isNotifiable(long senderId) {
        // The null check has to come first, because the comparison unboxes chatUserId.
        return chatUserId == null || chatUserId != senderId;
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }

    public final void cancelAll() {
        // Only the tracked message ids are cancelled; the persistent id -2 and the service's
        // notification are left alone.
        for (Integer id : ids) {
            NotificationManagerCompat.from(Utils.getApp()).cancel(id);
        }
        ids.clear();
    }

    public void cancelPersistent() {
        // Cancels the fixed id that showPersistentMessage posts under.
        NotificationManagerCompat.from(Utils.getApp()).cancel(-2);
    }

    //新消息
    public int showMessageNotification(String title, String content) {
        // Each call posts under a fresh id, so messages stack instead of replacing each other; the
        // returned id lets the caller cancel that one message.
        Notification notification = buildLocalNotification(Utils.getApp(), "message", title, content, false);
        int id = nextId();
        ids.add(id);
        NotificationManagerCompat.from(Utils.getApp()).notify(id, notification);
        return id;
    }

    public void showPersistentMessage(String title, String content) {
        Notification notification = buildLocalNotification(Utils.getApp(), "message", title, content, true);
        // The fixed id -2 means each call replaces the previous persistent message.
        NotificationManagerCompat.from(Utils.getApp()).notify(-2, notification);
    }
}
