package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.migration.DaoGuideEventProvider;
import com.sydato.android.persistence.migration.GuideEventProvider;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

/**
 * Alarms do not survive a reboot, so this re-creates an event alert for every saved schedule item
 * that is not removed, whose guide and event can still be found and whose reminder is still ahead.
 */
public class OnBootAlarmSetup extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Guidebook","Booted");
        // After a reboot the process is new and has not loaded the guides yet.
        GuideSet.initialize(context);

        GuideEventProvider eventProvider = new DaoGuideEventProvider(context);

        List<MyScheduleItem> myScheduleItems = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().loadAll();

        for (MyScheduleItem myScheduleItem : myScheduleItems) {
            // The catch is per item, so one failing item does not stop the remaining alarms from
            // being set.
            try {
                GuideProvider provider = new GuideGuideProvider(GuideSet.get().get(myScheduleItem.getProductIdentifier()));
                if (provider.exists()) {
                    GuideEvent event = eventProvider.getGuideEvent(provider, myScheduleItem.getId());
                    // The stored prior is in milliseconds, but the alarm is created from minutes.
                    int minsPrior = ScheduleUtil.millisToMinutes(myScheduleItem.getPrior());
                    if (event != null && !Boolean.TRUE.equals(myScheduleItem.getHidden()) && minsPrior > 0
                            && ScheduleUtil.isReminderInFuture(event, provider.getDateTimeZone(), myScheduleItem.getPrior())) {
                        ScheduleUtil.createEventAlertAlarm(context, minsPrior, event, provider.getProductIdentifier(), provider.getGuideId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
