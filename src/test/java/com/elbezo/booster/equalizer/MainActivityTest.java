/*
 * Tests the start screen and the song list under Robolectric, using an in-memory content provider
 * registered for the media store authority. Each test begins with an emptied shared song list and
 * two inserted songs, then sets up MainActivity. Robolectric gives every test fresh preferences.
 * openList grants storage, taps the songs button and builds the list screen from the intent that
 * tap started. The tests check loading, display colours, saving a pick, going back, and the timer
 * format.
 */
package com.elbezo.booster.equalizer;

import static com.elbezo.booster.equalizer.SettingActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Audio.Media;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elbezo.booster.equalizer.Activity.MainActivity;
import com.elbezo.booster.equalizer.Activity.SongListActivity;
import com.elbezo.booster.equalizer.Utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The media store as a device holds it: the rows inserted, read back by column name. */
    public static class MediaStore extends ContentProvider {
        /**
         * Holds the inserted rows in order. query ignores the selection, its arguments and the
         * sort order, so the app sees rows in the order addSong was called.
         */
        final List<ContentValues> songs = new ArrayList<>();
        /**
         * Counts calls to query, so a test can show that no read happened before permission was
         * granted.
         */
        int queries;

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { songs.add(values); return uri; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            queries++;
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues song : songs) {
                Object[] row = new Object[columns.length];
                // Copies each requested column by name. A column the row lacks becomes null.
                for (int i = 0; i < columns.length; i++) row[i] = song.get(columns[i]);
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    private MediaStore store;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        Constant.songList.clear();
        // Registering under the media store authority makes queries on the external audio URI
        // reach this provider. It must exist before addSong inserts.
        store = Robolectric.setupContentProvider(MediaStore.class, android.provider.MediaStore.AUTHORITY);
        // 125000 ms is 125 s, shown as 2:05. 3725000 ms is 3725 s, past one hour, so it is shown
        // as 1:02:05.
        addSong(7, "Alpha", "Ann", 125000);
        addSong(9, "Beta", "Bob", 3725000);
        // setup runs create, start and resume, so the label has already been read from
        // preferences.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void addSong(int id, String title, String artist, long duration) {
        ContentValues song = new ContentValues();
        song.put(Media._ID, id);
        song.put(Media.TITLE, title);
        song.put(Media.ARTIST, artist);
        song.put(Media.DATA, "/music/" + title + ".mp3");
        song.put(Media.DURATION, duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, song);
    }

    /** Grants storage and opens the song list from the start screen. */
    private RecyclerView openList() {
        // Granting first makes the tap load songs at once instead of asking.
        shadowOf(main.get().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Pausing here lets a later main.resume() be a valid lifecycle step that re-runs onResume.
        Intent intent = click(main.pause().get(), R.id.main_songs);
        // The list is built from the recorded intent, because Robolectric records started
        // activities without running them.
        SongListActivity list = Robolectric.buildActivity(SongListActivity.class, intent).setup().get();
        return (RecyclerView) list.findViewById(R.id.songListRecycler);
    }

    private TextView text(RecyclerView list, int position, int id) {
        // The position must already be laid out, or the view holder lookup gives null.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void appStartsFromLauncherAndOpensBothScreens() throws Exception {
        // Starts whichever activity the manifest declares for the launcher, then checks both of
        // its buttons.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elbezo.booster.equalizer");
        Activity start = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Fresh preferences mean no song name is saved, so the label is empty.
        assertEquals("", shown(start, R.id.txt_play_song));
        assertTrue(click(start, R.id.main_setting).getComponent().getClassName().endsWith(".SettingActivity"));
        shadowOf(start.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(click(start, R.id.main_songs).getComponent().getClassName().endsWith(".SongListActivity"));
    }

    @Test
    public void songsAreReadOnlyOnceStoragePermissionIsGranted() {
        MainActivity activity = main.get();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Without the grant, the tap only requests permission, so the provider sees no query.
        click(activity, R.id.main_songs);
        assertEquals(0, store.queries);
        assertEquals(storage[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PERMISSION_DENIED, so nothing starts. 0 is PERMISSION_GRANTED, so both rows are
        // loaded and the list screen starts.
        activity.onRequestPermissionsResult(1, storage, new int[]{-1});
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(1, storage, new int[]{0});
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith(".SongListActivity"));
        assertEquals(2, Constant.songList.size());
    }

    @Test
    public void listShowsEachSongWithArtistAndTimeAllGreyWhenNoneChosen() {
        RecyclerView list = openList();
        assertEquals("Alpha", text(list, 0, R.id.txt_name_song).getText().toString());
        assertEquals("Ann", text(list, 0, R.id.txt_name_artist).getText().toString());
        // 125000 ms gives 125 / 60 = 2 minutes and 125 % 60 = 5 seconds, padded to 2:05.
        assertEquals("2:05", text(list, 0, R.id.text_time).getText().toString());
        // With no song chosen, names and times use the grey colours, not the accent.
        assertEquals(color(R.color.grey_color_song), text(list, 0, R.id.txt_name_song).getCurrentTextColor());
        assertEquals(color(R.color.grey_color), text(list, 1, R.id.text_time).getCurrentTextColor());
    }

    @Test
    public void pickingASongSavesItClosesListAndHighlightsIt() {
        RecyclerView list = openList();
        // Tapping the second row stores its id, path, artist and duration, 0 under
        // playSongLastDuration and 1 under playSongPosition, then finishes the list.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(((Activity) list.getContext()).isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list.getContext());
        assertEquals(9, prefs.getInt(Constant.playSongId, -1));
        assertEquals("/music/Beta.mp3", prefs.getString(Constant.playSongPath, null));
        assertEquals("Bob", prefs.getString(Constant.playSongArtist, null));
        assertEquals(3725000L, prefs.getLong(Constant.playSongDuration, -1));
        assertEquals(0L, prefs.getLong(Constant.playSongLastDuration, -1));
        assertEquals(1, prefs.getInt(Constant.playSongPosition, -1));

        // Resuming re-reads playSongName, so the label shows the picked title.
        assertEquals("Beta", shown(main.resume().get(), R.id.txt_play_song));
        list = openList();
        // The reopened list highlights only the saved position: row 1 in the accent colour, row 0
        // still grey.
        assertEquals(color(R.color.colorAccent), text(list, 1, R.id.txt_name_artist).getCurrentTextColor());
        assertEquals(color(R.color.grey_color_song), text(list, 0, R.id.txt_name_song).getCurrentTextColor());
    }

    @Test
    public void backArrowClosesListKeepingChoiceAndBannerLoads() {
        Activity list = (Activity) openList().getContext();
        // The list screen's banner must show its loaded text once set up.
        assertEquals("Ad", shown(list, R.id.adView));
        list.findViewById(R.id.imv_back).performClick();
        assertTrue(list.isFinishing());
        // Going back without a pick leaves no song name stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(list).contains(Constant.playSongName));
    }

    @Test
    public void timerPadsSecondsAndAddsHoursFromOneHour() {
        // 999 ms truncates to 0 s. 609000 ms is 609 s, or 10 min 9 s. 3599999 ms truncates to 3599
        // s, just under the hour switch. 3725000 ms is 3725 s, which is 1 h with 125 s left, or 2
        // min 5 s.
        assertEquals("0:00", Constant.milliSecondsToTimer(999));
        assertEquals("10:09", Constant.milliSecondsToTimer(609000));
        assertEquals("59:59", Constant.milliSecondsToTimer(3599999));
        assertEquals("1:02:05", Constant.milliSecondsToTimer(3725000));
    }
}
