/*
 * Filters the stored inbox message rows by a typed query. onCreate loads the rows once through
 * UserProfileContainerView.loadMessageRows, so messages stored later appear only after the screen
 * is reopened. Every text change reruns search over that fixed list, and creation runs it with an
 * empty query so all rows are listed.
 */
package com.sydato.android.app.activity.user_profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.sydato.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the stored messages of the open guide's inbox (as the own profile lists them) by
 * title and text.
 */
public class UserProfileMessageSearchActivity extends AppCompatActivity {

    /**
     * All rows loaded in onCreate; search never changes this list, only the adapter.
     */
    private final List<String> mMessages = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserProfileMessageSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_search);
        setTitle(R.string.MESSAGES);

        mMessages.addAll(UserProfileContainerView.loadMessageRows(this));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.searchResults)).setAdapter(mAdapter);
        ((EditText) findViewById(R.id.searchField)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        search("");
    }

    private void search(String query) {
        // Case is ignored by lowercasing both sides with the default locale, and the query is
        // trimmed. A row holds title and body joined by a newline, so "lunch" matches a message
        // whose title or text contains "Lunch".
        String lowerQuery = query.trim().toLowerCase(Locale.getDefault());
        mAdapter.clear();
        for (String message : mMessages) {
            if (message.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                mAdapter.add(message);
            }
        }
    }
}
