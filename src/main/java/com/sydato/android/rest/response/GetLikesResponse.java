package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.Like;

import java.util.List;

/** The user's likes: {"count": n, "results": [like, ...]}. */
public class GetLikesResponse {

    @SerializedName("results")
    List<Like> mLikes;

    public List<Like> getLikes() {
        return mLikes;
    }
}
