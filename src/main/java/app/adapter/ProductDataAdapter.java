/*
 * Backs a review form for one bill, with one row per product showing its image, title, count,
 * attributes and price, plus a rating bar, a text box with a 140 counter, and a picture grid.
 * Input is kept outside the recycled views: the ratings and contents arrays hold it by row, and
 * each row has its own PicGridAdapter, so values survive scrolling. getView restores that state
 * into the reused holder and attaches listeners that write back into the same row's slots.
 * buildComments later turns the state into Comment objects, and setPicList replaces one row's
 * pictures.
 */
package app.adapter;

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

import app.res2.Colors;
import app.res2.Drawables;
import app.res2.Ids;
import app.res2.Layouts;
import app.res2.Strings;
import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;
import com.ixdelin.mobile.module.business.models.ProductData;

import java.util.ArrayList;
import java.util.List;

public class ProductDataAdapter extends BaseAdapter {

    private List<ProductData> products;
    private Context context;
    /**
     * Star rating for each row as an integer. A value of 0 means not yet rated and makes
     * buildComments return null.
     */
    private int[] ratings;
    /**
     * Text typed for each row. It stays null until that row's text box first changes.
     */
    private String[] contents;
    private String billNum;
    private androidx.collection.LruCache<String, Bitmap> bitmapCache;
    private List<Comment> comments;
    /**
     * picAdapters and watchers grow by appending the first time getView meets a position at or
     * beyond their size. After that they are read back using the position as the index.
     */
    private List<PicGridAdapter> picAdapters;
    private List<TextWatcher> watchers;
    /**
     * The holder that currently shows each row, so a row's text watcher updates the counter of
     * whichever recycled view displays it now.
     */
    private ItemViewHolder[] boundHolders;
    /**
     * The last comment input that gained focus, returned by getFocusedView.
     */
    private View focusedView;

    public ProductDataAdapter(Context context, List<ProductData> products, String billNum, androidx.collection.LruCache<String, Bitmap> bitmapCache) {
        this.context = context;
        this.products = products;
        this.ratings = new int[products.size()];
        this.contents = new String[products.size()];
        this.billNum = billNum;
        this.bitmapCache = bitmapCache;
        this.picAdapters = new ArrayList<>();
        this.watchers = new ArrayList<>();
        this.boundHolders = new ItemViewHolder[products.size()];
    }

    /**
     * Builds one comment per product; returns null while any product is still unrated.
     */
    public List<Comment> buildComments() {
        // The same list is cleared and reused on every call, so a result returned earlier to a
        // caller changes too.
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.clear();
        for (int i = 0; i < products.size(); i++) {
            // Stops at the first unrated row and returns null, leaving the list with only the
            // comments built for the rows before it.
            if (ratings[i] == 0) {
                return null;
            }

            Comment comment = new Comment();
            comment.setBillNum(billNum);
            comment.setScore(ratings[i]);
            comment.setContent(contents[i] == null ? "" : contents[i]);
            // Integer.parseInt throws NumberFormatException if the product id or the account id is
            // not a decimal integer.
            comment.setProductId(Integer.parseInt(products.get(i).getId()));
            String memId = AccountManager.getInstance().getId(context);
            comment.setUserName(AccountManager.getInstance().getNickName(context));
            comment.setMemId(Integer.parseInt(memId));
            // Needs a PicGridAdapter at index i, which exists only after getView has run for
            // enough rows.
            comment.addPics(picAdapters.get(i).getPicPaths());
            comments.add(comment);
        }
        return comments;
    }

    public void setPicList(int position, ArrayList<String> list) {
        // Clears and refills the grid's own path list in place, so PicGridAdapter and its click
        // handlers keep the same list object.
        picAdapters.get(position).getPicPaths().clear();
        picAdapters.get(position).getPicPaths().addAll(list);
        picAdapters.get(position).notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageUtil.logTrace("getView position : " + position);
        final ItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Layouts.comment_product_item, parent, false);
            viewHolder = new ItemViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(Ids.product_info).findViewById(Ids.product_image);
            viewHolder.title = (TextView) convertView.findViewById(Ids.product_info).findViewById(Ids.product_title);
            viewHolder.attrView = (TextView) convertView.findViewById(Ids.product_info).findViewById(Ids.product_attr);
            viewHolder.badge = (TextView) convertView.findViewById(Ids.product_info).findViewById(Ids.product_badge);
            viewHolder.priceView = (TextView) convertView.findViewById(Ids.product_info).findViewById(Ids.product_price);
            viewHolder.count = (TextView) convertView.findViewById(Ids.product_info).findViewById(Ids.product_count);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(Ids.comment_rating);
            viewHolder.commentInput = (EditText) convertView.findViewById(Ids.comment_input);
            viewHolder.wordCountView = (TextView) convertView.findViewById(Ids.comment_word_count);
            viewHolder.picGrid = (NoScrollGridView) convertView.findViewById(Ids.comment_pics);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        ProductData item = products.get(position);

        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, item.getImageUrl(), 86, 86))
                .sizeAll(Drawables.product_placeholder)
                .cacheInMemory(true)
                .into(viewHolder.image);
        viewHolder.title.setText(item.getTitle());
        viewHolder.count.setText(String.format(context.getString(Strings.product_count_format), item.getCount()));

        // The listener is removed before the rating is restored, so a listener left on a recycled
        // view does not copy this row's value into the previous row's slot.
        viewHolder.ratingBar.setOnRatingBarChangeListener(null);
        viewHolder.ratingBar.setRating(ratings[position]);
        viewHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                MessageUtil.logTrace("position / rating : " + position + " / " + rating);
                // Fractional ratings are cut down to whole stars; for example, 3.5 is stored as 3.
                ratings[position] = (int) rating;
            }
        });

        viewHolder.badge.setVisibility(View.GONE);
        viewHolder.attrView.setText(item.getAttrContent());
        viewHolder.priceView.setText(String.format(context.getString(Strings.price_format), PriceSpanUtils.fenToYuanDecimal(item.getPrice())));
        PriceSpanUtils.setIntegralPriceText(viewHolder.priceView, Colors.price_color,
                item.isIntegralShopFlag(), item.getIntegralShopAmount(),
                item.isIntegralShopFlag() ? item.getIntegralShopPrice() : item.getPrice());

        TextWatcher watcher;
        // A watcher is created once per row and reused on later binds, so the loop below can
        // remove exactly the watchers this adapter added.
        if (watchers.size() <= position) {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    MessageUtil.logTrace("position / s : " + position + "  / " + s);
                    contents[position] = s.toString();
                    // The counter counts characters; for example, "good" shows 4/140.
                    boundHolders[position].wordCountView.setText(s.toString().length() + "/140");
                }
            };
            watchers.add(watcher);
        } else {
            watcher = watchers.get(position);
        }
        // detach every watcher so that restoring the text does not write into another row
        for (TextWatcher textWatcher : watchers) {
            viewHolder.commentInput.removeTextChangedListener(textWatcher);
        }
        viewHolder.commentInput.setText(contents[position]);
        viewHolder.wordCountView.setText((contents[position] == null ? 0 : contents[position].length()) + "/140");
        // Recorded before the watcher is attached, so the watcher's first callback already targets
        // this holder.
        boundHolders[position] = viewHolder;
        viewHolder.commentInput.addTextChangedListener(watcher);

        viewHolder.commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedView = v;
                }
            }
        });

        PicGridAdapter adapter;
        // Reusing the row's PicGridAdapter keeps its picked paths when the row scrolls away and
        // back.
        if (picAdapters.size() <= position) {
            adapter = new PicGridAdapter(context, bitmapCache, position);
            picAdapters.add(adapter);
        } else {
            adapter = picAdapters.get(position);
        }
        viewHolder.picGrid.setAdapter(adapter);

        return convertView;
    }

    public View getFocusedView() {
        return focusedView;
    }

    static class ItemViewHolder {
        ImageView image;
        TextView title;
        TextView count;
        RatingBar ratingBar;
        EditText commentInput;
        TextView wordCountView;
        TextView attrView;
        TextView priceView;
        TextView badge;
        NoScrollGridView picGrid;
    }
}
