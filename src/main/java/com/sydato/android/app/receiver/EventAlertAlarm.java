/*
 * Turns an alarm broadcast into a reminder notification for one event. The broadcast's extras are
 * copied into fields by setExtras, which must run before anything reads those fields. The guide is
 * looked up by product identifier, or else by guide id among downloaded guides. The notification
 * is then posted under eventDbId and opens the event screen when tapped.
 * removeEventNotificationAtBar takes that same id to cancel it.
 */
package com.sydato.android.app.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

public class EventAlertAlarm extends BroadcastReceiver {
    private String eventTitle;
    private String productIdentifier;
    private int guideId;
    private String eventId;
    private int eventDbId;

    @Override
    public void onReceive(Context context, Intent intent) {
        setExtras(intent);
        // An alarm may start a new process, which has not loaded the guides yet.
        if (GuideSet.get().size() == 0) GuideSet.initialize(context);

        Guide guide = GuideSet.get().get(productIdentifier);

        if (guide == null) {
            // Fall back to the downloaded guide with the same id
            guide = GuideSet.get().getDownloadedWithId(guideId);
        }

        // Without a guideId extra the id is -1. The receiver then returns without notifying, even
        // when the product lookup found a guide.
        if (guide == null || guideId <= 0) return;

        // Standalone and enterprise builds get the generic alarm icon; every other build gets the
        // app's own status icon.
        int icon = Build.isStandalone(context) || Build.isEnterprise(context) ? R.drawable.ic_stat_alarm : R.drawable.ic_stat_gb;

        CharSequence tickerText = context.getString(R.string.EVENT_REMINDER, eventTitle);
        long when = System.currentTimeMillis();

        CharSequence contentTitle = context.getString(R.string.REMINDER_TITLE);
        CharSequence contentText = eventTitle;

        Intent notificationIntent = new Intent(context, EventActivity.class);
        GuideParams guideParams = new GuideParams(guideId);
        guideParams.setAsExtras(notificationIntent);
        notificationIntent.putExtra("guideId", guideId);
        notificationIntent.putExtra("id", eventId);
        notificationIntent.putExtra("notificationId", eventDbId);
        // PendingIntent matching ignores extras, so the action is what keeps each event's intent
        // distinct. Without it, request code 0 with FLAG_UPDATE_CURRENT would make every reminder
        // share one PendingIntent, with the last event's extras.
        notificationIntent.setAction(String.valueOf(eventDbId));

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder
                .setSmallIcon(icon)
                .setTicker(tickerText)
                .setWhen(when)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent);

        Notification notification = builder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting under eventDbId means a repeat alarm for the same event replaces its earlier
        // notification instead of adding another.
        notificationManager.notify(eventDbId, notification);
    }

    private void setExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            eventTitle = extras.getString("eventTitle");
            productIdentifier = extras.getString("productIdentifier");
            eventId = extras.getString("id");
            // A missing eventDbId reads as 0, so all such reminders share notification id 0.
            eventDbId = extras.getInt("eventDbId");
            // The -1 default is what the guard in onReceive rejects.
            guideId = extras.getInt("guideId", -1);
        }
    }


    /**
     * Remove the notification with specified id
     */
    public static void removeEventNotificationAtBar(Context context, int id) {
        // Cancel the notifications
        NotificationManagerCompat.from(context).cancel(id);
    }

}
