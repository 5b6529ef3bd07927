/*
 * Drives the full attendee list that the latest check-ins card's view-all tap opens. The started
 * intent is used to build AttendeesActivity. The test then checks sorting by last name, shared
 * letter headers, the letter side bar, search filtering with its empty-result row, and opening a
 * profile from a row. Each step hands its expected state to waitFor before the assertions that
 * depend on it.
 */
package com.sydato.android.feed.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AttendeesActivity;
import com.sydato.android.app.activity.attendees.AttendeesAdapter;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.feed.FeedAdapterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The attendee list, opened from the latest check-ins card's "view all". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h360dp")
public class AttendeesListTest extends FeedCardsTestBase {

    /**
     * Finds the side bar's child whose text equals the given letter. Every child is cast to
     * TextView, so the bar must hold only text views. An absent letter fails the test with an
     * AssertionError that names it.
     */
    private TextView letter(ViewGroup bar, String letter) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(letter)) return (TextView) bar.getChildAt(i);
        }
        throw new AssertionError("no " + letter);
    }

    @Test
    public void attendeeListHasAlphabetHeadersSearchAndTheSideBar() {
        openFeed();
        card(FeedAdapterItem.LATEST_CHECK_IN).findViewById(R.id.viewAllAttendeesButton).performClick();
        // The intent from the view-all tap is replayed into a Robolectric-built activity, which
        // setup moves through create, start and resume.
        AttendeesActivity activity = Robolectric.buildActivity(AttendeesActivity.class,
                nextStarted(AttendeesActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.attendeesList);
        AttendeesAdapter adapter = (AttendeesAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() == 8);
        // Berners-Lee, Dijkstra, Hamilton, Hopper, Johnson, Liskov, Lovelace, Turing
        assertEquals("Berners-Lee", adapter.getItem(0).getLastName());
        assertEquals("Turing", adapter.getItem(7).getLastName());
        // Positions 2 and 3 are Hamilton and Hopper, both under H, so they share a header id.
        // Positions 1 and 2, Dijkstra and Hamilton, cross from D to H, so their ids must differ.
        assertEquals(adapter.getHeaderId(2), adapter.getHeaderId(3));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));

        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.attendeesAlphabetIndexer);
        // None of the eight surnames starts with A, and the test expects that letter drawn at half
        // alpha.
        assertEquals(0.5f, letter(bar, "A").getAlpha(), 0f);
        letter(bar, "H").performClick();
        // Tapping H must bring Hamilton, the first H surname at position 2, to the top of the
        // list.
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 2);

        EditText search = (EditText) activity.findViewById(R.id.attendeesSearch);
        search.setText("mathematician");
        // The filter must leave two rows, with Johnson first and that first row of view type 10.
        waitFor(() -> adapter.getItemCount() == 2 && adapter.getItemViewType(0) == 10);
        assertEquals("Johnson", adapter.getItem(0).getLastName());
        search.setText("nobody");
        // A query with no match still leaves one row, of view type 12. The holder check ensures
        // that row is laid out before its view id is read.
        waitFor(() -> adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 12
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(R.id.noSearchResults, list.findViewHolderForAdapterPosition(0).itemView.getId());
        search.setText("");
        // Clearing the query restores all eight attendees.
        waitFor(() -> adapter.getItemCount() == 8 && list.findViewHolderForAdapterPosition(0) != null);

        // Scrolling back to the top ensures the first attendee's holder exists before it is
        // clicked.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started intent is taken with nextStarted for PublicProfileActivity, which is the
        // screen the row opens.
        nextStarted(PublicProfileActivity.class);
    }
}
