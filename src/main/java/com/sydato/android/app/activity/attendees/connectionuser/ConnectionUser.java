/*
 * A Gson-mapped entry of the server's connection list that implements PublicUser, so it can take
 * an attendee's place in user lists. Most fields are filled from JSON through their SerializedName
 * keys; lastStatus has no annotation and is the only field with a setter. getStatus gives the
 * connection state, which the adapter and InboundActionView compare with "inbound" and
 * GetConnectionUsers compares with "active".
 */
package com.sydato.android.app.activity.attendees.connectionuser;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.app.activity.attendees.connection.ConnectionGuide;
import com.sydato.android.model.PublicUser;

/**
 * A user together with the current user's connection to them, as the server's connection list
 * gives it. Status is "active", "inbound" (a request to the current user) or "outbound".
 */
public class ConnectionUser implements PublicUser {

    /**
     * Used as the path id of the accept call; it stays 0 when the JSON omits it.
     */
    @SerializedName("connection_id")
    private long connectionId;
    @SerializedName("status")
    private String status;
    @SerializedName("connection_guide")
    private ConnectionGuide connectionGuide;
    @SerializedName("id")
    private String id;
    /**
     * The legacy id comes from its own key, guideuser_userId, separately from id.
     */
    @SerializedName("guideuser_userId")
    private String idLegacy;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("avatar")
    private String avatarUrl;
    @SerializedName("cover")
    private String coverUrl;
    @SerializedName("company")
    private String company;
    @SerializedName("position")
    private String position;
    @SerializedName("gender")
    private String gender;
    /**
     * Not annotated; it is changed through setLastStatus.
     */
    private String lastStatus;

    public long getConnectionId() {
        return connectionId;
    }

    public ConnectionGuide getConnectionGuide() {
        return connectionGuide;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getIdLegacy() {
        return idLegacy;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public String getCompany() {
        return company;
    }

    @Override
    public String getPosition() {
        return position;
    }

    @Override
    public String getLastStatus() {
        return lastStatus;
    }

    @Override
    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    @Override
    public String getName(Context context) {
        // Example: first "Ana" and last "Li" give "Ana Li"; only a last name gives " Li" with a
        // leading space; both null give "".
        return (firstName == null ? "" : firstName) + (lastName == null ? "" : " " + lastName);
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public String getStatus() {
        return status;
    }
}
