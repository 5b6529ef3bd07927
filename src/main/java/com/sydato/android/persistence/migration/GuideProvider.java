package com.sydato.android.persistence.migration;

import org.joda.time.DateTimeZone;

/**
 * The guide facts the migration and the alarms need.
 */
public interface GuideProvider {
    boolean exists();

    int getGuideId();

    String getProductIdentifier();

    DateTimeZone getDateTimeZone();
}
