package com.elbezo.booster.equalizer.Utils;

import com.elbezo.booster.equalizer.Model.SongModel;

import java.util.ArrayList;

/**
 * Preference keys and state shared by the screens.
 */
public class Constant {

    public static final String notification = "notification";
    public static final String playSongId = "playSongId";
    public static final String playSongName = "playSongName";
    public static final String playSongPath = "playSongPath";
    public static final String playSongArtist = "playSongArtist";
    public static final String playSongDuration = "playSongDuration";
    public static final String playSongLastDuration = "playSongLastDuration";
    public static final String playSongPosition = "playSongPosition";

    // The device's songs, filled by MainActivity before SongListActivity opens.
    public static ArrayList<SongModel> songList = new ArrayList<>();
    public static boolean songListOpen = false;

    /**
     * Formats a duration as m:ss, or h:mm:ss from one hour on.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // Integer division drops the remainder: 999 ms gives 0 s, and 3725000 ms gives 3725 s.
        long seconds = milliseconds / 1000;
        if (seconds >= 3600) {
            // 3725 s gives 1 h, 2 min and 5 s, so 1:02:05.
            return String.format("%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        // Minutes are not zero-padded: 609000 ms gives 10:09, and 125000 ms gives 2:05.
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
