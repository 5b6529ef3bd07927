package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.rest.response.GetFeedResponse;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the feed cards for a given guide.
 */
public class FeedCache extends Cache {

    /**
     * Each guide gets its own database named "feed:<guideId>", e.g. "feed:42".
     */
    private static final String DB_NAME = "feed";
    private static final String LAST_UPDATE_CHECK_KEY = "last_update_check_ms";
    private static final String NUM_LOCAL_CHANGES_KEY = "num_local_changes";

    /**
     * The greedy match captures the text after the last colon of a key with at least three colons.
     * For "feed:42:3.5:event" that is "event".
     */
    private static final Pattern CARD_TYPE_FROM_KEY_PATTERN = Pattern.compile(".*:.*:.*:(.*)");

    public FeedCache(Context context, long guideId) {
        super(context, String.format("%s:%s", DB_NAME, guideId));
    }

    /**
     * Method to get all of the FeedCards for this cache, in reverse key order.
     *
     * @return A list of FeedCards containing all of the feed cards.
     */
    public List<FeedCard> getCards() {

        List<FeedCard> result = new ArrayList<FeedCard>();
        open();
        try {
            // Get all of the cards.
            for (String key : mDb.findKeys(mDbName)) {
                // Make sure are able to parse the card type from the key and that we know
                // how to create this card.
                String cardType = parseCardTypeFromKey(key);
                // Keys whose card type is unknown to GetFeedResponse are skipped rather than
                // failing.
                if (cardType != null && GetFeedResponse.sFeedCardTypeMap.containsKey(cardType)) {
                    // Add this card to the list.
                    result.add(0, (FeedCard)read(key, GetFeedResponse.sFeedCardTypeMap.get(cardType)));
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void updateLastTimeChecked() {
        // Update the latest time we checked for new cards.
        writeMetadata(LAST_UPDATE_CHECK_KEY, System.currentTimeMillis());
    }

    public long getLastTimeChecked() {
        // Get the last time we updated this feed cache metadata.
        Object lastUpdateCheck = readMetadata(LAST_UPDATE_CHECK_KEY);
        // 0 when the feed was never checked or the metadata could not be read.
        return lastUpdateCheck != null && lastUpdateCheck instanceof Long ? (Long)lastUpdateCheck : 0L;
    }

    public void incrementNumLocalChangesSinceLastUpdate() {
        // Read-then-write, so it starts from 0 when no count is stored yet.
        setNumLocalChangesSinceLastUpdate(getNumLocalChangesSinceLastUpdate() + 1);
    }

    public void setNumLocalChangesSinceLastUpdate(int numChanges) {
        // Update the number of local changes
        writeMetadata(NUM_LOCAL_CHANGES_KEY, numChanges);
    }

    public int getNumLocalChangesSinceLastUpdate() {
        // Get the number of local changes.
        Object numLocalChangesSinceLastUpdate = readMetadata(NUM_LOCAL_CHANGES_KEY);
        return numLocalChangesSinceLastUpdate != null && numLocalChangesSinceLastUpdate instanceof Integer ? (Integer)numLocalChangesSinceLastUpdate : 0;
    }

    public void resetNumLocalChangeSinceLastUpdate() {
        setNumLocalChangesSinceLastUpdate(0);
    }

    @Override
    protected String generateKey(Object object) {
        FeedCard card = (FeedCard)object;
        // Score 3.5 with type "event" gives "3.5:event". A post or admin post also carries its id,
        // so post 7 with score 3.5 gives "3.5:7:comment" and two posts of one score keep two keys.
        String id = card instanceof Posting ? ((Posting)card).getId() + ":" : "";
        return String.format("%s:%s%s", card.getScore(), id, card.getCardType());
    }

    /**
     * Method to parse the card type from the key.  Keys are generated from
     * generated_key:<CARD_TYPE>
     *
     * @param key The key to parse
     * @return The parsed card type or null if we couldn't parse one.
     */
    private String parseCardTypeFromKey(String key) {
        String result = null;
        Matcher m = CARD_TYPE_FROM_KEY_PATTERN.matcher(key);
        if(m.find()) {
            result = m.group(1);
        }

        return result;
    }
}
