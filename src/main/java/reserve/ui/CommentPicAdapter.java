/*
 * Grid adapter for the pictures attached to one review row. Each chosen picture gets a delete
 * button, and one trailing cell asks the host CommentActivity to choose more pictures. Thumbnails
 * are decoded at 60dp and stored in an LruCache shared with the other rows, keyed by path or URI
 * string. The add cell casts the context to CommentActivity, so the grid must be hosted by that
 * activity.
 */
package reserve.ui;

import app.util.PriceSpanUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUtils;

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

import app.res.DimenRes;
import app.res.LayoutIds2;
import app.res.ViewIds;

import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.reverse.activities.CommentActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CommentPicAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> pics;
    /**
     * Row index in the parent comment list, passed to choosePics so the chosen pictures reach that
     * row. It is separate from getView's position parameter.
     */
    private int position;

    private androidx.collection.LruCache<String, Bitmap> picCache;

    public CommentPicAdapter(Context context, androidx.collection.LruCache<String, Bitmap> picCache, int position) {
        this.context = context;
        this.pics = new ArrayList<>();
        this.picCache = picCache;
        this.position = position;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button, so an empty list still shows a single cell.
        return pics.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The index one past the last picture maps to the add-picture resource id.
        if (pics == null || pics.size() == position) {
            return DimenRes.addPicture;
        } else {
            return pics.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PicViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds2.commentPicItem, parent, false);
            viewHolder = new PicViewHolder();
            viewHolder.picImage = (ImageView) convertView.findViewById(ViewIds.commentPic);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(ViewIds.commentPicDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PicViewHolder) convertView.getTag();
        }

        // The last cell is the "add picture" button
        if (pics == null || pics.size() == position) {
            ImageLoaderHelper.builder(context).drawable(DimenRes.addPicture).into(viewHolder.picImage);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CommentActivity) context).choosePics(CommentPicAdapter.this.position, pics);
                }
            });
            return convertView;
        }

        final String picPath = pics.get(position);
        if (picCache.get(picPath) == null) {
            // Paths ending in ".ixdelin" are decoded as files; anything else is parsed as a URI
            // and read through MediaStore. On IOException nothing is cached, so the cell is later
            // given a null bitmap.
            if (pics.get(position).endsWith(".ixdelin")) {
                File file = new File(picPath);
                Bitmap bitmap = ImageUtils.decodeRotatedBitmap(file.getAbsolutePath(), PriceSpanUtils.dpToPx(context, 60), PriceSpanUtils.dpToPx(context, 60));
                picCache.put(picPath, bitmap);
            } else {
                try {
                    Bitmap oriBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(picPath));
                    Bitmap newBitmap = ImageUtils.correctPortraitBitmap(context, Uri.parse(picPath), oriBitmap, PriceSpanUtils.dpToPx(context, 60), PriceSpanUtils.dpToPx(context, 60));
                    picCache.put(picPath, newBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        viewHolder.picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                // Passes the whole list and the tapped index to the image viewer.
                intent.putExtra("pics", pics);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        viewHolder.picImage.setImageBitmap(picCache.get(pics.get(position)));

        viewHolder.deleteButton.setVisibility(View.VISIBLE);
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index. The bitmap is recycled and evicted only when the path no
                // longer appears in this list. notifyDataSetChanged then rebinds the cells, so
                // later pictures shift down one index.
                pics.remove(position);
                if (!pics.contains(picPath)) {
                    Bitmap cached = picCache.get(picPath);
                    if (cached != null) {
                        cached.recycle();
                    }
                    picCache.remove(picPath);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    static class PicViewHolder {
        ImageView picImage;
        ImageView deleteButton;
    }

}
