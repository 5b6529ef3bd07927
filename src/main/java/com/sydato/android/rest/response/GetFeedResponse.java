/*
 * Turns a feed response into a count and a list of typed feed cards. Each result is read twice:
 * first as a plain FeedCard to learn its card type, then again as the concrete class that
 * sFeedCardTypeMap gives for that type. Results whose type is not in the map are dropped, so the
 * card list can be shorter than the results array. Gson applies this logic through the adapter
 * registered in sGson.
 */
package com.sydato.android.rest.response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.CheckIn;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.JoinTheFun;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.rest.model.CustomDeserializerModel;
import com.sydato.android.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetFeedResponse implements CustomDeserializerModel<GetFeedResponse> {

    /**
     * Several keys share a class: both photo card types map to Photos and four session types map
     * to SessionCard, so the concrete class alone does not tell which card type it came from.
     */
    public static final Map<String, Class<? extends FeedCard>> sFeedCardTypeMap;
    static {
        Map<String, Class<? extends FeedCard>> feedCardTypeMap = new HashMap<>();
        feedCardTypeMap.put("comment", Post.class);
        feedCardTypeMap.put("admin_post", AdminPost.class);
        feedCardTypeMap.put("join_the_fun", JoinTheFun.class);
        feedCardTypeMap.put("check_in", CheckIn.class);
        feedCardTypeMap.put("latest_check_in", LatestCheckIn.class);
        feedCardTypeMap.put("most_popular_photo", Photos.class);
        feedCardTypeMap.put("most_recent_photo", Photos.class);
        feedCardTypeMap.put("most_popular_session", SessionCard.class);
        feedCardTypeMap.put("upcoming_session", SessionCard.class);
        feedCardTypeMap.put("my_schedule", SessionCard.class);
        feedCardTypeMap.put("limited_space_session", SessionCard.class);
        sFeedCardTypeMap = Collections.unmodifiableMap(feedCardTypeMap);
    }

    private static final String SERIALIZED_NAME_COUNT = "count";
    private static final String SERIALIZED_NAME_RESULTS = "results";

    private static Gson sGson = new GsonBuilder()
            .registerTypeAdapter(GetFeedResponse.class, new GetFeedResponse())
            .create();

    private int mCount;
    /**
     * The lower-bounded wildcard lets getCards return a list that accepts FeedCard elements;
     * setCards stores a List of FeedCard.
     */
    private List<? super FeedCard> mCards;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public List<? super FeedCard> getCards() {
        return mCards;
    }

    public void setCards(List<FeedCard> cards) {
        mCards = cards;
    }

    @Override
    public Gson getGson() {
        return sGson;
    }

    @Override
    public GetFeedResponse deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context)
            throws JsonParseException {
        // The top level must be a JSON object; getAsJsonObject throws IllegalStateException for an
        // array or a primitive.
        JsonObject jsonObject = json.getAsJsonObject();
        GetFeedResponse instance = new GetFeedResponse();
        // The count is copied as sent and is not checked against how many cards are kept.
        instance.setCount(JsonUtil.getAsInt(jsonObject, SERIALIZED_NAME_COUNT));
        List<FeedCard> cards = new ArrayList<>();
        // A missing, null or non-array results value leaves the card list empty rather than null.
        if (jsonObject.get(SERIALIZED_NAME_RESULTS) != null && !jsonObject.get(SERIALIZED_NAME_RESULTS).isJsonNull() && jsonObject.get(SERIALIZED_NAME_RESULTS).isJsonArray()) {
            JsonArray results = jsonObject.get(SERIALIZED_NAME_RESULTS).getAsJsonArray();
            for (JsonElement result : results) {
                // This first pass reads only what FeedCard declares, which is enough to get the
                // card type; the same element is parsed again below as its concrete class.
                FeedCard basicCard = context.deserialize(result, FeedCard.class);
                // If the first pass yields null, the empty string stays as the type, which is not
                // a key in the map, so that result is skipped.
                String cardType = "";
                if (basicCard != null) {
                    cardType = basicCard.getCardType();
                }
                // For example, a result typed check_in is read again as CheckIn and kept, while a
                // result whose type is not listed, or is null, is skipped without error.
                if (sFeedCardTypeMap.containsKey(cardType)) {
                    FeedCard card = context.deserialize(result, sFeedCardTypeMap.get(cardType));
                    cards.add(card);
                }
            }
        }
        // cards is never null here, so getCards on a deserialized response returns a list, which
        // may be empty.
        instance.setCards(cards);
        return instance;
    }

}
