/*
 * Shows the selected image paths as a grid of 60dp thumbnails, followed by one extra cell that
 * opens the image picker. Decoded bitmaps live in the caller-supplied LruCache, keyed by path, so
 * a path is decoded only once while it stays cached. Tapping a thumbnail's remove button deletes
 * that entry from the shared list, frees its bitmap once no other entry uses the same path, and
 * refreshes the grid. The add cell casts the context to SendPostActivity, so the adapter only
 * works when hosted by that activity.
 */
package forum.adapter;

import com.bumptech.glide.Glide;
import app.util.ImageUtils;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.ixdelin.mobile.module.forum.activities.SendPostActivity;

import forum.res.DrawableRes;
import forum.res.IdRes;
import forum.res.LayoutRes;

import java.io.IOException;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> paths;
    private LruCache<String, Bitmap> bitmapCache;

    public ImageGridAdapter(Context context, List<String> paths, LruCache<String, Bitmap> bitmapCache) {
        this.context = context;
        this.paths = paths;
        this.bitmapCache = bitmapCache;
    }

    static class ImageHolder {
        ImageView image, removeButton;
    }

    @Override
    public Object getItem(final int position) {
        // The index one past the last path is the add cell. With three paths, position 3 returns
        // the add-image drawable and positions 0 to 2 return paths.
        if (paths == null || paths.size() == position)
            return DrawableRes.ic_add_image;
        return paths.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getCount() {
        // The +1 is the trailing add cell, so an empty list still yields a count of 1: a grid
        // holding only the add button.
        return paths.size() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        // Views are inflated once; a recycled view brings back the holder saved in its tag, which
        // avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_image_grid, parent, false);
            holder = new ImageHolder();
            holder.image = (ImageView) convertView.findViewById(IdRes.grid_image);
            holder.removeButton = (ImageView) convertView.findViewById(IdRes.grid_remove);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        if (paths != null && paths.size() != position) {
            final String path = paths.get(position);
            // Decoding runs only on a cache miss. If the MediaStore branch throws IOException,
            // nothing is cached and the next bind tries again.
            if (bitmapCache.get(path) == null) {
                // Paths ending in ".ixdelin" are decoded as files with rotation; all others are
                // parsed as URIs and read through MediaStore.
                if (paths.get(position).endsWith(".ixdelin")) {
                    // Both target dimensions are 60dp, converted to pixels for the current screen
                    // density.
                    Bitmap bm = ImageUtils.decodeRotatedBitmap(path, PriceSpanUtils.dpToPx(context, 60), PriceSpanUtils.dpToPx(context, 60));
                    bitmapCache.put(path, bm);
                } else {
                    try {
                        Bitmap originBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(path));
                        Bitmap bitmap = ImageUtils.correctPortraitBitmap(context, Uri.parse(path),
                                originBitmap, PriceSpanUtils.dpToPx(context, 60), PriceSpanUtils.dpToPx(context, 60));
                        bitmapCache.put(path, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Glide.with(context).clear(holder.image); // a recycled add cell's load would cover the picture
            holder.image.setImageBitmap(bitmapCache.get(paths.get(position)));
            // A recycled add cell still carries the picker listener, so it is removed here.
            holder.image.setOnClickListener(null);

            // Shown again because the add cell hides it, and this view may have been that cell.
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured at bind time. notifyDataSetChanged rebinds every
                    // cell, so listeners pick up the shifted indices after a removal.
                    paths.remove(position);
                    // The same path can appear more than once and all copies share one cached
                    // bitmap. It is recycled and evicted only when the last copy is gone.
                    if (!paths.contains(path)) {
                        Bitmap cached = bitmapCache.get(path);
                        if (cached != null) {
                            cached.recycle();
                        }
                        bitmapCache.remove(path);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // The extra last cell acts as the "add image" button
            Glide.with(context)
                    .load(DrawableRes.ic_add_image)
                    .into(holder.image);
            // The add cell has nothing to remove, and a recycled thumbnail would otherwise keep
            // its visible remove button.
            holder.removeButton.setVisibility(View.GONE);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SendPostActivity) context).pickImages();
                }
            });
        }
        return convertView;
    }
}
