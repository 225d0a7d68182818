/*
 * Feeds image URLs to grid cells, loading each with Glide into a square image view. maxCount can
 * cap the number of cells, and the image size requested depends on how many cells are shown. All
 * loads share one RequestOptions that shows a placeholder while loading and on error,
 * center-crops, and disables hardware bitmaps.
 */
package app.adapter2;

import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.widget.SquareImageView;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {

    private Context context;
    private List<String> imageUrls;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int maxCount;
    private final com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
            .error(R.mipmap.ic_image_placeholder)
            .placeholder(R.mipmap.ic_image_placeholder)
            .centerCrop()
            .disallowHardwareConfig();

    public ImageListAdapter(Context context, List<String> imageUrls) {
        super();
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public ImageListAdapter(Context context, List<String> imageUrls, int maxCount) {
        super();
        this.context = context;
        this.imageUrls = imageUrls;
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // a maxCount of 0 means no limit
        if (maxCount == 0) {
            return imageUrls.size();
        }
        // For example, 9 URLs with maxCount 4 give 4 cells; 3 URLs give 3.
        return imageUrls.size() > maxCount ? maxCount : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageListHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
            holder = new ImageListHolder();
            holder.imageView = (SquareImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageListHolder) convertView.getTag();
        }

        // A single cell asks ImageUrlUtils for a 96 by 96 version of the normalized URL; with
        // several cells, each asks for 48 by 48. The capped count is used, so 5 URLs capped at 1
        // also take the 96 path.
        if (getCount() == 1) {
            // Glide.with(context).into cancels any earlier request on a recycled image view before
            // starting this one.
            com.bumptech.glide.Glide.with(context)
                    .load(ImageUrlUtils.getScaledImageUrl(context, ImageUrlUtils.normalizeUrl(imageUrls.get(position)), 96, 96))
                    .apply(requestOptions)
                    .into(holder.imageView);
        } else {
            com.bumptech.glide.Glide.with(context)
                    .load(ImageUrlUtils.getScaledImageUrl(context, ImageUrlUtils.normalizeUrl(imageUrls.get(position)), 48, 48))
                    .apply(requestOptions)
                    .into(holder.imageView);
        }
        return convertView;
    }

    static class ImageListHolder {

        SquareImageView imageView;
    }
}
