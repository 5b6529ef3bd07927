package com.sydato.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sydato.android.CurrentUser;
import com.sydato.android.model.PublicUser;
import com.sydato.android.persistence.CurrentUserState;

public class AccountUtil {

    /** True when user is the logged-in user (same id). */
    public static boolean isCurrentUser(Context context, PublicUser user) {
        CurrentUser currentUser = CurrentUserState.getInstance(context).getData();
        return currentUser != null && user != null && currentUser.getId() != null
                && currentUser.getId().equals(user.getId());
    }

    /** Shows "position, company" (whichever exist); hides the view when there is neither. */
    public static void setTitleView(PublicUser user, TextView titleView) {
        String position = user.getPosition();
        String company = user.getCompany();
        String title;
        if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(company)) {
            title = position + ", " + company;
        } else if (!TextUtils.isEmpty(position)) {
            title = position;
        } else {
            title = company;
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public static void setAvatar(Context context, ImageView imageView, String avatarUrl, String firstName) {
        setAvatarThumbnail(context, imageView, avatarUrl, firstName, true);
    }

    /** Loads the avatar; until it loads, or without a URL, shows a placeholder with the first name's initial. */
    public static void setAvatarThumbnail(Context context, ImageView imageView, String avatarUrl, String firstName, boolean round) {
        Drawable placeholder = AvatarPlaceholderDrawer.createAvatar(context, firstName, round);
        if (TextUtils.isEmpty(avatarUrl)) {
            imageView.setImageDrawable(placeholder);
        } else {
            Picasso.with(context).load(addHttpToUrl(avatarUrl, context)).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /** A URL without scheme gets "https:" ("//host/x") or "https://" ("host/x"). */
    public static String addHttpToUrl(String url, Context context) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return url.startsWith("//") ? "https:" + url : "https://" + url;
    }
}
