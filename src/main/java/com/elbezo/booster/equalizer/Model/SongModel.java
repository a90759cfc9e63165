/*
 * Holds one media-store song, set once in the constructor and exposed only through getters.
 * MainActivity builds one per cursor row, with the duration in milliseconds as the store gives it.
 */
package com.elbezo.booster.equalizer.Model;

/**
 * One song of the device's music, as read from the media store.
 */
public class SongModel {

    private int id;
    private String songName;
    private String songArtist;
    private String songPath;
    private long duration;

    public SongModel(int id, String songName, String songArtist, String songPath, long duration) {
        this.id = id;
        this.songName = songName;
        this.songArtist = songArtist;
        this.songPath = songPath;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public String getSongPath() {
        return songPath;
    }

    public long getDuration() {
        return duration;
    }
}
