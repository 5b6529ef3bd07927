package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;

import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.util.ScheduleUtil;

/**
 * The user's registration status of a limited session: adding it to My Schedule is the
 * registration, so a session there counts as registered.
 */
public class EventRegistration {

    public int getRegistrationStatus(Context context, long eventId) {
        return ScheduleUtil.isAddedToMySchedule(context, eventId) ? RegisterStatusViewModel.REGISTERED
                : RegisterStatusViewModel.NOT_REGISTERED;
    }
}
