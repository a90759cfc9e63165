/*
 * Binds entries of the shared Constant.songList to rows and highlights any row whose name equals
 * the stored playSongName. Tapping a row writes the song's id, name, path, artist, duration and
 * position to SharedPreferencesManager, sets the last duration to 0 and finishes the host
 * activity, leaving the caller to read the choice from preferences. The row count is the list
 * size, so the list must be filled before the adapter is attached.
 */
package com.elbezo.booster.equalizer.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbezo.booster.equalizer.R;
import com.elbezo.booster.equalizer.Utils.Constant;
import com.elbezo.booster.equalizer.Utils.SharedPreferencesManager;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {

    /**
     * Host activity, used to inflate rows, read colors and preferences, and finish the screen
     * after a pick.
     */
    private Activity activity;
    /**
     * These four fields are looked up again on each bind and hold only the views of the row bound
     * last.
     */
    private TextView txt_name_song;
    private TextView txt_name_artist;
    private TextView text_time;
    private RelativeLayout content_item_view;

    public SongAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(activity).inflate(R.layout.item_song, null);
        return new SongViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {

        txt_name_song = holder.itemView.findViewById(R.id.txt_name_song);
        txt_name_artist = holder.itemView.findViewById(R.id.txt_name_artist);
        text_time = holder.itemView.findViewById(R.id.text_time);
        content_item_view = holder.itemView.findViewById(R.id.content_item_view);

        txt_name_song.setText(Constant.songList.get(position).getSongName());
        txt_name_artist.setText(Constant.songList.get(position).getSongArtist());
        text_time.setText(Constant.milliSecondsToTimer(Constant.songList.get(position).getDuration()));


        // The match is by name, so every row with the stored name is highlighted.
        if (SharedPreferencesManager.getValueStr(activity, Constant.playSongName).equals(Constant.songList.get(position).getSongName())){
            txt_name_song.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            txt_name_artist.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            text_time.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        } else {
            txt_name_song.setTextColor(activity.getResources().getColor(R.color.grey_color_song));
            txt_name_artist.setTextColor(activity.getResources().getColor(R.color.grey_color));
            text_time.setTextColor(activity.getResources().getColor(R.color.grey_color));
        }

        content_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound; each key is written
                // before finish so the previous screen can read it.
                SharedPreferencesManager.setValueInt(activity, Constant.playSongId, Constant.songList.get(position).getId());
                SharedPreferencesManager.setValueStr(activity, Constant.playSongName, Constant.songList.get(position).getSongName());
                SharedPreferencesManager.setValueStr(activity, Constant.playSongPath, Constant.songList.get(position).getSongPath());
                SharedPreferencesManager.setValueStr(activity, Constant.playSongArtist, Constant.songList.get(position).getSongArtist());
                SharedPreferencesManager.setValueLong(activity, Constant.playSongDuration, Constant.songList.get(position).getDuration());
                // The last-duration key is set to 0 for the newly chosen song.
                SharedPreferencesManager.setValueLong(activity, Constant.playSongLastDuration, 0L);
                SharedPreferencesManager.setValueInt(activity, Constant.playSongPosition, position);
                activity.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so an empty list shows no rows.
        return Constant.songList.size();
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public SongViewHolder(View itemView) {
            super(itemView);
        }
    }
}
