/*
 * Backs the picture grid of one comment being written. Each path in picPaths gets a thumbnail cell
 * with a delete button, and one trailing cell opens the picture picker. A thumbnail is decoded on
 * first display into an LruCache supplied by the caller and is reused from it after that. Deleting
 * a picture removes its path, frees the bitmap once the path is no longer listed, and refreshes
 * the grid. The add cell calls CommentActivity.openPicPicker, so the context must be that
 * activity.
 */
package app.adapter;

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

import app.res2.Drawables;
import app.res2.Ids;
import app.res2.Layouts;
import app.util.ImageLoaderHelper;
import app.util.ImageUtils;
import app.util.PriceSpanUtils;

import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.product.activities.CommentActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PicGridAdapter extends BaseAdapter {

    /**
     * Created here and handed out live by getPicPaths, so callers that change it must call
     * notifyDataSetChanged.
     */
    private ArrayList<String> picPaths;

    private Context context;

    private androidx.collection.LruCache<String, Bitmap> cache;

    /**
     * Index of the comment row this grid belongs to. It is passed back to openPicPicker to
     * identify the row.
     */
    private int commentPosition;

    public PicGridAdapter(Context context, androidx.collection.LruCache<String, Bitmap> bitmapCache, int position) {
        this.context = context;
        picPaths = new ArrayList<>();
        this.cache = bitmapCache;
        this.commentPosition = position;
    }

    public ArrayList<String> getPicPaths() {
        return picPaths;
    }

    /**
     * One cell per picture plus a trailing "add picture" cell.
     */
    @Override
    public int getCount() {
        return picPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // An index equal to the path count is the trailing add cell, for which the add_pic
        // drawable id is returned. For example, with 2 paths, positions 0 and 1 give paths and
        // position 2 gives add_pic.
        return picPaths != null && picPaths.size() != position ? picPaths.get(position) : Drawables.add_pic;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PicViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Layouts.comment_pic_item, parent, false);
            viewHolder = new PicViewHolder();
            viewHolder.picView = (ImageView) convertView.findViewById(Ids.pic_image);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(Ids.pic_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PicViewHolder) convertView.getTag();
        }

        // Same test as getItem: any index below the path count is a picture cell.
        if (picPaths != null && picPaths.size() != position) {

            final String path = picPaths.get(position);
            if (cache.get(path) == null) {
                // A path ending in .ixdelin is decoded as a file, bounded to 60dp square. Any
                // other path is parsed as a content Uri, loaded through MediaStore, then passed
                // through correctPortraitBitmap with the same bound.
                if (picPaths.get(position).endsWith(".ixdelin")) {
                    Bitmap bitmap = ImageUtils.decodeRotatedBitmap(new File(path).getAbsolutePath(), PriceSpanUtils.dpToPx(context, 60), PriceSpanUtils.dpToPx(context, 60));
                    cache.put(path, bitmap);
                } else {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(path));
                        cache.put(path, ImageUtils.correctPortraitBitmap(context, Uri.parse(path), bitmap, PriceSpanUtils.dpToPx(context, 60), PriceSpanUtils.dpToPx(context, 60)));
                    } catch (IOException e) {
                        // When a load fails nothing is cached, so setImageBitmap below gets null
                        // and the cell shows no image. The next bind tries to decode it again.
                        e.printStackTrace();
                    }
                }
            }
            viewHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                    intent.putExtra("pics", picPaths);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });
            viewHolder.picView.setImageBitmap(cache.get(picPaths.get(position)));
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the index captured at bind time. notifyDataSetChanged at the end
                    // rebinds every cell, so later cells pick up their shifted indexes.
                    picPaths.remove(position);
                    // The bitmap is recycled only if no other entry in this list has the same
                    // path, so a duplicate entry keeps a usable bitmap.
                    if (!picPaths.contains(path)) {
                        Bitmap cached = cache.get(path);
                        if (cached != null) {
                            cached.recycle();
                        }
                        cache.remove(path);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            ImageLoaderHelper.builder(context)
                    .drawable(Drawables.add_pic)
                    .into(viewHolder.picView);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CommentActivity) context).openPicPicker(commentPosition, picPaths);
                }
            });

        }
        return convertView;
    }

    static class PicViewHolder {
        ImageView picView;
        ImageView deleteButton;
    }

}
