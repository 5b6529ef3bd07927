package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.receiver.EventAlertAlarm;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.util.Date;

/**
 * A session's details: its name and time. Started with the int "guideId" and the
 * event id "id", a long from the session rows or a String from the reminder notification (which
 * also puts its "notificationId").
 */
public class EventActivity extends AppCompatActivity {

    public static Intent getIntent(Context context, int guideId, long eventId) {
        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra("guideId", guideId);
        intent.putExtra("id", eventId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        Bundle extras = getIntent().getExtras();
        int guideId = extras.getInt("guideId", -1);
        Object id = extras.get("id");
        long eventId = id instanceof Number ? ((Number) id).longValue() : Long.parseLong(String.valueOf(id));

        // A reminder's tap may start a new process, which has not loaded the guides yet.
        if (GuideSet.get().size() == 0) GuideSet.initialize(this);
        Guide guide = GuideSet.get().getDownloadedWithId(guideId);
        GuideEvent event = guide == null ? null : guide.getDatabase(this).getSession().getGuideEventDao().load(eventId);
        if (event == null) {
            finish();
            return;
        }
        // Opened from its reminder: the reminder is done with.
        if (extras.containsKey("notificationId")) {
            EventAlertAlarm.removeEventNotificationAtBar(this, extras.getInt("notificationId"));
        }
        setTitle(event.getName());
        ((TextView) findViewById(R.id.eventName)).setText(event.getName());
        Date start = DateUtil.getLocalizedDate(this, event.getLocalStartTimeString());
        Date end = DateUtil.getLocalizedDate(this, event.getLocalEndTimeString());
        if (start != null) {
            ((TextView) findViewById(R.id.eventTime)).setText(end != null ?
                    DateUtil.getLocalizedDateTimeRangeSameDay(this, start, end) : DateUtil.getLocalizedDateTime(this, start));
        }
    }
}
