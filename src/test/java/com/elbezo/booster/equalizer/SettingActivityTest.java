/*
 * Tests the settings screen under Robolectric. Each test opens it by tapping the start screen's
 * settings button and building the activity from the intent that tap started. The shared click
 * helper, also used by MainActivityTest, taps a view and returns the next intent the activity
 * started, or null if none. Tests cover the volume slider and its receiver, the saved notification
 * toggle, the mail, link, rate and share intents, and closing by the back arrow or the back key.
 */
package com.elbezo.booster.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.elbezo.booster.equalizer.Activity.MainActivity;
import com.elbezo.booster.equalizer.Activity.SettingActivity;
import com.elbezo.booster.equalizer.Utils.Constant;
import com.elbezo.booster.equalizer.Utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Taking the recorded intent removes it, so a second call after one tap gives null.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens Settings as the start screen does. */
    private SettingActivity open() {
        // Builds a new start screen on each call. Preferences last for the whole test, so a second
        // open() sees what the first one saved.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(SettingActivity.class, click(main, R.id.main_setting)).setup().get();
    }

    private int icon(Activity activity) {
        ImageView view = (ImageView) activity.findViewById(R.id.notification_on_off);
        // Compares the resource the drawable was created from rather than the drawable objects.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mediaSliderSetsAndFollowsMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Activity.AUDIO_SERVICE);
        // Set before opening, so the slider's starting progress must match it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        SettingActivity activity = open();
        SeekBar slider = (SeekBar) activity.findViewById(R.id.sb_media);
        // The slider spans the music stream's full range, and its progress equals the stream
        // volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), slider.getMax());
        assertEquals(4, slider.getProgress());
        // Moving the slider writes straight to the music stream.
        slider.setProgress(9);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // A volume change made elsewhere reaches the screen through this broadcast. Idling the
        // main looper delivers it before the check.
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, slider.getProgress());
    }

    @Test
    public void notificationToggleFlipsIconAndIsSaved() {
        SettingActivity activity = open();
        // Off is the default because an unset boolean key reads false.
        assertEquals(R.drawable.off, icon(activity));
        activity.findViewById(R.id.setting_noti).performClick();
        assertEquals(R.drawable.on, icon(activity));
        // A second screen reads the saved true and shows on. Flipping it back stores false.
        activity = open();
        assertEquals(R.drawable.on, icon(activity));
        activity.findViewById(R.id.setting_noti).performClick();
        assertEquals(R.drawable.off, icon(activity));
        assertFalse(SharedPreferencesManager.getValueBoolean(activity, Constant.notification));
    }

    @Test
    public void linksOpenMailDeveloperPageAndPolicy() {
        SettingActivity activity = open();
        // Feedback goes out as a mail intent with a subject extra. The other two buttons open web
        // pages.
        Intent mail = click(activity, R.id.setting_feed);
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/developer?id=sample_studio",
                click(activity, R.id.setting_more).getDataString());
        assertEquals("https://privacy.example/policy", click(activity, R.id.setting_policy).getDataString());
    }

    @Test
    public void rateOpensStoreThenWebThenToast() {
        SettingActivity activity = open();
        // The market link is tried first. It is recorded here because Robolectric does not yet
        // check that a handler exists.
        assertEquals("market://details?id=com.elbezo.booster.equalizer",
                click(activity, R.id.setting_rate).getDataString());
        String page = "http://play.google.com/store/apps/details?id=com.elbezo.booster.equalizer";

        // From here on, a started intent must resolve to an activity. With only a browser
        // registered for the web page, the market link fails and the screen falls back to the
        // page.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(page, click(activity, R.id.setting_rate).getDataString());

        // When neither link resolves, nothing starts and a toast reports it.
        shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(web, "browser");
        click(activity, R.id.setting_rate);
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsImageWrittenOnceThroughFileProvider() throws Exception {
        SettingActivity activity = open();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent share = click(activity, R.id.setting_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.elbezo.booster.equalizer"));
        // The image is shared as a content URI from the app's file provider, mapped from the share
        // folder in external files.
        assertEquals("content://com.elbezo.booster.equalizer.fileprovider/share/shareApp.png",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // The image must exist after the first share. Overwriting it with one byte and sharing
        // again shows the image is not rewritten once it is there.
        File file = new File(activity.getExternalFilesDir("share"), "shareApp.png");
        assertEquals('P', Files.readAllBytes(file.toPath())[1]);
        Files.write(file.toPath(), new byte[]{1});
        click(activity, R.id.setting_share);
        assertEquals(1, file.length());
    }

    @Test
    public void backArrowAndKeyUnregisterReceiverAndClose() {
        SettingActivity activity = open();
        // Opening the screen registers exactly one receiver.
        assertEquals(1, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
        activity.findViewById(R.id.imv_back).performClick();
        assertTrue(activity.isFinishing());
        // The back arrow must unregister it, and so must the back key below.
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());

        activity = open();
        // A full key press is sent, down then up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
    }
}
