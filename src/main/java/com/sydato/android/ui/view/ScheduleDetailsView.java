/*
 * Fills one schedule row from a container view: detail lines for location and connections, a
 * spots-left or FULL label, and a status icon. setDetails builds the detail items, writes them
 * into the row's existing TextView children, and then sets the label and the icon. A non-empty
 * time counts as the event being added. For limited events the icon also depends on the
 * registration status, which is read through EventRegistration and interpreted by
 * RegisterStatusViewModel. The views are looked up once in the constructor and kept for later
 * calls.
 */
package com.sydato.android.ui.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDetailsView {

    /**
     * Pairs one detail line's text with the drawable resource shown beside it.
     */
    private class DetailsItem {

        public DetailsItem(String description, int icon) {
            this.text = description;
            this.icon = icon;
        }

        public int icon;
        public String text;
    }

    private final ImageView alertImage;
    private final TextView eventLimitedText;
    private final LinearLayout rowDetailsView;

    /**
     * The container must hold eventRowDetails, whose children setRowView casts to TextView,
     * together with myAlertImage and spacesTextLabel.
     */
    public ScheduleDetailsView(View container) {

        rowDetailsView = (LinearLayout) container.findViewById(R.id.eventRowDetails);
        alertImage = (ImageView) container.findViewById(R.id.myAlertImage);
        eventLimitedText = (TextView) container.findViewById(R.id.spacesTextLabel);
    }

    public void setDetails(String location, String time, String connections, EventLimitedData eventLimitedData, long eventId, boolean isVisible) {
        setRowView(buildDetailItems(location, time, connections));
        // The label is shown only for limited events. It stays INVISIBLE rather than GONE, so it
        // keeps its space in the row.
        setLimitedText(eventLimitedData.getIsLimited(), eventLimitedData);
        // A non-empty time string is the only signal used to decide that the event is added.
        boolean isAdded = (!TextUtils.isEmpty(time));
        setIndicator(eventId, isAdded, eventLimitedData.getIsLimited(),isVisible);
    }

    /**
     * Add check, plus or pending icon to event row. If event is limited, the icon also
     * reflects the registration status for the event.
     */
    private void setIndicator(long eventId, boolean isAdded, boolean isLimited,boolean isVisible) {

        // Set icon according to state of event, for limited event this should also reflect the
        // registration state, which may be pending while registration is in progress

        alertImage.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);

        // For events that are not limited, the icon depends only on isAdded, at full opacity.
        if (!isLimited) {
            // Opacity is reset here because an earlier pending state on the same ImageView may
            // have left it half transparent.
            setImageTransparent(alertImage, false);
            if (isAdded) {
                alertImage.setImageDrawable(
                        DrawableUtil.tint(
                                alertImage.getContext(),
                                R.drawable.ic_row_attending_check_selected,
                                R.color.row_icon_primary));
            } else {
                alertImage.setImageDrawable(
                        DrawableUtil.tint(
                                alertImage.getContext(),
                                R.drawable.ic_row_add_subtle,
                                R.color.row_icon_secondary));
            }

        } else {
            // The registration status is looked up for this event id on every call.
            int registrationStatus = new EventRegistration().getRegistrationStatus(alertImage.getContext(), eventId);
            RegisterStatusViewModel statusViewModel = new RegisterStatusViewModel(registrationStatus);
            // The icon is dimmed only while a registration or an unregistration is in progress.
            setImageTransparent(alertImage, statusViewModel.isRegistering() || statusViewModel.isUnregistering());

            // A waitlisted event shows the pending icon only when it is also added. A waitlisted
            // event that is not added falls through to the add icon.
            if (statusViewModel.isRegistering() || statusViewModel.isUnregistering() ||
                    (statusViewModel.isWaitlisted() && isAdded)) {
                alertImage.setImageDrawable(
                        DrawableUtil.tint(
                                alertImage.getContext(),
                                R.drawable.ic_row_pending,
                                R.color.row_icon_secondary));
            } else if (statusViewModel.isRegistered() && isAdded) {
                Drawable icon = DrawableUtil.tint(
                        alertImage.getContext(),
                        R.drawable.ic_row_attending_check_selected,
                        R.color.row_icon_primary);
                alertImage.setImageDrawable(icon);
            } else {
                alertImage.setImageDrawable(
                        DrawableUtil.tint(
                                alertImage.getContext(),
                                R.drawable.ic_row_add_subtle,
                                R.color.row_icon_secondary));
            }
        }
    }

    private void setLimitedText(boolean isVisible, EventLimitedData eventLimitedData) {
        eventLimitedText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        int count = eventLimitedData.getOpenSpaces();

        EventStatusViewModel eventStatusViewModel = new EventStatusViewModel(eventLimitedData);
        // Because && binds tighter than ||, FULL is shown when the event is limited and either
        // full, or has an open waitlist while registration is closed.
        if (eventLimitedData.getIsLimited() &&
                (eventStatusViewModel.isEventFull() ||
                        eventStatusViewModel.isOpenWaitlist() && !eventStatusViewModel.isOpenRegistration())) {
            eventLimitedText.setText(R.string.FULL);
        } else {
            // Any other case shows the open-space count, including non-limited events whose label
            // is invisible.
            eventLimitedText.setText(String.format(eventLimitedText.getContext().getString(R.string.SESSION_SPOTS_LEFT), count));
        }

    }

    @SuppressLint("NewApi")
    private void setImageTransparent(ImageView image, boolean state) {
        // From API 11 the whole view is dimmed to half opacity. Below that, only an existing
        // background is dimmed, to 128 of 255.
        if (ApiLevel.aboveEq(11)) {
            image.setAlpha(state ? 0.5f : 1f);
        } else {
            if (image.getBackground() != null) {
                image.getBackground().setAlpha(state ? 128 : 255);
            }
        }
    }

    /**
     * Children are reused in order. For example, with 3 children and 1 item, child 0 gets the item
     * and children 1 and 2 get empty text, which hides them. Items beyond the child count are
     * dropped.
     */
    private void setRowView(List<DetailsItem> items) {
        rowDetailsView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < rowDetailsView.getChildCount(); i++) {
            if (i < items.size()) {
                setItemView((TextView) rowDetailsView.getChildAt(i), items.get(i).text, items.get(i).icon);
            } else {
                setItemView((TextView) rowDetailsView.getChildAt(i), "", 0);
            }
        }
    }

    private void setItemView(TextView view, String description, int iconId) {
        view.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        view.setText(description);
        // An icon id of 0 leaves the previous compound drawable in place. It stays out of sight
        // because empty text hides the view.
        if (iconId != 0) {
            Drawable indicator = DrawableUtil.tint(view.getContext(), iconId, R.color.row_icon_secondary);
            view.setCompoundDrawablesWithIntrinsicBounds(indicator, null, null, null);
        }
    }

    private List<DetailsItem> buildDetailItems(String locationText, String alarmText, String connections) {
        List<DetailsItem> detailsItemsList = new ArrayList<>();

        boolean locationIsNotEmpty = !TextUtils.isEmpty(locationText);
        boolean isCompanion = !TextUtils.isEmpty(connections);

        // The order fixes the row layout: location goes into the first child, then connections.
        if (locationIsNotEmpty) {
            detailsItemsList.add(new DetailsItem(locationText, R.drawable.ic_row_location_small));
        }
        if (isCompanion) {
            detailsItemsList.add(new DetailsItem(connections, R.drawable.ic_row_connections));
        }
        return detailsItemsList;
    }

}
