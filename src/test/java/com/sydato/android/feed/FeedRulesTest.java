/*
 * Pins down small rules of the feed code without a server or screen. It covers the adapters'
 * position arithmetic and their observer notifications, the caches' keys and databases, the reuse
 * of post cards, relative and zoned date texts, the cover tint transformation, and card equality
 * through Gson and a Parcel. Cards are built from JSON with Gson, as post does, so any field left
 * out of the JSON stays unset. Each test builds its own adapter, cache or card.
 */
package com.sydato.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.feed.model.Author;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.JoinTheFun;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.feed.ui.CommentsAdapter;
import com.sydato.android.feed.ui.FeedItemAdapter;
import com.sydato.android.feed.ui.ViewHolderPost;
import com.sydato.android.rest.model.Like;
import com.sydato.android.util.ColorTransformation;
import com.sydato.android.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/** The rules of the feed's adapters, caches, cards and date texts. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Exposes the cards the adapter keeps besides the displayed rows. */
    static class Adapter extends FeedItemAdapter<FeedCard> {
        Adapter() {
            super(RuntimeEnvironment.getApplication());
        }

        List<Object> all() {
            List<Object> objects = new ArrayList<>();
            for (int i = 0; i < mItemListAll.size(); i++) objects.add(mItemListAll.get(i).getObject());
            return objects;
        }
    }

    @Test
    public void feedAdapter_emptyRowThenEditsAtDisplayIndexes() {
        Adapter adapter = new Adapter();
        // An empty list gives two rows: the banner at 0 and an EMPTY row at 1.
        adapter.setAllItems(new ArrayList<FeedCard>());
        assertEquals(2, adapter.getItemCount()); // banner and the empty row
        assertEquals(FeedAdapterItem.EMPTY, adapter.getItemViewType(1));

        Post first = post(1), second = post(2), changed = post(3);
        adapter.addItem(first, 1, 1); // the first post into an empty feed
        adapter.addItem(second, 1, 1);
        // After both adds the card list reads second, then first, so first sits at display
        // position 2 behind the banner and second. changeItem swaps it in place for changed, and
        // the list keeps its size of 2.
        adapter.changeItem(changed, 1, 2); // replaces `first`, shown at 2
        assertEquals(2, adapter.all().size());
        assertSame(second, adapter.all().get(0));
        assertSame(changed, adapter.all().get(1));
        assertSame(changed, adapter.getItem(2));
    }

    @Test
    public void feedAdapter_reportsEachRemovalAtItsPosition() {
        Adapter adapter = new Adapter();
        JoinTheFun fun = new Gson().fromJson("{\"card_type\":\"join_the_fun\",\"score\":3}", JoinTheFun.class);
        // Parsed from the same JSON as fun, so the two cards are equal; the removal below is
        // expected to take both.
        JoinTheFun same = new Gson().fromJson("{\"card_type\":\"join_the_fun\",\"score\":3}", JoinTheFun.class);
        SessionCard mine = new Gson().fromJson("{\"card_type\":\"my_schedule\",\"score\":2}", SessionCard.class);
        SessionCard mine2 = new Gson().fromJson("{\"card_type\":\"my_schedule\",\"score\":1}", SessionCard.class);
        // The two join-the-fun cards and the two my_schedule cards are interleaved with posts, so
        // each removal shifts the positions of the ones after it.
        adapter.setAllItems(Arrays.<FeedCard>asList(fun, post(1), same, mine, post(2), mine2));
        final List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                // Records the start position of each removal notification, in order.
                removed.add(start);
            }
        });
        adapter.removeItem(fun); // [banner, fun, post, same, ...]: 1, then 2
        adapter.removeMyScheduleItem(); // [banner, post, mine, post, mine2]: 2, then 3
        // Four removals in all, two from removeItem and two from removeMyScheduleItem. The 3 rows
        // left are the banner and the two posts.
        assertEquals(Arrays.asList(1, 2, 2, 3), removed);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void commentsAdapter_reportsBatchInsertsAndRemovalsAsSuch() {
        CommentsAdapter adapter = new CommentsAdapter(new ArrayList<Comment>());
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("+" + start + "," + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("-" + start + "," + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                events.add("~" + start + "," + count);
            }
        });
        // Each batch must be reported as one range insert and the range delete as one range
        // removal, with no change events. Two comments at 0 and two at 2 make four; removing two
        // from position 1 leaves 2.
        adapter.addItems(Arrays.asList(new Comment(), new Comment()), 0);
        adapter.addItems(Arrays.asList(new Comment(), new Comment()), 2);
        adapter.removeItemsInRange(1, 2);
        assertEquals(Arrays.asList("+0,2", "+2,2", "-1,2"), events);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void postCard_reusedForAPostWithoutTextShowsNoText() {
        // The holder is created against a FrameLayout parent and configured first with a post
        // whose text is "t1".
        ViewHolderPost holder = ViewHolderPost.create(new FrameLayout(mApp));
        ViewHolderPost.configure(holder, post(1));
        Post empty = post(2);
        empty.setText("");
        // The same holder is reused for a post with empty text, which must clear the text rather
        // than leave "t1" showing.
        ViewHolderPost.configure(holder, empty);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.postMessage)).getText().toString());
    }

    @Test
    public void cache_readsAndDeletesTheExactKey_andReopensItsOwnDatabase() {
        // The feed cache is written first and read last, so its final read shows it still works
        // after the like cache has used a database of its own.
        FeedCache feed = new FeedCache(mApp, 77);
        feed.write(post(9));
        LikeCache likes = new LikeCache(mApp, "7");
        likes.write(new Like(4, Like.ContentType.COMMENT, true));
        likes.write(new Like(42, Like.ContentType.COMMENT, true));
        assertTrue(likes.isPostLiked(4)); // key ...:4 is also a prefix of ...:42
        // delete returns true for the like found by its exact key; like 42 must survive it.
        assertTrue(likes.delete(likes.getPostLike(4)));
        assertFalse(likes.isPostLiked(4));
        assertTrue(likes.isPostLiked(42));
        assertEquals(1, feed.getCards().size()); // the like cache switched and closed the handle
        assertEquals(0, new FeedCache(mApp, 7).count()); // "feed:7" is another database than "feed:77"
    }

    @Test
    public void feedCache_keepsTwoPostsOfOneScore() {
        FeedCache feed = new FeedCache(mApp, 78);
        Post other = post(2);
        // post(2) would score 2; setting 1 gives both posts the same score, and the cache must
        // keep both rather than let one replace the other.
        other.setScore(1);
        feed.write(post(1));
        feed.write(other);
        assertEquals(2, feed.getCards().size());
    }

    @Test
    public void timeDifference_60To119MinutesAgoReadsOneHour() {
        // One minute in milliseconds.
        long minute = 60 * 1000;
        assertEquals("1 hours ago", DateUtil.getTimeDifferenceFromNow(new Date(System.currentTimeMillis() - 60 * minute)));
        // 119 minutes is 1.98 hours and still reads 1, so the hour count is truncated, not
        // rounded.
        assertEquals("1 hours ago", DateUtil.getTimeDifferenceFromNow(new Date(System.currentTimeMillis() - 119 * minute)));
        // 59 minutes and 5 seconds, plus whatever passes before the call, is still under an hour,
        // so the minute text is expected.
        assertEquals("59 min ago", DateUtil.getTimeDifferenceFromNow(new Date(System.currentTimeMillis() - 59 * minute - 5000)));
    }

    @Test
    public void dateTexts_takeTheDayInTheGivenZone() {
        TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo"); // the device zone here is UTC
        Date start = new Date(4071738600000L); // 2099-01-10 23:30 in Tokyo, 14:30 UTC
        Date end = new Date(4071742200000L); // 2099-01-11 00:30 in Tokyo
        // The day is taken in the given zone rather than the device's UTC zone, for the single
        // text and for both ends of the range.
        assertTrue(DateUtil.getDateTimeString(end, tokyo).startsWith("Sun Jan 11, "));
        String range = DateUtil.getDateTimeRangeString(start, end, tokyo, false);
        assertTrue(range, range.startsWith("Sat Jan 10, ") && range.contains("- Sun Jan 11, "));
        // Both formatters must give the same text for the same instant.
        assertEquals(DateUtil.getLocalizedTimeString(mApp, end), DateUtil.formatTime(mApp, end));
    }

    @Test
    public void coverTint_keepsTheWholeImage() {
        Bitmap source = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // A blank 4 by 3 bitmap tinted with SCREEN mode must come back at the source's full size.
        Bitmap tinted = new ColorTransformation(0x66000000, PorterDuff.Mode.SCREEN).transform(source);
        assertEquals(4, tinted.getWidth());
        assertEquals(3, tinted.getHeight());
        // Picasso caches a transformed image by this key
        assertNotEquals(new ColorTransformation(0x66000000).key(), new ColorTransformation(0x66ffffff).key());
    }

    @Test
    public void cards_compareByValue_withFieldsMissing_andKeepTheirCheckInsThroughAParcel() {
        // Two posts with none of the fields set must still be equal.
        assertEquals(new Post(), new Post()); // no author, text or creation time
        String ada = "{\"id\":\"7\",\"first_name\":\"Ada\"}"; // no legacy id, last name or profile
        String alan = "{\"id\":\"8\",\"guideuser_userId\":\"gu-8\",\"first_name\":\"Alan\",\"last_name\":\"T\","
                + "\"app_profile\":{\"company\":\"X\"}}"; // a profile with only a company
        // The second attendance entry has no guide or attending flag, and its user has the extra
        // fields Ada lacks.
        LatestCheckIn card = new Gson().fromJson("{\"card_type\":\"latest_check_in\",\"score\":5,\"attendance\":[{\"guideuser\":"
                + ada + ",\"guide\":1001,\"attending\":true},{\"guideuser\":" + alan + "}]}", LatestCheckIn.class);
        Parcel parcel = Parcel.obtain();
        card.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound before the card is
        // read back.
        parcel.setDataPosition(0);
        LatestCheckIn rebuilt = LatestCheckIn.CREATOR.createFromParcel(parcel);
        // The attendance lists must be equal after the round trip, missing fields included.
        assertEquals(card.getAttendanceList(), rebuilt.getAttendanceList());
        Author user = card.getAttendanceList().get(1).getUser();
        // A set of the original and the rebuilt user holds one element, so equal users must also
        // give the same hash code.
        assertEquals(1, new HashSet<>(Arrays.asList(user, rebuilt.getAttendanceList().get(1).getUser())).size());
    }

    private static Post post(int id) {
        // Builds a comment card whose score, id and text all come from id: post(3) has score 3, id
        // 3 and text "t3".
        return new Gson().fromJson("{\"card_type\":\"comment\",\"score\":" + id + ",\"id\":" + id + ",\"text\":\"t" + id + "\",\"created_at\":\"2020-01-01T00:00:00.000Z\"}", Post.class);
    }
}
