/*
 * Builds one My Schedule row from a session, its guide and a rank. The row is stamped with the
 * TimestampProvider's time when toMyScheduleItem runs, not when the creator is constructed.
 */
package com.sydato.android.persistence.migration;

import android.text.format.DateUtils;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.guide.GuideEvent;

/**
 * Makes the My Schedule row of a session, with its reminder given in minutes before the start.
 */
public class MyScheduleItemCreator {
    private final int mMinutesPrior;
    private final GuideEvent mEvent;
    private final GuideProvider mGuideProvider;
    private final TimestampProvider mTimestampProvider;
    private final long mOrderRank;

    public MyScheduleItemCreator(int minutesPrior, GuideEvent event, GuideProvider guideProvider,
                                 TimestampProvider timestampProvider, long orderRank) {
        mMinutesPrior = minutesPrior;
        mEvent = event;
        mGuideProvider = guideProvider;
        mTimestampProvider = timestampProvider;
        mOrderRank = orderRank;
    }

    public MyScheduleItem toMyScheduleItem() {
        MyScheduleItem item = new MyScheduleItem();
        // The row id is the session id, which is why adding the same session again replaces its
        // row.
        item.setId(mEvent.getId());
        item.setGuideId(mGuideProvider.getGuideId());
        item.setProductIdentifier(mGuideProvider.getProductIdentifier());
        // Minutes converted to milliseconds: 15 gives 900000; 0 means no reminder.
        item.setPrior(mMinutesPrior * DateUtils.MINUTE_IN_MILLIS);
        // Set to false explicitly, so a re-added session that had been hidden becomes visible
        // again.
        item.setHidden(false);
        item.setOrderRank(mOrderRank);
        item.setLastUpdated(mTimestampProvider.getTimestamp());
        return item;
    }
}
