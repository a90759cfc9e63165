/*
 * Shows Constant.songList in a vertical RecyclerView under a banner ad, and sets
 * Constant.songListOpen to true when created. SongAdapter handles the choice by saving the song
 * and finishing this activity, while the back arrow finishes it without a choice.
 */
package com.elbezo.booster.equalizer.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elbezo.booster.equalizer.Adapter.SongAdapter;
import com.elbezo.booster.equalizer.R;
import com.elbezo.booster.equalizer.Utils.Constant;

public class SongListActivity extends AppCompatActivity {

    RecyclerView songListRecycler;
    ImageView imv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Set on every creation; nothing in this activity sets it back to false.
        Constant.songListOpen = true;

        imv_back = (ImageView) findViewById(R.id.imv_back);
        songListRecycler = (RecyclerView) findViewById(R.id.songListRecycler);
        songListRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity so it can read preferences and finish the screen after a
        // pick.
        songListRecycler.setAdapter(new SongAdapter(this));

        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
