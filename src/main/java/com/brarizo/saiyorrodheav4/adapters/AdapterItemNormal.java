/*
 * Shows a list of ItemSong entries as RecyclerView rows built from the item_list_horizontal
 * layout, each with the track name and a thumbnail loaded through Glide. Row views are made in
 * onCreateViewHolder and filled by position in onBindViewHolder. Each holder registers itself as
 * its row's click handler and passes the view and adapter position on to whatever
 * OnItemClickListener was set. The list is kept by reference, so getItemCount and binding follow
 * its current contents.
 */
package com.brarizo.saiyorrodheav4.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarizo.saiyorrodheav4.R;
import com.brarizo.saiyorrodheav4.fragments.FragmentHome;
import com.brarizo.saiyorrodheav4.models.ItemSong;

import java.util.ArrayList;

public class AdapterItemNormal extends RecyclerView.Adapter<AdapterItemNormal.TrackViewHolder>{
    private Context context;
    private ArrayList<ItemSong> tracks ;
    /**
     * Null until setOnItemClickListener is called; taps on rows are ignored while it is null.
     */
    OnItemClickListener mItemClickListener;
    FragmentHome fragmentHome=null;

    public AdapterItemNormal( Context context, ArrayList<ItemSong> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    public AdapterItemNormal( Context context, ArrayList<ItemSong> tracks, FragmentHome fragmentHome) {
        this.context = context;
        this.tracks = tracks;
        this.fragmentHome=fragmentHome;
    }

    @NonNull
    @Override
    public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with attach set to false gives the row the parent's layout params while
        // leaving RecyclerView to add the view itself.
        View view = inflater.inflate(R.layout.item_list_horizontal, parent, false);
        return new TrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TrackViewHolder holder, int position) {
       ItemSong track= tracks.get(position);
        holder.tvTitle.setText(track.getName());
        // The same placeholder drawable is shown while the image loads and stays in place if
        // loading fails.
        Glide.with(context).load(track.getThumb()).apply(new RequestOptions().placeholder(R.drawable.place_holder).error(R.drawable.place_holder)).into(holder.imgThumb);

    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvTitle;
        ImageView imgThumb;

        public TrackViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setSelected(true);
            imgThumb = view.findViewById(R.id.imgThumb);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // getAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder's item has
                // left the adapter; the value is passed on unchanged.
                mItemClickListener.onItemClick(view,getAdapterPosition());
            }

        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public Context getContext() {
        return context;
    }

    public ArrayList<ItemSong> getTracks() {
        return tracks;
    }



}
