/*
 * Backs a grid of images chosen for a comment, plus one trailing cell that starts picking more
 * images. Paths live in the adapter's own list, which getPaths hands out directly, and decoded
 * thumbnails are kept in a cache supplied by the caller and keyed by path. Binding a cell decodes
 * its image on first sight, tapping an image opens a slide viewer over all paths, and tapping
 * delete removes the entry and refreshes the grid.
 */
package app.adapter3;

import app.util.ImageLoaderHelper;
import app.util.ImageUtils;
import app.util.PriceSpanUtils;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdelin.mobile.module.business.activities.CommentActivity;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CommentImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> paths;
    private androidx.collection.LruCache<String, Bitmap> bitmapCache;
    private int requestCode;

    /**
     * The cache is shared with the caller, so thumbnails survive this adapter being rebuilt as
     * long as the caller keeps the same cache.
     */
    public CommentImageAdapter(Context context, androidx.collection.LruCache<String, Bitmap> cache, int requestCode) {
        this.context = context;
        paths = new ArrayList<>();
        this.bitmapCache = cache;
        this.requestCode = requestCode;
    }

    @Override
    public int getCount() {
        // the last cell is the "add image" button
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The cell at index paths.size() is the add cell, so it returns the add icon's drawable id
        // instead of a path.
        return paths != null && paths.size() != i ? paths.get(i) : DrawableRes2.mcommon_add_comment_icon;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ImageViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(ResourceIds.mcommon_gvitem_comment_image, viewGroup, false);
            viewHolder = new ImageViewHolder();
            viewHolder.image = (ImageView) view.findViewById(IdRes.gvitem_comment_image);
            viewHolder.deleteButton = (ImageView) view.findViewById(IdRes.gvitem_comment_delete_btn);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) view.getTag();
        }

        if (paths != null && paths.size() != position) {
            final String path = paths.get(position);
            // Decoding happens only on a cache miss; if decoding throws, nothing is cached and the
            // cell shows no bitmap, and the next bind tries again.
            if (bitmapCache.get(path) == null) {
                // Paths with this suffix are decoded as plain files at 60 dp square; any other
                // path is treated as a content Uri, loaded through MediaStore and then
                // orientation-corrected at the same size.
                if (paths.get(position).endsWith(".ixdelin")) {
                    Bitmap bitmap = ImageUtils.decodeRotatedBitmap(new File(path).getAbsolutePath(), PriceSpanUtils.dpToPx(context, 60), PriceSpanUtils.dpToPx(context, 60));
                    bitmapCache.put(path, bitmap);
                } else {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(path));
                        bitmap = ImageUtils.correctPortraitBitmap(context, Uri.parse(path), bitmap, PriceSpanUtils.dpToPx(context, 60), PriceSpanUtils.dpToPx(context, 60));
                        bitmapCache.put(path, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                    // The viewer gets the whole path list and the tapped index, so it can open on
                    // this image and swipe to the others.
                    intent.putExtra("pics", paths);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
            viewHolder.image.setImageBitmap(bitmapCache.get(paths.get(position)));
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing by index means a path added twice has only this one copy dropped.
                    paths.remove(position);
                    // The bitmap is recycled and evicted only when no other entry still uses the
                    // same path, since a duplicate cell would otherwise show a recycled bitmap.
                    if (!paths.contains(path)) {
                        Bitmap cached = bitmapCache.get(path);
                        if (cached != null) {
                            cached.recycle();
                        }
                        bitmapCache.remove(path);
                    }
                    // The count shrinks by one, so the add cell moves up into the freed slot on
                    // redraw.
                    notifyDataSetChanged();
                }
            });
        } else {
            ImageLoaderHelper.builder(context).drawable(DrawableRes2.mcommon_add_comment_icon)
                    .into(viewHolder.image);
            // The add cell has nothing to delete, so its button is hidden; a recycled image cell
            // would otherwise keep showing it.
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CommentActivity) context).selectImages(requestCode, paths);
                }
            });
        }

        return view;
    }

    /**
     * Returns the live list, not a copy: callers that add paths must call notifyDataSetChanged to
     * redraw.
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    static class ImageViewHolder {
        ImageView image;
        ImageView deleteButton;
    }
}
