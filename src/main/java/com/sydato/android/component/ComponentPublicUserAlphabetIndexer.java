/*
 * Builds a side index of letters for a list of users shown in a RecyclerView.
 * updateAlphabetIndexer walks the list once and records, for each uppercase last-name initial, the
 * first list position holding it. Empty names and initials outside the local alphabet share the
 * key "#". A leading run of inbound connection requests is passed over. displayAlphabetIndexer
 * then replaces the child views with one entry per alphabet letter, plus "#" when used. A tap on a
 * letter scrolls the list through the layout manager, and letters with no position are dimmed.
 */
package com.sydato.android.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.model.PublicUser;
import com.sydato.android.ui.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.android.util.LocaleUtil;
import com.ibm.icu.text.UnicodeSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ComponentPublicUserAlphabetIndexer extends LinearLayout {

    public ComponentPublicUserAlphabetIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Only runs when LocaleUtil.isEnglish is true; otherwise the current index views stay as they
     * are. The position counter advances for every entry, so it always equals the entry's index in
     * publicUserList.
     */
    public void updateAlphabetIndexer(final List<? extends PublicUser> publicUserList,
                                      final RecyclerView recyclerView) {
        if (LocaleUtil.isEnglish(getContext())) {

            final Map<String, Integer> indexList = new HashMap<>();

            int position = 0;
            final UnicodeSet localAlphabet = LocaleUtil.getLocalAlphabet(getContext());
            // Only the leading inbound requests are skipped. After the first other user, later
            // inbound users are indexed like anyone else.
            boolean pastIncomingRequests = false;

            for (PublicUser publicUser : publicUserList) {

                // Null entries still count a position, so the indices of later users stay aligned
                // with the list.
                if (publicUser == null) {
                    position++;
                    continue;
                }

                if (!pastIncomingRequests
                    && (publicUser instanceof ConnectionUser)
                    && !TextUtils.isEmpty(((ConnectionUser) publicUser).getStatus())
                    && ((ConnectionUser) publicUser).getStatus().equals("inbound")
                    ) {
                    position++;
                    continue;

                } else {
                    pastIncomingRequests = true;
                }

                // Each key is stored only if absent, so it keeps its earliest position.
                if (TextUtils.isEmpty(publicUser.getLastName())) {
                    if (!indexList.containsKey("#")) {
                        indexList.put("#", position);
                    }
                } else {
                    // Example: last name "smith" at position 5 gives key "S" and stores 5, unless
                    // an earlier user already set "S".
                    final String index = publicUser.getLastName().substring(0, 1).toUpperCase();
                    if (!TextUtils.isEmpty(index)){
                        // Membership is tested on the lowercased first character. A first
                        // character outside the local alphabet goes to "#" when "#" is not yet
                        // set.
                        if (!localAlphabet.contains(publicUser.getLastName().toLowerCase().charAt(0))
                            && !indexList.containsKey("#")
                            ) {
                            indexList.put("#", position);
                        }else if (!indexList.containsKey(index)) {
                            indexList.put(index, position);
                        }
                    }
                }

                position++;

            }

            displayAlphabetIndexer(indexList, recyclerView);
        }
    }

    /**
     * Shows one entry per letter of the local alphabet; letters with an index jump to their first position.
     */
    private void displayAlphabetIndexer(final Map<String, Integer> indexList,
                                        final RecyclerView recyclerView) {

        if (recyclerView != null) {

            // Clearing the old children first makes each call replace the index rather than append
            // to it.
            removeAllViews();

            final LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            UnicodeSet localAlphabet = LocaleUtil.getLocalAlphabet(getContext());


            // The UnicodeSet's iteration order sets the order of letters in the index.
            final Iterator<String> iter = localAlphabet.iterator();
            // The cast requires the RecyclerView to use LinearLayoutManagerWithCustomScrollers,
            // because jumpToPosition is only defined there.
            final LinearLayoutManagerWithCustomScrollers layoutManager =
                (LinearLayoutManagerWithCustomScrollers) recyclerView.getLayoutManager();

            while(iter.hasNext()) {
                // Uppercasing matches the keys built in updateAlphabetIndexer, so "a" from the set
                // finds the "A" entry.
                final String letter = iter.next().toUpperCase();

                TextView textView =
                    (TextView) inflater.inflate(R.layout.content_side_index_item, null);
                textView.setText(letter);

                if (indexList.containsKey(letter)) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layoutManager.jumpToPosition(recyclerView, indexList.get(letter));
                        }
                    });
                } else {
                    // A dimmed letter is clickable but has no listener, so a tap on it is consumed
                    // and does nothing.
                    textView.setAlpha(0.5f);
                    textView.setClickable(true);
                }

                addView(textView);
            }

            // "#" is added after all the letters, and only when some user produced it.
            if (indexList.containsKey("#")) {
                TextView textView =
                    (TextView) inflater.inflate(R.layout.content_side_index_item, null);
                textView.setText("#");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layoutManager.jumpToPosition(recyclerView, indexList.get("#"));
                    }
                });

                addView(textView);
            }

        }

    }

}
