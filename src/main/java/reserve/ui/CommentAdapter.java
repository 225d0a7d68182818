/*
 * List adapter for reviewing reservation orders: each row shows an order, a rating bar, a text box
 * and a grid of chosen pictures. User input lives in the parallel arrays scores and contents,
 * indexed by row position and sized once from the order list. A per-row CommentPicAdapter list
 * grows lazily as rows are bound. buildComments turns this state into Comment objects, and setPics
 * replaces a row's pictures.
 */
package reserve.ui;

import app.util.AccountManager;
import app.util.MessageUtil;
import app.util.ImageUrlUtils;
import app.util.ImageLoaderHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.res.DimenRes;
import app.res.LayoutIds2;
import app.res.StringIds;
import app.res.ViewIds;

import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.widget.NoScrollGridView;
import com.ixdelin.mobile.module.reverse.model.ReserveOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private List<ReserveOrder> reserveOrders;
    private List<Comment> comments;
    private Context context;
    /**
     * One rating per order, where 0 means unrated. Both arrays are sized in the constructor, so
     * they match the order list only while its length stays the same.
     */
    private int[] scores;
    /**
     * Entries stay null until the user types in that row.
     */
    private String[] contents;
    private String billNum;
    /**
     * Indexed by row position. An entry is null or absent until getView has bound that row.
     */
    private List<CommentPicAdapter> picAdapters;

    /**
     * Shared with every CommentPicAdapter, keyed by picture path or URI string.
     */
    private androidx.collection.LruCache<String, Bitmap> picCache;

    public CommentAdapter(Context context, List<ReserveOrder> reserveOrders, String billNum, androidx.collection.LruCache<String, Bitmap> picCache) {
        this.context = context;
        this.reserveOrders = reserveOrders;
        scores = new int[reserveOrders.size()];
        contents = new String[reserveOrders.size()];
        this.billNum = billNum;
        this.picCache = picCache;
        picAdapters = new ArrayList<>();
    }

    /**
     * Reuses one list that is cleared on every call, so a list returned earlier changes on the
     * next call. Returns null as soon as any order still has score 0. Each row's pic adapter must
     * already exist, because picAdapters.get(i) is read directly. Integer.parseInt throws when the
     * user id is null or not numeric.
     */
    public List<Comment> buildComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }

        comments.clear();

        for (int i = 0; i < reserveOrders.size(); i++) {
            if (scores[i] == 0) {
                return null;
            }
            Comment comment = new Comment();
            comment.setBillNum(billNum);
            comment.setScore(scores[i]);
            comment.setReserveId(reserveOrders.get(i).getReserveId());
            String userId = AccountManager.getInstance().getId(context);
            comment.setUserName(AccountManager.getInstance().getNickName(context));
            comment.setContent(contents[i]);
            comment.setMemId(Integer.parseInt(userId));
            comment.addPics(picAdapters.get(i).getPics());
            if (!TextUtils.isEmpty(reserveOrders.get(i).getMallId())) {
                comment.setMallId(reserveOrders.get(i).getMallId());
            }
            comments.add(comment);
        }

        return comments;
    }

    /**
     * Copies into the row adapter's own list so that adapter keeps its reference, then refreshes
     * its grid. The row must have been bound first.
     */
    public void setPics(int position, ArrayList<String> pics) {
        picAdapters.get(position).getPics().clear();
        picAdapters.get(position).getPics().addAll(pics);
        picAdapters.get(position).notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reserveOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return reserveOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageUtil.logTrace("getView position : " + position);
        CommentViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds2.commentItem, parent, false);
            viewHolder = new CommentViewHolder();
            viewHolder.coverImage = (ImageView) convertView.findViewById(ViewIds.reserveCover);
            viewHolder.nameText = (TextView) convertView.findViewById(ViewIds.reserveName);
            viewHolder.subtitleText = (TextView) convertView.findViewById(ViewIds.reserveSubtitle);
            viewHolder.dateText = (TextView) convertView.findViewById(ViewIds.reserveDate);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(ViewIds.commentRating);
            viewHolder.contentEdit = (EditText) convertView.findViewById(ViewIds.commentContent);
            viewHolder.countText = (TextView) convertView.findViewById(ViewIds.commentCount);
            viewHolder.picGrid = (NoScrollGridView) convertView.findViewById(ViewIds.commentPics);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        final ReserveOrder reserveOrder = reserveOrders.get(position);

        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, reserveOrder.getReservePic(), 86, 86))
                .sizeAll(DimenRes.reserveCoverPlaceholder)
                .cacheInMemory(true)
                .loadingResource(DimenRes.reserveCoverPlaceholder)
                .into(viewHolder.coverImage);
        viewHolder.nameText.setText(reserveOrder.getReserveName());
        viewHolder.subtitleText.setText(reserveOrder.getReserveSubTitle());
        if (TextUtils.isEmpty(reserveOrder.getDurationDate())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            viewHolder.dateText.setText(context.getString(StringIds.expireTimePrefix) + format.format(new Date(reserveOrder.getExpireDate())));
        } else if (TextUtils.isEmpty(reserveOrder.getDurationTime())) {
            viewHolder.dateText.setText(reserveOrder.getFormattedDurationDate(context));
        } else {
            viewHolder.dateText.setText(String.format(context.getString(StringIds.durationFormat), reserveOrder.getDurationDate().concat(" ").concat(reserveOrder.getDurationTime())));
        }

        // The old listener is cleared before setRating, so restoring this row's score on a
        // recycled view cannot write into another row's slot.
        viewHolder.ratingBar.setOnRatingBarChangeListener(null);
        viewHolder.ratingBar.setRating(scores[position]);
        viewHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                MessageUtil.logTrace("position / rating : " + position + " / " + rating);
                // The rating is truncated to an int, so 3.5 is stored as 3.
                scores[position] = (int) rating;
            }
        });

        // The watcher is added only while the field has focus, so setting text during binding is
        // not meant to be written back into contents.
        viewHolder.contentEdit.setText(contents[position]);
        // Shows the length out of 140, or 0 when nothing has been typed.
        viewHolder.countText.setText((contents[position] == null ? 0 : contents[position].length()) + "/140");
        final CommentViewHolder finalViewHolder = viewHolder;
        final TextWatcher watcher = new TextWatcher() {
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
                finalViewHolder.countText.setText(s.toString().length() + "/140");
            }
        };
        // Replaces the focus listener of the previous binding, so a recycled EditText adds and
        // removes only this row's watcher.
        viewHolder.contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    finalViewHolder.contentEdit.addTextChangedListener(watcher);
                } else {
                    finalViewHolder.contentEdit.removeTextChangedListener(watcher);
                }
            }
        });

        CommentPicAdapter picAdapter;

        // Pads with nulls until the index exists. Size 1 and position 3 adds three nulls.
        while (picAdapters.size() <= position) {
            picAdapters.add(null);
        }
        // One adapter per row is kept across recycling, so picture choices stay with their order.
        if (picAdapters.get(position) == null) {
            picAdapter = new CommentPicAdapter(context, picCache, position);
            picAdapters.set(position, picAdapter);
        } else {
            picAdapter = picAdapters.get(position);
        }
        viewHolder.picGrid.setAdapter(picAdapter);

        return convertView;
    }

    static class CommentViewHolder {
        ImageView coverImage;
        TextView nameText;
        TextView subtitleText;
        TextView dateText;
        RatingBar ratingBar;
        EditText contentEdit;
        TextView countText;
        NoScrollGridView picGrid;
    }

}
