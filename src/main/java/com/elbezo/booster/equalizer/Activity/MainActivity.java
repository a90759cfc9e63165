/*
 * Drives the start screen. Tapping the songs button asks for storage permission if needed, then
 * loads the device's music into the shared Constant.songList and starts SongListActivity. The
 * permission answer arrives in onRequestPermissionsResult, which takes the same path. Each resume
 * re-reads the saved song name, so a song picked in the list shows here once that list closes.
 */
package com.elbezo.booster.equalizer.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.elbezo.booster.equalizer.Model.SongModel;
import com.elbezo.booster.equalizer.R;
import com.elbezo.booster.equalizer.Utils.Constant;
import com.elbezo.booster.equalizer.Utils.SharedPreferencesManager;

/**
 * Start screen: shows the song chosen last and opens the song list and the settings.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate and refreshed in every onResume; it shows empty text when no song name is
     * saved.
     */
    TextView txt_play_song;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        txt_play_song = (TextView) findViewById(R.id.txt_play_song);

        findViewById(R.id.main_songs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The songs are read only once the storage permission is granted.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    openSongList();
                } else {
                    // Nothing happens after this call; onRequestPermissionsResult opens the list
                    // once the user grants access.
                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            }
        });

        findViewById(R.id.main_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        txt_play_song.setText(SharedPreferencesManager.getValueStr(this, Constant.playSongName));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards index 0 on an empty result. After a denial the screen stays as
        // it is, and the next tap asks again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openSongList();
        }
    }

    private void openSongList() {
        // Loads first so the shared list is already filled when the next screen starts.
        loadSongs();
        startActivity(new Intent(this, SongListActivity.class));
    }

    /**
     * Fills Constant.songList with the device's music from the media store.
     */
    private void loadSongs() {
        // Cleared first, so opening the list again replaces the songs instead of adding
        // duplicates.
        Constant.songList.clear();
        // The projection order fixes the indices read below: 0 id, 1 title, 2 artist, 3 path, 4
        // duration. Rows whose music flag is 0 are skipped, and the rows are sorted by title.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE);
        if (cursor == null) {
            // With no cursor the list stays empty, yet openSongList still starts the list screen.
            return;
        }
        while (cursor.moveToNext()) {
            Constant.songList.add(new SongModel(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getLong(4)));
        }
        cursor.close();
    }
}
