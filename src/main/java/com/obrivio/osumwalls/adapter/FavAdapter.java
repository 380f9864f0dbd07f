package com.obrivio.osumwalls.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrivio.osumwalls.R;
import com.obrivio.osumwalls.dialogs.PreviewDialog;
import com.obrivio.osumwalls.items.WallpaperItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Grid cells of the favorites: the name, and the thumbnail downloaded off the main thread. Tapping
 * a cell previews its thumbnail.
 */
public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<WallpaperItem> items;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FavAdapter(Context context, ArrayList<WallpaperItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fav_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final WallpaperItem item = items.get(position);
        holder.item = item;
        holder.name.setText(item.wallname);
        holder.show(null);
        new Thread(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(item.wallthumb).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.d("FavAdapter", "thumbnail: " + e);
                }
                final Bitmap thumb = bitmap;
                mainHandler.post(new Runnable() {
                    public void run() {
                        // A recycled cell may show another item by now.
                        if (holder.item == item) {
                            holder.show(thumb);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;
        final ImageView thumb;
        WallpaperItem item;
        Bitmap bitmap;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.fav_name);
            thumb = view.findViewById(R.id.fav_thumb);
            view.setOnClickListener(this);
        }

        void show(Bitmap bitmap) {
            this.bitmap = bitmap;
            thumb.setImageBitmap(bitmap);
        }

        @Override
        public void onClick(View v) {
            new PreviewDialog((Activity) context, bitmap).show();
        }
    }
}
