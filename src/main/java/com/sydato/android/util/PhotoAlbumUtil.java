/*
 * Finds the loaded guide's photo albums and pulls numeric album ids from their URLs.
 * getGuideAlbums queries menu items whose purpose is Photos, and getGuideAlbumIds passes each
 * item's URL to parseAlbumIdFromUrl, skipping items with no album parameter.
 */
package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideMenuItemDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoAlbumUtil {

    public static List<GuideMenuItem> getGuideAlbums(Context context) {
        List<GuideMenuItem> photoAlbums = null;
        // Returns null when no guide is loaded, so callers must handle null.
        if (GlobalsUtil.GUIDE != null) {
            QueryBuilder<GuideMenuItem> menuItemQueryBuilder = GlobalsUtil.GUIDE
                    .getDatabase(context).getSession().getGuideMenuItemDao().queryBuilder();
            menuItemQueryBuilder.where(GuideMenuItemDao.Properties.Purpose.eq("Photos"));
            photoAlbums = menuItemQueryBuilder.list();
        }
        return photoAlbums;
    }

    public static List<Long> getGuideAlbumIds(Context context) {
        List<Long> albumIds = new ArrayList<Long>();
        // A null result, when no guide is loaded, yields an empty list instead of null.
        List<GuideMenuItem> photoAlbums = getGuideAlbums(context);
        if (photoAlbums != null) {
            for (GuideMenuItem photoAlbum : photoAlbums) {
                Long albumId = parseAlbumIdFromUrl(photoAlbum.getUrl());
                if (albumId != null) {
                    albumIds.add(albumId);
                }
            }
        }
        return albumIds;
    }

    public static Long parseAlbumIdFromUrl(String url) {
        // The greedy .* makes the last album= in the URL win; for ?album=42&page=2 group 1 is 42.
        // An empty or non-numeric value makes Long.parseLong throw NumberFormatException, which
        // getGuideAlbumIds does not catch.
        Pattern pattern = Pattern.compile(".*album=([^&]*).*");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return Long.parseLong(matcher.group(1));
        }
        return null;
    }
}
