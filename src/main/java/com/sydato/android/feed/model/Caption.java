/*
 * Holds a caption's English text, which Gson reads from the "en-US" key.
 */
package com.sydato.android.feed.model;

import com.google.gson.annotations.SerializedName;

public class Caption {

    @SerializedName("en-US")
    private String mEnglish;

    Caption() {}

    public String getEnglish() {
        return mEnglish;
    }

    public void setEnglish(String english) {
        mEnglish = english;
    }
}
