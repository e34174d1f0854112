/*
 * Handles each Firebase Cloud Messaging push on this service. It logs the payload, reads a title
 * and a notification type from the JSON in the "notification" data entry, downloads an icon image
 * over HTTP and sets a pending-notification flag in the injected preferences. When the stored
 * notification setting is 1 and the push carries a title, sendNotification takes one of two paths.
 * For the account-deleted title it signs the user out. For any other title it posts a system
 * notification that opens the dashboard or the splash screen when tapped, then sends a
 * "notificationListener" broadcast.
 */
package com.school.stjoseph.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.school.stjoseph.R;
import com.school.stjoseph.activity.DashBoardActivity;
import com.school.stjoseph.activity.LoginActivity;
import com.school.stjoseph.activity.SplashActivity;
import com.school.stjoseph.app.EdukoolApplication;
import com.school.stjoseph.fragment.AssignmentFragment;
import com.school.stjoseph.utils.Constants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessaging extends FirebaseMessagingService {
    /**
     * These are fields of the service object, not locals. type is set only when the notification
     * JSON parses with a notifType, so otherwise the value from an earlier push on this instance
     * is reused.
     */
    String message = null, type = "", imageUri = "";
    String TAG = "FirebaseMessagings";
    Bitmap bitmap;
    SharedPreferences.Editor editor;

    /**
     * Package-visible rather than private because FirebaseMessaging_MembersInjector assigns it
     * directly; it stays null until the inject call further down in onMessageReceived.
     */
    @Inject
    SharedPreferences sharedPreferences;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d("FirebaseMessagings", "onMessageReceived: " + remoteMessage.getNotification());

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        //Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        //Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }
        // The "notification" data entry is itself a JSON string. A parse failure or a missing
        // notifType throws JSONException, which is only logged, so message may already hold the
        // new title while type keeps its old value.
        if (remoteMessage.getData().get("notification") != null) {
            try {
                JSONObject jsonObject = new JSONObject(remoteMessage.getData().get("notification"));
                if (jsonObject.has("title")) {
                    message = jsonObject.getString("title");
                }
                type = jsonObject.getString("notifType");
                Log.e("type", "" + type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (remoteMessage.getData().get("image") != null)
            imageUri = remoteMessage.getData().get("image");

        String msg = remoteMessage.getData().get("message");

        Gson gson = new Gson();

        System.out.println("getNotification ==> " + remoteMessage.getData().get("title"));
        // Must run before the injection below; a push without a "title" data entry uses the S3
        // path here, and titles containing "message" carry a full icon URL instead of a path
        // under the S3 base.
        if (remoteMessage.getData().get("title") != null && remoteMessage.getData().get("title").contains("message")) {
            bitmap = getBitmapfromUrl(remoteMessage.getData().get("icon"));
        } else {
            // String concatenation turns a missing "icon" entry into the text null at the end of
            // the path rather than failing here.
            bitmap = getBitmapfromUrl(getString(R.string.s3_baseurl) + getString(R.string.s3_schools) + remoteMessage.getData().get("icon"));
        }

        // Fills sharedPreferences through the application's component; every preference access in
        // this class comes after this call.
        EdukoolApplication.getContext().getComponent().inject(this);
        editor = sharedPreferences.edit();
        // Set for every received push, whether or not a notification is shown; commit writes
        // synchronously.
        editor.putBoolean(Constants.NOTIFICATION_INDICATION, true).commit();
        System.out.println("NOTIFICATIONSTATUS ==> " + sharedPreferences.getInt(Constants.NOTIFICATIONSTATUS, 0));
        // Only a stored status of exactly 1 shows notifications, and a missing key reads as 0, so
        // the default is off.
        if (sharedPreferences.getInt(Constants.NOTIFICATIONSTATUS, 0) == 1 && remoteMessage.getData().get("title") != null) {
            sendNotification(remoteMessage.getData().get("title"), bitmap, type);
        }


    }

    /**
     * Connects on the calling thread and decodes the whole response as an image. Any exception,
     * such as a bad URL or a network error, returns null, and decodeStream also returns null for
     * data that is not an image. A null result leaves the notification with no large icon.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * messageBody is the push title. Its HTML markup is stripped to plain text first, e.g.
     * "<b>Exam</b> on Monday" becomes "Exam on Monday", and that text is what both branches use.
     */
    private void sendNotification(String messageBody, Bitmap resultimg, String type) {
        String CHANNEL_ID = "Edukool";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String formatted = null;
        // The two-argument fromHtml exists only from API 24, so older releases use the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            formatted = (Html.fromHtml(messageBody, HtmlCompat.FROM_HTML_MODE_LEGACY)).toString();
        } else {
            formatted = (Html.fromHtml(messageBody)).toString();
        }


        System.out.println("formatted ==> " + formatted);
        // An exact, case-sensitive match on the title selects the sign-out path; any other title
        // posts a normal notification.
        if (messageBody.equals("Your account has been deleted")) {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setLargeIcon(resultimg)
                            .setSmallIcon(R.drawable.logo)
                            .setContentTitle("Edukool")
                            .setContentText(formatted)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationBuilder.setChannelId(CHANNEL_ID);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The user ID has to be read before the preferences are cleared on the next line,
            // since clearing removes it.
            FirebaseDatabase.getInstance().getReference().child("users").child(sharedPreferences.getString(Constants.USERID, "")).removeValue();
            sharedPreferences.edit().clear().commit();
            Intent mIntent = new Intent(FirebaseMessaging.this, LoginActivity.class);
            // A service has no task of its own, so the activity starts in a new task.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        } else {
            AssignmentFragment assignmentFragment = new AssignmentFragment();
            Intent intent;
            // A visible app opens DashBoardActivity directly; otherwise the tap goes through
            // SplashActivity, which alone also receives NotiState = 1.
            if (EdukoolApplication.activityVisible) {
                intent = new Intent(this, DashBoardActivity.class);
                intent.putExtra("NOTIFICATION_STATE", 1);
                intent.putExtra("type", type);
                intent.putExtra("msg", formatted);
            } else {
                intent = new Intent(this, SplashActivity.class);
                intent.putExtra("NOTIFICATION_STATE", 1);
                intent.putExtra("type", type);
                intent.putExtra("msg", formatted);
                intent.putExtra("NotiState", 1);
            }
            // Every notification uses request code 0, so FLAG_UPDATE_CURRENT overwrites the extras
            // of any earlier pending intent still held by the system. Tapping an older
            // notification therefore delivers the newest type and msg. FLAG_ONE_SHOT lets the
            // intent fire once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID);

            notificationBuilder.setLargeIcon(resultimg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.drawable.logo);
            } else {
                notificationBuilder.setSmallIcon(R.drawable.logo);
            }
            notificationBuilder.setContentTitle("Edukool")
                    .setContentText(formatted)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            // From API 26 a notification must name an existing channel, so the channel is created
            // before notify; creating it again keeps the light and vibration settings it was first
            // given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationBuilder.setChannelId(CHANNEL_ID);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The ID is the current time in whole seconds, reduced below Integer.MAX_VALUE so the
            // int cast stays positive: 5,000,500 ms gives 5000. Two pushes within the same second
            // share an ID, so the second replaces the first.
            notificationManager.notify(((int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE)), notificationBuilder.build());

            // Sent only after a notification is posted; the sign-out branch sends no broadcast.
            Intent refreshIntent = new Intent("notificationListener");
            refreshIntent.putExtra("notify", true);
            sendBroadcast(refreshIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Crops the image to the oval that fits its bounds, a circle for square input. An opaque oval
     * is drawn on a transparent ARGB_8888 canvas of the same size, then SRC_IN paints the source
     * only where the oval is, so the corners stay transparent. The input is recycled, so the
     * caller must not use it afterwards.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output;
        final Rect rect;

        output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();
        return output;
    }
}
