/*
 * Lets the user filter a list of connections by name and open the tapped one's public profile.
 * start writes the given list as JSON into the intent extra, and onCreate reads it back into
 * mConnections. Each text change reruns search, which rebuilds mShown and the adapter rows in the
 * same order, so a tapped row position points to the matching connection. On creation an empty
 * query lists every connection.
 */
package com.sydato.android.app.activity.user_profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the connections the own profile loaded, by name; a tap opens the public profile.
 */
public class UserProfileConnectionSearchActivity extends AppCompatActivity {

    /**
     * Intent extra key that holds the connections as a Gson JSON array string.
     */
    public static final String EXTRA_CONNECTIONS = "connections";

    private List<ConnectionUser> mConnections;
    /**
     * The connections currently listed, kept in step with the adapter rows: row i shows the name
     * of mShown.get(i).
     */
    private final List<ConnectionUser> mShown = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static void start(Context context, ArrayList<ConnectionUser> connections) {
        Intent intent = new Intent(context, UserProfileConnectionSearchActivity.class);
        // The connections travel as a JSON string, so onCreate must read them back with the
        // matching Gson list type.
        intent.putExtra(EXTRA_CONNECTIONS, new Gson().toJson(connections));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_search);
        setTitle(R.string.CONNECTIONS);

        // The TypeToken gives Gson the generic list type, so it rebuilds ConnectionUser elements
        // rather than generic maps.
        mConnections = new Gson().fromJson(getIntent().getStringExtra(EXTRA_CONNECTIONS),
                new TypeToken<ArrayList<ConnectionUser>>() {}.getType());
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView results = (ListView) findViewById(R.id.searchResults);
        results.setAdapter(mAdapter);
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mShown, which search keeps in the same order as the adapter
                // rows.
                PublicProfileActivity.start(UserProfileConnectionSearchActivity.this, mShown.get(position));
            }
        });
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
        // An empty query matches every name, because any string contains "", so all connections
        // show at first.
        search("");
    }

    private void search(String query) {
        // The query and each name are lowercased with the same default locale, so matching ignores
        // case, and the query is trimmed first. Example: "  Ann " becomes "ann" and matches
        // "Joanna Smith".
        String lowerQuery = query.trim().toLowerCase(Locale.getDefault());
        mShown.clear();
        mAdapter.clear();
        for (ConnectionUser connection : mConnections) {
            String name = connection.getName(this);
            if (name.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                mShown.add(connection);
                mAdapter.add(name);
            }
        }
    }
}
