/*
 * Inflates and binds a session card. The header and subtitle are chosen by view type, and the rest
 * of the binding is passed to UpcomingSessionsAdapterView together with the holder and the card.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.model.card.SessionCard;

public class ViewHolderPopularSession extends RecyclerView.ViewHolder {

    public ViewHolderPopularSession(View itemView) {
        super(itemView);
    }

    public static ViewHolderPopularSession create(ViewGroup parent) {

        return new ViewHolderPopularSession(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_popular_session,
            parent, false));

    }

    public static void configure(final RecyclerView.ViewHolder viewHolder,
                                 SessionCard sessionCard,
                                 int viewType
                                 ) {

        // A null card, or one with no session ids, leaves the view as it was inflated.
        if(sessionCard == null || sessionCard.getSessionIds() == null || sessionCard.getSessionIds().isEmpty()) {
            return;
        }

        Context context = viewHolder.itemView.getContext();

        TextView sessionHeader = (TextView) viewHolder.itemView.findViewById(R.id.sessionHeader);
        TextView sessionSubtitle = (TextView) viewHolder.itemView.findViewById(R.id.sessionSubTitle);

        // Any other view type leaves the header and the subtitle unchanged.
        if (viewType == FeedAdapterItem.LIMITED_SPACE_SESSION) {
            sessionHeader.setText(context.getString(R.string.LIMITED_SPACE_SESSION_HEADER));
            sessionSubtitle.setVisibility(View.GONE);
        } else if(viewType == FeedAdapterItem.MOST_POPULAR_SESSION) {
            sessionHeader.setText(context.getString(R.string.POPULAR_SESSION));
            sessionSubtitle.setVisibility(View.VISIBLE);
            sessionSubtitle.setText(context.getString(R.string.POPULAR_SESSION_HINT));

        }

        // Only the holder's view keeps this object, as its tag. The call is made for what its
        // constructor does with the holder and the card.
        new UpcomingSessionsAdapterView( context, viewHolder, sessionCard, viewType );

    }

}
