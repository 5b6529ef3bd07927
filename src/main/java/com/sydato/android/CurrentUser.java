/*
 * Holds the signed-in user's profile as nullable strings behind the PublicUser interface. Most
 * fields have a getter and a setter, while gender and status have getters only. getName builds a
 * display name from the first and last names, and every other accessor hands its field back
 * unchanged.
 */
package com.sydato.android;

import android.content.Context;

import com.sydato.android.model.PublicUser;
import android.text.TextUtils;

/**
 * The signed-in user, as the login returns it; CurrentUserState stores it as JSON.
 */
public class CurrentUser implements PublicUser {
    private String id;
    private String idLegacy;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private String coverUrl;
    private String company;
    private String position;
    private String lastStatus;
    private String gender;
    private String status;
    private String contactEmail;
    private String website;

    public CurrentUser() {
    }

    /**
     * Sets only the id and the two name parts. All other fields stay null until set, so getName
     * works right away while avatar, company and the rest read as null.
     */
    public CurrentUser(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getIdLegacy() {
        return idLegacy;
    }

    public void setIdLegacy(String idLegacy) {
        this.idLegacy = idLegacy;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    @Override
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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
        // Each null name part becomes "" before the parts are joined with one space, and trim
        // removes the space left over. For example, first "Ana" with last null joins to "Ana " and
        // returns "Ana", and both parts null gives " ", which returns the empty string.
        return TextUtils.join(" ", new String[]{firstName == null ? "" : firstName, lastName == null ? "" : lastName}).trim();
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public String getStatus() {
        return status;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
