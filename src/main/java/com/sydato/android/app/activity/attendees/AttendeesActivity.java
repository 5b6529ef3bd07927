/*
 * Wires the attendee screen. The guide id from the intent selects the downloaded guide for an
 * AttendeesAdapter, which loads asynchronously after refresh. Each finished load feeds the
 * alphabet side bar through the LoadingFinishedListener. Every change in the search field passes
 * the full text to the adapter. A row click maps the view back to its adapter position to open the
 * user's public profile.
 */
package com.sydato.android.app.activity.attendees;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.component.ComponentPublicUserAlphabetIndexer;
import com.sydato.android.model.PublicUser;
import com.sydato.android.ui.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.android.util.GuideSet;

import java.util.ArrayList;

/**
 * The attendee list of the guide given by the int extra "guideId": alphabet headers, a search
 * field and the alphabet side bar; a row opens the user's public profile.
 */
public class AttendeesActivity extends AppCompatActivity {

    private RecyclerView mList;
    private AttendeesAdapter mAdapter;
    private int mGuideId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendees);
        setTitle(R.string.ATTENDEES);
        // Gives -1 when the extra is missing; if no downloaded guide matches, setGuide gets null
        // and refresh shows no attendees.
        mGuideId = getIntent().getIntExtra("guideId", -1);

        mList = (RecyclerView) findViewById(R.id.attendeesList);
        mList.setLayoutManager(new LinearLayoutManagerWithCustomScrollers(this));
        mAdapter = new AttendeesAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's adapter position is turned back into a user; rows that are not
                // users give null and do nothing.
                PublicUser user = mAdapter.getItem(mList.getChildAdapterPosition(v));
                if (user != null) {
                    PublicProfileActivity.start(AttendeesActivity.this, user, mGuideId);
                }
            }
        }, true);
        // Must come before refresh at the end, since refresh reads the guide; without this call
        // the adapter would keep GlobalsUtil.GUIDE.
        mAdapter.setGuide(GuideSet.get().getDownloadedWithId(mGuideId));
        mList.setAdapter(mAdapter);
        // The header decoration comes from the adapter, so the alphabet headers follow its current
        // items.
        mList.addItemDecoration(mAdapter.getHeaderDecor());

        final ComponentPublicUserAlphabetIndexer indexer =
                (ComponentPublicUserAlphabetIndexer) findViewById(R.id.attendeesAlphabetIndexer);
        // Registered before refresh, so the first load also reaches the indexer.
        mAdapter.setLoadingFinishedListener(new LoadingFinishedListener() {
            @Override
            public void onFinished(ArrayList<PublicUser> users) {
                indexer.updateAlphabetIndexer(users, mList);
            }
        });

        ((EditText) findViewById(R.id.attendeesSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, calls search with the whole current
                // text.
                mAdapter.search(s.toString());
            }
        });

        // Starts the first load; the rows arrive later through the adapter's async search and the
        // connection fetch.
        mAdapter.refresh();
    }
}
