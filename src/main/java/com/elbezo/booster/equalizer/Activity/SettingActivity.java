/*
 * Builds a settings screen that ties a slider to the music stream volume, toggles a stored
 * notification flag, and opens outside intents for feedback mail, store pages, sharing and a
 * policy page. onCreate binds the views, registers VolumeReceiver, and sets the slider and toggle
 * icon from AudioManager and SharedPreferencesManager before it attaches the click handlers. The
 * slider and the receiver work as a pair: dragging sets the stream volume, and each volume
 * broadcast pushes the current level back into the slider. onBackPressed and onDestroy share the
 * job of unregistering the receiver.
 */
package com.elbezo.booster.equalizer.Activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.elbezo.booster.equalizer.R;
import com.elbezo.booster.equalizer.Utils.Constant;
import com.elbezo.booster.equalizer.Utils.SharedPreferencesManager;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivity extends AppCompatActivity {

    SeekBar sbMedia;
    ImageView imv_back;
    /**
     * Created with the activity, so the same instance is passed to registerReceiver and to both
     * unregister calls.
     */
    VolumeReceiver volumeReceiver = new VolumeReceiver();
    /**
     * In-memory copy of the toggle, read from shared preferences under Constant.notification and
     * written back on each tap.
     */
    boolean notification;
    ImageView notification_on_off;
    RelativeLayout setting_noti,setting_rate,setting_policy,setting_more,setting_feed,setting_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        sbMedia = (SeekBar) findViewById(R.id.sb_media);
        imv_back = (ImageView) findViewById(R.id.imv_back);
        notification_on_off = (ImageView) findViewById(R.id.notification_on_off);
        setting_noti = (RelativeLayout) findViewById(R.id.setting_noti);
        setting_rate = (RelativeLayout) findViewById(R.id.setting_rate);
        setting_policy = (RelativeLayout) findViewById(R.id.setting_policy);
        setting_more = (RelativeLayout) findViewById(R.id.setting_more);
        setting_feed = (RelativeLayout) findViewById(R.id.setting_feed);
        setting_share = (RelativeLayout) findViewById(R.id.setting_share);

        // The receiver lets the slider follow volume changes made elsewhere, such as the hardware
        // keys. It is unregistered in onBackPressed, or in onDestroy when the screen closes another
        // way.
        registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));

        notification = SharedPreferencesManager.getValueBoolean(this, Constant.notification);
        // The icon shows the stored flag when the screen opens.
        if (notification){
            notification_on_off.setImageResource(R.drawable.on);
        } else {
            notification_on_off.setImageResource(R.drawable.off);
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The slider uses the stream's own range, so progress equals the volume index; for
        // example, with a maximum of 15, progress 7 sets index 7.
        sbMedia.setMax(maxVolume);
        sbMedia.setProgress(currentVolume);

        sbMedia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // Flags of 0 ask the system to show no volume panel and play no sound. This
                    // also runs when VolumeReceiver calls setProgress, which writes back the level
                    // it has just read.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        setting_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // A mailto view intent with a preset subject; if no app can handle it, the
                    // exception is caught and the tap does nothing.
                    Intent Email = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("mailto:" + "support@mail.example"));
                    Email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                    startActivity(Email);
                } catch (ActivityNotFoundException e) {

                }
            }
        });

        setting_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store's web developer page first, then the market search scheme,
                    // and shows a toast only when both fail.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=" + "sample_studio"))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException ex) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pub:" + "sample_studio"))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        Toast.makeText(SettingActivity.this,
                                "unable to find market app", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        setting_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.ic_music);
                // The image is written once into the app's external "share" folder; later taps
                // skip the write because the file already exists.
                final File file=new File(getExternalFilesDir("share").getAbsolutePath()+"/shareApp.png");
                if(!new File(file.getParent()).exists()){
                    new File(file.getParent()).mkdirs();
                }
                if(!file.exists()){
                    try{
                        FileOutputStream out=new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG,100,out);
                        out.flush();
                        out.close();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // The authority is the package name plus ".fileprovider". FileProvider throws
                // IllegalArgumentException unless a provider with that authority is declared for a
                // path that covers this file.
                Uri URI= FileProvider.getUriForFile(SettingActivity.this,getPackageName()+".fileprovider",new File(file.getPath()));
                Intent share = new Intent(Intent.ACTION_SEND);
                // The read grant lets the receiving app open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_STREAM, URI);
                share.putExtra(Intent.EXTRA_TEXT, "Hey is the Best App for Volume Booster And Equalizer sound \n"+"https://play.google.com/store/apps/details?id=" + getPackageName() );
                share.setType("image/png");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        imv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed so that the receiver is unregistered
                // the same way as with the system back button.
                onBackPressed();
            }
        });

        setting_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        setting_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and the icon together and saves the result at once, so the stored
                // value always matches the icon.
                if (notification){
                    notification = false;
                    notification_on_off.setImageResource(R.drawable.off);
                } else {
                    notification = true;
                    notification_on_off.setImageResource(R.drawable.on);
                }
                SharedPreferencesManager.setValueBoolean(SettingActivity.this, Constant.notification, notification);
            }
        });

        setting_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the market scheme first and falls back to the web store page when no
                    // store app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW
                            , Uri.parse("market://details?id="
                            + getPackageName()))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException ex) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW
                                , Uri.parse("http://play.google.com/store/apps/details?id="
                                + getPackageName()))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        Toast.makeText(SettingActivity.this
                                , "unable to find market app"
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override public void onBackPressed() {
        try {
            // onDestroy follows this call and tries again, so the second attempt is the one that
            // fails.
            unregisterReceiver(volumeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override protected void onDestroy() {
        // After onBackPressed the receiver is already gone and unregistering throws.
        try {
            unregisterReceiver(volumeReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it can reach sbMedia and the activity's getSystemService.
     */
    class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Same action string as the filter registered in onCreate. It reads the new music
                // level and moves the slider, which in turn fires the slider listener.
                if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    sbMedia.setProgress(currentVolume);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
