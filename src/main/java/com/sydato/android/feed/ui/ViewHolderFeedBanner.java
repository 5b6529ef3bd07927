/*
 * Fills the feed banner from the global guide summary in GlobalsUtil: a cover image with a
 * screen-blended tint, the guide icon, the name, the city and state, and the date line. Nothing is
 * done when the guide or its summary is null. The cover, icon and name are written only when
 * present. The location and date views are shown or hidden on every call.
 */
package com.sydato.android.feed.ui;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.ColorTransformation;
import com.sydato.android.util.GlobalsUtil;
import com.squareup.picasso.Picasso;

public class ViewHolderFeedBanner extends RecyclerView.ViewHolder {

    public ViewHolderFeedBanner(View itemView) {
        super(itemView);
    }

    public static ViewHolderFeedBanner create(ViewGroup parent) {
        return new ViewHolderFeedBanner(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_banner, parent, false));
    }

    public static void configure(RecyclerView.ViewHolder viewHolder) {

        if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getSummary() != null) {
            if (!TextUtils.isEmpty(GlobalsUtil.GUIDE.getSummary().imagePath)) {
                ImageView coverImage = (ImageView)viewHolder.itemView.findViewById(R.id.feedBannerOverlay);

                // Picasso loads the cover from the guide bundle and applies ColorTransformation
                // with the cover_overlay_bgd color in SCREEN mode. It shows cover_overlay until
                // the image is ready.
                Picasso.with(viewHolder.itemView.getContext())
                        .load(GlobalsUtil.GUIDE.getBundle().getFile(GlobalsUtil.GUIDE.getSummary().imagePath))
                        .placeholder(R.drawable.cover_overlay)
                        .transform(new ColorTransformation(viewHolder.itemView.getContext().getResources().getColor(R.color.cover_overlay_bgd), PorterDuff.Mode.SCREEN))
                        .into(coverImage);
            }

            if (!TextUtils.isEmpty(GlobalsUtil.GUIDE.getSummary().iconPath)) {
                ImageView iconImage = (ImageView)viewHolder.itemView.findViewById(R.id.feedBannerIcon);

                Picasso.with(viewHolder.itemView.getContext())
                        .load(GlobalsUtil.GUIDE.getBundle().getFile(GlobalsUtil.GUIDE.getSummary().iconPath))
                        .placeholder(R.drawable.icon)
                        .into(iconImage);
            }

            // An empty name leaves the title view with its current text.
            if (!TextUtils.isEmpty(GlobalsUtil.GUIDE.getSummary().getName())) {
                TextView guideTitle = (TextView) viewHolder.itemView.findViewById(R.id.feedBannerGuideTitle);
                guideTitle.setText(GlobalsUtil.GUIDE.getSummary().getName());
            }

            TextView guideLocation = (TextView) viewHolder.itemView.findViewById(R.id.feedBannerGuideLocation);

            // hasLocation is checked first because location is only dereferenced after it passes.
            // A location whose city and state string is empty also hides the view.
            if (GlobalsUtil.GUIDE.getSummary().hasLocation() &&
                    !TextUtils.isEmpty(GlobalsUtil.GUIDE.getSummary().location.getCityStateString())) {
                guideLocation.setVisibility(View.VISIBLE);
                guideLocation.setText(GlobalsUtil.GUIDE.getSummary().location.getCityStateString());
            } else {
                guideLocation.setVisibility(View.GONE);
            }

            TextView guideDate = (TextView)viewHolder.itemView.findViewById(R.id.feedBannerGuideDate);
            ImageView guideDateIcon = (ImageView)viewHolder.itemView.findViewById(R.id.feedBannerDateIcon);

            // The date text and its icon are toggled together, so the icon never appears without a
            // date.
            if (GlobalsUtil.GUIDE.getSummary().hasStartDate()) {
                guideDate.setVisibility(View.VISIBLE);
                guideDateIcon.setVisibility(View.VISIBLE);
                guideDate.setText(GlobalsUtil.GUIDE.getSummary().getDateString(viewHolder.itemView.getContext()));
            } else {
                guideDate.setVisibility(View.GONE);
                guideDateIcon.setVisibility(View.GONE);
            }
        }
    }
}
