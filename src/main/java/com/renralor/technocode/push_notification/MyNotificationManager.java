/*
 * Builds and posts notifications through the system NotificationManager in three styles: big
 * picture, plain small, and big text. Each wraps the caller's Intent in an activity PendingIntent
 * with FLAG_UPDATE_CURRENT, auto-cancels on tap, sets default alerts and uses the launcher image
 * as large icon. The styles differ in ids: big picture reuses one fixed id so it replaces itself,
 * small notifications share one request code but get per-second ids, and big text uses the
 * per-second value for both.
 */
package com.renralor.technocode.push_notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.renralor.technocode.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class MyNotificationManager {

    /**
     * Used as both request code and notification id, so each big-picture notification replaces the
     * previous one.
     */
    public static final int ID_BIG_NOTIFICATION = 234;
    /**
     * Only a request code; the notification id comes from the clock.
     */
    public static final int ID_SMALL_NOTIFICATION = 235;

    private Context mCtx;

    private String TAG = MyNotificationManager.class.getSimpleName();

    int launcherIcon = R.mipmap.ic_main_launcher;
    int smallIcon = R.drawable.ic_bw;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }


    private int getSmallNotificationIcon() {
        // From Lollipop on, the status bar draws small icons from their alpha channel only, so the
        // separate smallIcon drawable is used there and the launcher image before that.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? smallIcon : launcherIcon;
    }

    public void showBigNotification(String title, String message, String imageUrl, Intent intent) {

        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx, ID_BIG_NOTIFICATION,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.e("big_picture_Style", "calleed");
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

        bigPictureStyle.setBigContentTitle(title);
        // Html.fromHtml strips markup for the summary line, while setContentText below receives
        // the message unchanged.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        // Downloads the image synchronously on the calling thread, so this method must not run on
        // the main thread; a failed download passes null.
        bigPictureStyle.bigPicture(getBitmapFromURL(imageUrl));

        Notification notification;

        // setSmallIcon is called twice; the later call with getSmallNotificationIcon decides the
        // icon.
        notification = new NotificationCompat.Builder(mCtx)
                .setSmallIcon(launcherIcon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setStyle(bigPictureStyle)
                .setSmallIcon(getSmallNotificationIcon())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), launcherIcon))
                .setContentText(message)
                .build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(ID_BIG_NOTIFICATION, notification);
    }

    public void showSmallNotification(String title, String message, Intent intent) {

        // One request code for every small notification, so intents for the same screen share a
        // single PendingIntent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx,
                ID_SMALL_NOTIFICATION,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Log.e("showSmallNotification", "calleed");


        // Seconds since the epoch, reduced modulo Integer.MAX_VALUE to fit an int; e.g. 5,001 ms
        // and 5,999 ms both give 5, so two notifications within one second share an id and the
        // second replaces the first.
        int uniqueId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);

        Notification notification;
        notification = new NotificationCompat.Builder(mCtx)
                .setSmallIcon(launcherIcon)
                .setTicker(title)
                .setWhen(0)
                .setSmallIcon(getSmallNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), launcherIcon))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentTitle(title)
                .setContentText(message).build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Log.e(TAG, "pending intent:" + resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // A per-second id lets small notifications stack, while under the shared request code
        // intents for different activities still get separate PendingIntents because Intent
        // matching compares the component.
        notificationManager.notify(uniqueId, notification);
    }

    public void showBigTextStyleNotification(String title, String message, Intent intent) {

        // The notification's own id is the request code, so each one keeps the extras (project) it was shown with.
        int uniqueId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx,
                uniqueId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Framework builder rather than NotificationCompat, so setStyle and BigTextStyle need API
        // 16 or later.
        Notification.Builder builder = new Notification.Builder(mCtx);

        Log.e("showBigTexotification", "calleed");
        Notification notification = builder.setSmallIcon(launcherIcon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(getSmallNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), launcherIcon))
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setDefaults(Notification.DEFAULT_SOUND)
                .build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Log.e(TAG, "pending intent:" + resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Same value as the request code: two big-text notifications in one second replace each
        // other and share one PendingIntent, whose extras FLAG_UPDATE_CURRENT takes from the later
        // intent.
        notificationManager.notify(uniqueId, notification);
    }


    /**
     * The method will return Bitmap from an image URL, or null if it could not be loaded
     */
    private Bitmap getBitmapFromURL(String imageUrl) {
        try {
            // MalformedURLException is an IOException, so a bad URL string also ends in null.
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream itself returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeStream(input);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
