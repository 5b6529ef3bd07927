/*
 * Plain data holder for one attendee row. AttendeeDao reads and writes it field by field, and it
 * is exposed through the PublicUser interface. Every field may be null, because the DAO sets null
 * for each NULL column. The display name is built by LocaleUtil from the first and last name for
 * the given context.
 */
package com.sydato.android.appguidedatabase;

import android.content.Context;

import com.sydato.android.model.PublicUser;
import com.sydato.android.util.LocaleUtil;

/**
 * Entity mapped to table "attendees".
 */
public class Attendee implements PublicUser {

    /**
     * Text primary key, which is NOT NULL in the table, so it must be set before an insert.
     */
    private String id;
    private String idLegacy;
    private String firstName;
    private String lastName;
    private String company;
    private String position;
    private String avatarUrl;
    private String coverUrl;
    private String gender;
    private String lastStatus;

    /**
     * No-argument constructor that AttendeeDao.readEntity uses before filling each field through
     * its setter.
     */
    public Attendee() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdLegacy() {
        return idLegacy;
    }

    public void setIdLegacy(String idLegacy) {
        this.idLegacy = idLegacy;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    @Override
    public String getName(Context context) {
        // LocaleUtil decides the order and formatting of the two name parts, and a null part is
        // passed to it as is.
        return LocaleUtil.getName(context, firstName, lastName);
    }

    /** An attendee has no connection status of its own. */
    @Override
    public String getStatus() {
        return null;
    }
}
