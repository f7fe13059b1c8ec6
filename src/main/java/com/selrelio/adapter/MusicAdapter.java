/*
 * Lists song names and highlights the row whose index equals the MusicFragment's pos field. The
 * list starts empty and is replaced through setMusics. The highlight is read from the fragment
 * each time a row is bound, so moving it means the rows must be bound again.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.activity.fragment.MusicFragment;
import com.selrelio.model.MusicBean;
import com.smart.home.v4_pad.R;

import java.util.ArrayList;

public class MusicAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MusicBean> musics;
    private MusicFragment fragment;

    public MusicAdapter(Context context, MusicFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // Starts with an empty list so getCount works before setMusics is called.
        this.musics = new ArrayList<MusicBean>();
    }

    public void setMusics(ArrayList<MusicBean> musics) {
        this.musics = musics;
    }

    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public MusicBean getItem(int position) {
        // Returns a blank MusicBean when the list is empty.
        return getCount() == 0 ? new MusicBean() : musics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the song's music ID.
        return getItem(position).getMusicID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music, parent, false);
            vh.tvSong = (TextView) convertView.findViewById(R.id.tv_item_music_song);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MusicBean music = getItem(position);
        vh.tvSong.setText(music.getMusicName());
        // The selected index belongs to the fragment and is read on every bind.
        int pos = fragment.pos;
        if (pos == position){//当前列表被选中状态
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_main_color));
        } else {//未被选中
            // Clears the background because a recycled row may still carry the highlight from
            // another position.
            convertView.setBackground(null);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvSinger;
        private TextView tvSong;
    }
}
