/*
 * Tests attendee search against a guide bundle written to disk. installGuide writes the bundle's
 * summary JSON and builds its database from the given SQL, then reloads GuideSet and returns the
 * guide; SyncDbMigratorTest reuses it to install its own guide. setUp installs six attendees. One
 * test runs SearchAllAsync with a limit and checks the order of its results and its more flag. The
 * other checks how LocaleUtil.sortPublicUserList places attendees that have no last name.
 */
package com.sydato.android.persistence;

import static com.sydato.android.testutil.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.model.SearchResult;
import com.sydato.android.model.SectionResult;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.LocaleUtil;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Attendee search in the guide's attached database. */
@RunWith(RobolectricTestRunner.class)
public class SearchAttendeesTest {
    private Context mContext;
    private Guide mGuide;

    /** Writes a guide bundle with these attendees ("first last" each) and loads the guide set. */
    public static Guide installGuide(Context context, String pid, int guideId, String sql) throws Exception {
        File dir = GuideBundle.getGuideBundleRootDirectory(pid, context);
        // The bundle root may not exist yet in a fresh test environment, so it is created before
        // any file is written into it.
        dir.mkdirs();
        // The summary gives the guide id, product identifier, name and time zone; the id given
        // here is the guide id the loaded Guide reports.
        FileUtils.writeStringToFile(new File(dir, GuideBundle.SUMMARY_FILE), "{\"id\": " + guideId
                + ", \"product_identifier\": \"" + pid + "\", \"name\": \"Test Guide\", \"timezone\": \"UTC\"}", "UTF-8");
        GuideBundleFactory.buildDatabase(new File(dir, GuideBundle.DATABASE_FILE), sql);
        // The set is initialized after both files exist so that it finds the new bundle, which
        // get(pid) then looks up by product identifier.
        GuideSet.initialize(context);
        return GuideSet.get().get(pid);
    }

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        StringBuilder sql = new StringBuilder();
        // For "an" five people match on first or last name: Anna Zimmer, Bob Anders, Jan Ängström,
        // Dana Brown and Hans Meyer. Only Tom Kurz misses.
        String[][] names = {{"Anna", "Zimmer"}, {"Bob", "Anders"}, {"Jan", "Ängström"}, {"Dana", "Brown"},
                {"Hans", "Meyer"}, {"Tom", "Kurz"}};
        for (int i = 0; i < names.length; i++) {
            // Ids start at 1 and are written as quoted text, one INSERT per line, into the
            // attendees table.
            sql.append("INSERT INTO attendees (id, first_name, last_name) VALUES ('").append(i + 1).append("', '")
                    .append(names[i][0]).append("', '").append(names[i][1]).append("');\n");
        }
        mGuide = installGuide(mContext, "search_guide", 77, sql.toString());
    }

    private static List<String> lastNames(SectionResult<Attendee> section) {
        List<String> names = new ArrayList<>();
        for (Attendee attendee : section.getItems()) {
            names.add(attendee.getLastName());
        }
        return names;
    }

    @Test
    public void searchAllAsyncFindsAttendeesInLocaleOrderUpToItsLimit() throws Exception {
        // A one-element array lets the anonymous listener hand back its result, because captured
        // locals must be effectively final.
        final SearchResult[] result = new SearchResult[1];
        // The arguments are the query "an" and a limit of 4 on the results.
        SearchAllAsync search = new SearchAllAsync("an", 4, mGuide, mContext);
        search.setListener(new SearchAllAsync.Listener() {
            @Override
            public void onSearchFinished(SearchResult searchResult) {
                result[0] = searchResult;
            }
        });
        search.queue();
        waitFor(() -> result[0] != null);
        assertNotNull(result[0]);
        // first or last name matches; Ängström sorts after Anders in the locale's order (SQLite puts it
        // last), and the fifth match is past the limit
        assertEquals(java.util.Arrays.asList("Anders", "Ängström", "Brown", "Meyer"), lastNames(result[0].getOtherAttendees()));
        assertTrue(result[0].getOtherAttendees().hasMore());
    }

    @Test
    public void attendeesWithoutNamesSortLast() {
        List<Attendee> attendees = new ArrayList<>();
        // There are 32 attendees: the 16 odd indexes get last names n01 to n31, and the 16 even
        // ones keep a null last name.
        for (int i = 0; i < 32; i++) {
            Attendee attendee = new Attendee();
            // %02d pads to two digits, so text order matches numeric order (n03 before n11).
            if (i % 2 == 1) attendee.setLastName(String.format("n%02d", i));
            attendees.add(attendee);
        }
        LocaleUtil.sortPublicUserList(mContext, attendees);
        // After the sort the named attendees fill positions 0 to 15 in ascending order, and the
        // nameless ones start at position 16.
        assertEquals("n01", attendees.get(0).getLastName());
        assertEquals("n31", attendees.get(15).getLastName());
        assertNull(attendees.get(16).getLastName());
    }
}
