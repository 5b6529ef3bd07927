/*
 * Lists every guide in GuideSet by name in a plain ListView built in code, and opens the tapped
 * guide's home through StandaloneBuild.
 */
package com.sydato.android.app.activity.discovery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.controller.StandaloneBuild;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen of an enterprise build: the guides on this device; a tap opens the guide home.
 */
public class DiscoveryActivity extends AppCompatActivity {

    /**
     * Holds the guides in list order, so a row's position indexes straight into it.
     */
    private final List<Guide> mGuides = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.DISCOVERY_TITLE);

        List<String> names = new ArrayList<>();
        // Both lists are filled in one pass in the same order, which keeps name i and guide i
        // paired: the third row opens mGuides.get(2).
        for (Guide guide : GuideSet.get()) {
            mGuides.add(guide);
            names.add(guide.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StandaloneBuild.startGuideHomeActivity(DiscoveryActivity.this, mGuides.get(position).getGuideId());
            }
        });
        setContentView(listView);
    }
}
