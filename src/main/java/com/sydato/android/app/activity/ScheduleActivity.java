/*
 * Builds a plain text list of one guide's sessions. It reads the guide id and decides once whether
 * to filter to My Schedule. It then queries the guide's own database for all events sorted by
 * their stored local start string and turns each event into a text row. The rows go into a simple
 * ArrayAdapter on the list view, and nothing changes them after onCreate.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The guide's schedule: its sessions in time order, or only those of My Schedule when
 * ScheduleUtil.setShowMySchedule asked for it. Started with the int extra "guideId".
 */
public class ScheduleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // Gives -1 when the extra is missing; a null guide from the lookup below leaves the list
        // empty.
        int guideId = getIntent().getIntExtra("guideId", -1);
        // Kept in the intent, so that the screen shows the same list when it is recreated.
        if (ScheduleUtil.takeShowMySchedule(this, guideId)) {
            getIntent().putExtra("mySchedule", true);
        }
        boolean mySchedule = getIntent().getBooleanExtra("mySchedule", false);
        setTitle(mySchedule ? R.string.MY_SCHEDULE_HEADER : R.string.SCHEDULE);

        Guide guide = GuideSet.get().getDownloadedWithId(guideId);
        List<String> rows = new ArrayList<>();
        if (guide != null) {
            // The order comes from comparing the stored local start time strings, not parsed
            // dates.
            List<GuideEvent> events = guide.getDatabase(this).getSession().getGuideEventDao().queryBuilder()
                    .orderAsc(GuideEventDao.Properties.LocalStartTimeString).list();
            for (GuideEvent event : events) {
                // In My Schedule mode each event is checked with ScheduleUtil by its id, one
                // lookup per event.
                if (mySchedule && !ScheduleUtil.isAddedToMySchedule(this, event.getId())) {
                    continue;
                }
                Date start = DateUtil.getLocalizedDate(this, event.getLocalStartTimeString());
                // A start string that does not parse (null date) gives a row of just the name;
                // otherwise the row is the localized date-time, two spaces, then the name.
                rows.add(start == null ? event.getName() : DateUtil.getLocalizedDateTime(this, start) + "  " + event.getName());
            }
        }
        ((ListView) findViewById(R.id.scheduleList)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
