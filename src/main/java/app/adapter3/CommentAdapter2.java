/*
 * Lets the user rate, write a remark and attach pictures for each product of one bill in a
 * ListView. Row state lives in the adapter by position, not in the views. Ratings, remark texts
 * and word-count views sit in arrays sized at construction. Each row also gets one TextWatcher and
 * one CommentImageAdapter, in lists that grow the first time a row is bound. getView restores this
 * state into recycled views, buildComments turns it into Comment objects, and setPictures replaces
 * a row's pictures.
 */
package app.adapter3;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter2 extends BaseAdapter {

    private Context context;
    private List<ProductData> products;
    private List<CommentImageAdapter> pictureAdapters;
    private List<TextWatcher> watchers;
    /**
     * The arrays are sized once from products, so the product list must not change size
     * afterwards.
     */
    private int[] ratings;
    private String[] contents;
    /**
     * Holds the word-count view now showing each row, updated on bind so that row's watcher writes
     * to the visible one.
     */
    private TextView[] wordCounts;
    private List<Comment> comments;

    private String billNum;
    private androidx.collection.LruCache<String, Bitmap> imageCache;

    /**
     * The last remark field that gained focus. It is never cleared when focus leaves.
     */
    private View focusedView;

    public CommentAdapter2(Context context, List<ProductData> products, String billNum, androidx.collection.LruCache<String, Bitmap> imageCache) {
        super();
        this.context = context;
        this.products = products;
        this.ratings = new int[products.size()];
        this.contents = new String[products.size()];
        this.wordCounts = new TextView[products.size()];
        this.billNum = billNum;
        this.imageCache = imageCache;

        this.pictureAdapters = new ArrayList<>();
        this.watchers = new ArrayList<>();
    }

    static class CommentViewHolder {
        ImageView image;
        TextView title;
        TextView attrText;
        TextView priceText;
        TextView countText;
        RatingBar ratingBar;
        TextView integralBadge;
        EditText remarkEdit;
        TextView wordCount;
        NoScrollGridView pictureGrid;
    }

    public View getFocusedView() {
        return focusedView;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // Returns null while any product is still unrated
    public List<Comment> buildComments() {
        // The same list is reused and cleared on each call, so a caller keeping an earlier result
        // sees it change.
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.clear();
        for (int i = 0; i < products.size(); i++) {
            // A rating of 0 means the row was never rated. The partly filled list then stays in
            // the field but is not returned.
            if (ratings[i] == 0) {
                return null;
            }
            Comment comment = new Comment();
            comment.setBillNum(billNum);
            comment.setScore(ratings[i]);
            comment.setContent(contents[i] == null ? "" : contents[i]);
            // Product and member ids are parsed with Integer.parseInt, so a non-numeric id throws
            // NumberFormatException.
            comment.setProductId(Integer.parseInt(products.get(i).getId()));
            String memberId = AccountManager.getInstance().getId(context);
            comment.setUserName(AccountManager.getInstance().getNickName(context));
            comment.setMemId(Integer.parseInt(memberId));
            // This needs a picture adapter for row i, which exists only once that row has been
            // bound.
            comment.addPics(pictureAdapters.get(i).getPaths());
            comments.add(comment);
        }
        return comments;
    }

    public void setPictures(int position, ArrayList<String> pics) {
        // Clears and refills the row's path list in place, then redraws its grid. The row must
        // have been bound already.
        pictureAdapters.get(position).getPaths().clear();
        pictureAdapters.get(position).getPaths().addAll(pics);
        pictureAdapters.get(position).notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        MessageUtil.logTrace("getView position : " + position);
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.item_comment, viewGroup, false);
            holder = new CommentViewHolder();
            // The product fields sit inside the nested product_layout, so they are found through
            // it.
            holder.image = convertView.findViewById(IdRes.product_layout).findViewById(IdRes.product_image);
            holder.title = convertView.findViewById(IdRes.product_layout).findViewById(IdRes.item_title);
            holder.attrText = convertView.findViewById(IdRes.product_layout).findViewById(IdRes.product_attr);
            holder.integralBadge = convertView.findViewById(IdRes.product_layout).findViewById(IdRes.integral_badge);
            holder.priceText = convertView.findViewById(IdRes.product_layout).findViewById(IdRes.product_price);
            holder.countText = convertView.findViewById(IdRes.product_layout).findViewById(IdRes.product_count);
            holder.ratingBar = convertView.findViewById(IdRes.rating_bar);
            holder.remarkEdit = convertView.findViewById(IdRes.comment_edit);
            holder.wordCount = convertView.findViewById(IdRes.word_count);
            holder.pictureGrid = convertView.findViewById(IdRes.picture_grid);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final CommentViewHolder viewHolder = holder;

        ProductData product = products.get(position);

        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, product.getImageUrl(), 86, 86))
                .cacheInMemory(false)
                .placeholder(DrawableRes2.img_placeholder)
                .into(viewHolder.image);

        viewHolder.title.setText(product.getTitle());
        viewHolder.countText.setText(String.format(context.getString(StringRes.product_count_format), product.getCount()));
        // The old listener is removed before restoring the stored rating. Otherwise setRating on a
        // recycled row would fire the previous row's listener and write this rating into that row.
        viewHolder.ratingBar.setOnRatingBarChangeListener(null);
        viewHolder.ratingBar.setRating(ratings[position]);
        viewHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                MessageUtil.logTrace("position / rating : " + position + " / " + v);
                // The cast truncates, so a half-star rating of 3.5 is stored as 3.
                ratings[position] = (int) v;
            }
        });
        viewHolder.integralBadge.setVisibility(View.GONE);
        // Type 2 shows only a two-decimal price with the unit suffix. Other types show the
        // attributes, the count and a price restyled by setIntegralPriceText, which gets the
        // integral shop price when the integral flag is set.
        if (product.getProductType() == 2) {
            viewHolder.attrText.setVisibility(View.GONE);
            viewHolder.priceText.setText(String.format("%1$.2f", PriceSpanUtils.fenToYuanDecimal(product.getPrice())).concat(context.getString(StringRes.product_unit_yuan)));
            viewHolder.countText.setVisibility(View.GONE);
        } else {
            viewHolder.countText.setVisibility(View.VISIBLE);
            viewHolder.attrText.setVisibility(View.VISIBLE);
            viewHolder.attrText.setText(product.getAttrContent());
            viewHolder.priceText.setText(String.format(context.getString(StringRes.shop_product_items_price),
                    PriceSpanUtils.fenToYuanDecimal(product.getPrice())));
            PriceSpanUtils.setIntegralPriceText(viewHolder.priceText,
                    ColorRes.text_default,
                    product.isIntegralShopFlag(),
                    product.getIntegralShopAmount(),
                    product.isIntegralShopFlag() ? product.getIntegralShopPrice() : product.getPrice());
        }
        TextWatcher watcher;

        // There is one watcher per position, created on first bind and reused later so it can be
        // found and removed on later binds.
        if (watchers.size() > position) {
            watcher = watchers.get(position);
        } else {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    MessageUtil.logTrace("position / s : " + position + "  / " + editable);
                    contents[position] = editable.toString();
                    // Shows the typed length over a limit of 140.
                    wordCounts[position].setText(editable.toString().length() + "/140");
                }
            };
            watchers.add(watcher);
        }

        // A recycled EditText may still carry another row's watcher. Removing all of them before
        // setText keeps the restored text from being written into another row's contents.
        for (TextWatcher w : watchers) {
            viewHolder.remarkEdit.removeTextChangedListener(w);
        }

        // On a row's first bind the stored content is null, which TextView shows as empty text.
        viewHolder.remarkEdit.setText(contents[position]);
        wordCounts[position] = viewHolder.wordCount;
        viewHolder.remarkEdit.addTextChangedListener(watcher);
        viewHolder.remarkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    focusedView = view;
                }
            }
        });
        CommentImageAdapter adapter;
        // A picture adapter is created with its position on first bind and then kept, so a row's
        // pictures survive recycling.
        if (pictureAdapters.size() <= position) {
            adapter = new CommentImageAdapter(context, imageCache, position);
            pictureAdapters.add(adapter);
        } else {
            adapter = pictureAdapters.get(position);
        }
        viewHolder.pictureGrid.setAdapter(adapter);
        return convertView;
    }
}
