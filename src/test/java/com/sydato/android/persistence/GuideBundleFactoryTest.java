package com.sydato.android.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.sydato.android.feed.EventsForTrackQuery;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The standalone build's sample guide, built from the assets. */
@RunWith(RobolectricTestRunner.class)
public class GuideBundleFactoryTest {

    @Test
    public void createFromAssetsInstallsTheSampleGuide() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(GuideBundleFactory.get("sample_guide", context) instanceof InvalidGuideBundle);

        GuideBundle bundle = GuideBundleFactory.createFromAssets("sample_guide", context);
        assertTrue(bundle.isValid());
        assertTrue(bundle.getFile("icon.png").isFile());
        assertFalse(bundle.getFile("guide.sql").exists());

        GuideSet.initialize(context);
        Guide guide = GuideSet.get().getDownloadedWithId(1001);
        assertEquals("sample_guide", guide.getProductIdentifier());
        assertEquals("America/New_York", guide.getSummary().timeZone.getID());
        assertEquals("Boston, MA", guide.getSummary().location.getCityStateString());

        assertEquals("Opening Keynote", guide.getDatabase(context).getSession().getGuideEventDao().load(1L).getName());
        Cursor sessions = guide.getDatabase(context).queryGuideSessions(new EventsForTrackQuery(new LocalDate(2026, 12, 17), 4, 1001, 1, 2));
        assertEquals(2, sessions.getCount());
        sessions.close();
    }

    @Test
    public void missingAssetsGiveAnInvalidBundle() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(GuideBundleFactory.createFromAssets("no_such_guide", context) instanceof InvalidGuideBundle);
        assertFalse(GuideBundle.getGuideBundleRootDirectory("no_such_guide", context).exists());
    }
}
