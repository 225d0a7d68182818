/*
 * Builds a two-part board list for a RecyclerView: rows for the followed boards, or one
 * placeholder row when there are none. If any recommended boards exist, those rows are followed by
 * a "more" label and up to three recommended boards, shown from a rotating offset. getItemCount
 * and getItemViewType derive the same layout from the two list sizes, and onBindViewHolder maps
 * each position back to a list index. Follow and unfollow taps call ForumRepository, and on a
 * success reply the board moves between the two lists and every row is redrawn.
 */
package forum.adapter;

import com.bumptech.glide.Glide;
import app.forum.ForumNavigator;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.SpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.forum.models.Board;

import forum.ForumRepository;

import forum.res.ColorRes;
import forum.res.DrawableRes;
import forum.res.IdRes;
import forum.res.LayoutRes;
import forum.res.StringRes;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class BoardListAdapter extends RecyclerView.Adapter<BoardListAdapter.BoardViewHolder> {

    private Context context;

    /**
     * Both lists are kept by reference, not copied, so the follow and unfollow handlers add and
     * remove boards in the caller's own lists.
     */
    private List<Board> followedBoards;
    private List<Board> recommendedBoards;

    /**
     * Index in recommendedBoards of the first recommended row shown; the "more" handler advances
     * it by three and wraps it with a modulo by the list size.
     */
    private int offset;

    public BoardListAdapter(Context context, List<Board> followedBoards, List<Board> recommendedBoards) {
        this.context = context;
        this.followedBoards = followedBoards;
        this.recommendedBoards = recommendedBoards;
    }

    // view types: 1 followed board, 2 followed page label, 3 "more" label, 4 recommended board
    @Override
    public void onBindViewHolder(final BoardViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                // Followed rows start at position 0, so the position is the list index directly.
                final Board followedBoard = followedBoards.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ForumNavigator.openBoard(context,followedBoard);
                    }
                });
                Glide.with(context)
                        .load(ImageUrlUtils.getScaledImageUrl(context, followedBoard.getPic(), 50, 50))
                        .placeholder(DrawableRes.m_default_img)
                        .into(holder.cover);

                holder.title.setText(followedBoard.getTitle());
                holder.brief.setText(followedBoard.getBrief());
                holder.followNum.setText(String.format("%d", followedBoard.getFollowNum()));
                holder.postNum.setText(String.format("%d", followedBoard.getPostNum()));
                holder.actionButton.setText(StringRes.mforum_cancel_follow);
                // Visibility is set on every bind because a recycled holder may still have the
                // button hidden from an earlier tap.
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hidden while the request runs so the same board cannot be unfollowed
                        // twice; every path except success shows it again.
                        holder.actionButton.setVisibility(View.GONE);
                        ForumRepository.getInstance().cancelAttention(followedBoard.getId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                try {
                                    // The body is read as JSON; a read or parse error lands in the
                                    // empty catch and is then handled like a non-success reply.
                                    JSONObject result = new JSONObject(new String(responseBody.bytes()));
                                    if (result.has("unAttention") && result.getString("unAttention").equals("success")) {
                                        // On success the board moves to the end of the recommended
                                        // list with its follower count lowered by one;
                                        // notifyDataSetChanged recomputes the whole layout because
                                        // both list sizes changed.
                                        followedBoards.remove(followedBoard);
                                        followedBoard.setFollowNum(followedBoard.getFollowNum() - 1);
                                        recommendedBoards.add(followedBoard);
                                        BoardListAdapter.this.notifyDataSetChanged();
                                        return;
                                    }
                                } catch (Exception e) {
                                }

                                holder.actionButton.setVisibility(View.VISIBLE);
                                MessageUtil.showToastRes(context, StringRes.mforum_error);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                holder.actionButton.setVisibility(View.VISIBLE);
                                MessageUtil.showToastRes(context, StringRes.mforum_error);
                            }
                        });
                    }
                });
                break;

            case 3:
                holder.moreLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With three or fewer recommended boards all are already shown, so the
                        // offset returns to 0 and a toast says there are no more. Otherwise it
                        // steps by three and wraps: with 5 boards the offset runs 0, 3, 1, 4, 2,
                        // 0, and offset 3 shows indexes 3, 4, 0.
                        if (recommendedBoards.size() <= 3) {
                            offset = 0;
                            MessageUtil.showToastRes(context, StringRes.mforum_no_more_board);
                        } else if (offset + 3 >= recommendedBoards.size()) {
                            offset = (offset + 3) % recommendedBoards.size();
                        } else {
                            offset += 3;
                        }

                        BoardListAdapter.this.notifyDataSetChanged();
                    }
                });
                break;

            case 4:
                // Matches topLines in getItemCount: with no followed boards the placeholder row
                // still takes position 0.
                int followLines = (followedBoards.size() > 0 ? followedBoards.size() : 1);
                // Recommended rows start after the followed rows and the "more" label, hence minus
                // followLines minus 1, and the modulo wraps the shown window. Example: 2 followed,
                // 5 recommended, offset 3: position 3 gives (3+3-2-1)%5 = 3, position 5 gives
                // 6%5... no, (5+3-3)%5 = 0.
                final Board followable = recommendedBoards.get((position + offset - followLines - 1) % recommendedBoards.size());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ForumNavigator.openBoard(context,followable);
                    }
                });
                Glide.with(context)
                        .load(ImageUrlUtils.getScaledImageUrl(context, followable.getPic(), 50, 50))
                        .placeholder(DrawableRes.m_default_img)
                        .into(holder.cover);
                holder.title.setText(followable.getTitle());
                // Colors only as many trailing characters as the number has digits, e.g. the last
                // three for 123, so the highlight falls on the number when the format string ends
                // with it.
                String remember = String.format(context.getString(StringRes.mforum_follow_num), followable.getFollowNum());
                holder.followNum.setText(SpanUtils.spanColor(context,remember,ColorRes.mforum_accent,remember.length()-String.valueOf(followable.getFollowNum()).length(),remember.length()));
                String follow = String.format(context.getString(StringRes.mforum_post_num), followable.getPostNum());
                // Same trailing-digit coloring for the post count.
                holder.postNum.setText(SpanUtils.spanColor(context,follow,ColorRes.mforum_accent,follow.length()-String.valueOf(followable.getPostNum()).length(),follow.length()));
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hidden while the follow request runs so it cannot be sent twice from
                        // this row.
                        holder.actionButton.setVisibility(View.GONE);
                        ForumRepository.getInstance().addAttention(followable.getId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                try {
                                    JSONObject result = new JSONObject(new String(responseBody.bytes()));
                                    if (result.has("attention") && result.getString("attention").equals("success")) {
                                        // Success puts the board first among the followed rows,
                                        // raises its count by one and takes it out of the
                                        // recommended list.
                                        followedBoards.add(0, followable);
                                        followable.setFollowNum(followable.getFollowNum() + 1);
                                        recommendedBoards.remove(followable);
                                        BoardListAdapter.this.notifyDataSetChanged();
                                        return;
                                    }
                                } catch (Exception e) {
                                }
                                // Any other reply, including one that fails to parse, shows a
                                // generic error and restores the button; a network failure shows
                                // the follow-failed message instead.
                                MessageUtil.showToastRes(context, StringRes.mforum_error);
                                holder.actionButton.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                holder.actionButton.setVisibility(View.VISIBLE);
                                MessageUtil.showToastRes(context, StringRes.mforum_follow_failed);
                            }
                        });
                    }
                });
                break;

            default:
        }
    }

    @Override
    public BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is picked by the type from getItemViewType, and BoardViewHolder then looks up
        // only the views that layout has.
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = null;
        switch (viewType) {
            case 1:
                itemView = inflater.inflate(LayoutRes.mforum_item_board_holder, parent, false);
                break;

            case 3:
                itemView = inflater.inflate(LayoutRes.mforum_item_more_board_holder, parent, false);
                break;

            case 2:
                itemView = inflater.inflate(LayoutRes.mforum_item_followed_page_holder, parent, false);
                break;

            case 4:
                itemView = inflater.inflate(LayoutRes.mforum_item_recommend_board_holder, parent, false);
                break;

            default:
        }
        return new BoardViewHolder(itemView,viewType);
    }

    @Override
    public int getItemCount() {
        // Rows are the followed boards (at least 1, for the placeholder) plus, when any
        // recommended board exists, the "more" label and at most three recommended rows, hence the
        // cap at 4. Example: 2 followed and 5 recommended give 2 + 4 = 6; no boards at all give 1.
        int topLines = (followedBoards.size() > 0 ? followedBoards.size() : 1);
        int bottomLines = recommendedBoards.size() > 0 ? recommendedBoards.size() + 1 : 0;
        if (bottomLines > 3) {
            bottomLines = 4;
        }
        return topLines + bottomLines;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 followed and 5 recommended: positions 0 and 1 are type 1, 2 is the "more"
        // label, 3 to 5 are type 4. With no followed boards, position 0 is the type 2 placeholder,
        // 1 the "more" label and the rest type 4.
        if (followedBoards.size() > position) {
            return 1;
        } else if (followedBoards.size() == position) {
            // The row right after the followed rows is the "more" label only when both lists have
            // boards; with no followed boards it is the placeholder at position 0.
            return (followedBoards.size() > 0 && recommendedBoards.size() > 0) ? 3 : 2;
        } else {
            if (followedBoards.size() == 0 && position == 1 && recommendedBoards.size() > 0) {
                return 3;
            } else {
                return 4;
            }
        }
    }

    /**
     * Only the fields for the given view type are looked up and the rest stay null, so a holder
     * must be bound with the type it was created for.
     */
    public static class BoardViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView cover;
        public TextView title;
        public TextView brief;
        public TextView followNum;
        public TextView postNum;
        public TextView actionButton;
        public TextView moreLabel;
        public TextView pageLabel;
        public BoardViewHolder(View v, int viewType) {
            super(v);
            itemView = v;
            switch (viewType) {
                case 1:
                    cover = (ImageView) v.findViewById(IdRes.cover);
                    title = (TextView) v.findViewById(IdRes.title);
                    actionButton = (Button) v.findViewById(IdRes.follow_button);
                    followNum = (TextView) v.findViewById(IdRes.follow_num);
                    postNum = (TextView) v.findViewById(IdRes.post_num);
                    brief = (TextView) v.findViewById(IdRes.brief);
                    break;

                case 3:
                    moreLabel = (TextView) v.findViewById(IdRes.more_label);
                    break;

                case 2:
                    pageLabel = (TextView) v.findViewById(IdRes.followed_page);
                    break;

                case 4:
                    cover = (ImageView) v.findViewById(IdRes.recommend_cover);
                    title = (TextView) v.findViewById(IdRes.recommend_title);
                    followNum = (TextView) v.findViewById(IdRes.remember);
                    postNum = (TextView) v.findViewById(IdRes.follow);
                    actionButton = (TextView) v.findViewById(IdRes.foursquare);
                    break;

                default:
            }
        }
    }

}
