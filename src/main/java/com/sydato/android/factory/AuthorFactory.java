/*
 * Builds a feed Author from the signed-in user, copying id, legacy id, names, last status and
 * avatar, and nesting company, position, contact email and website in a new AppProfile.
 */
package com.sydato.android.factory;

import com.sydato.android.CurrentUser;
import com.sydato.android.feed.model.AppProfile;
import com.sydato.android.feed.model.Author;

public class AuthorFactory {

    public static Author createAuthor(CurrentUser currentUser) {
        Author author = new Author();
        // A null user still yields a non-null Author, just with none of these fields set.
        if(currentUser != null) {
            author.setId(currentUser.getId());
            author.setIdLegacy(currentUser.getIdLegacy());
            author.setFirstName(currentUser.getFirstName());
            author.setLastName(currentUser.getLastName());
            author.setLastStatus(currentUser.getLastStatus());
            author.setAvatarUrl(currentUser.getAvatarUrl());
            AppProfile appProfile = new AppProfile();
            appProfile.setCompany(currentUser.getCompany());
            appProfile.setPosition(currentUser.getPosition());
            appProfile.setContactEmail(currentUser.getContactEmail());
            appProfile.setWebsite(currentUser.getWebsite());
            author.setAppProfile(appProfile);
        }

        return author;
    }

}
