/*
 * Binds a list of forum posts to rows for an Android list, with an optional header row at position
 * 0 that stacks the pinned ("top") posts. Row count, item lookup and row binding all apply the
 * same one-row offset whenever the top-post list is non-empty. A row is a text post, a vote (text
 * or picture options) or a post with up to three thumbnails. Rows can carry a delete link or a
 * board-admin bottom sheet. Delete and pin changes go through ForumRepository, then edit the
 * shared post lists and call notifyDataSetChanged, which also renews the time used for relative
 * dates and vote expiry.
 */
package forum.adapter;

import app.util.AccountManager;
import com.bumptech.glide.Glide;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.SpanUtils;
import app.util.TimeFormatUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.maxleap.utils.MLUtils;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.forum.activities.BoardActivity;
import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.models.Board;
import com.ixdelin.mobile.module.forum.models.Option;
import com.ixdelin.mobile.module.forum.models.Post;

import forum.R;
import forum.ForumRepository;
import app.forum.LoginPromptDialog;

import java.util.ArrayList;
import java.util.HashSet;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PostListAdapter extends BaseAdapter {

    /**
     * Caches the child views of one post row so a recycled row is rebound without repeating the
     * findViewById lookups; it is stored as the row view's tag.
     */
    static class ViewHolder {
        ImageView avatar;//Author avatar
        TextView nickname;//User name
        TextView postTime;
        TextView countText;
        ImageView countIcon;
        TextView countNum;
        ImageView topicIcon;
        TextView labEssence;
        TextView labRecommend;
        TextView labTop;
        TextView title;
        TextView content;
        View layoutMedia;
        View layoutPics;
        View layoutPic1;
        ImageView icon1;
        View countView1;
        TextView count1;
        View layoutPic2;
        ImageView icon2;
        View countView2;
        TextView count2;
        View layoutPic3;
        ImageView icon3;
        View countView3;
        TextView count3;
        View layoutVote;
        TextView option1;
        TextView option2;
        TextView option3;
        TextView voteInfo;
        View layoutBoard;
        TextView boardTitle;
        TextView labDelete;
    }

    private Context context;
    private ArrayList<Post> posts;
    /**
     * Pinned posts shown in the header row; null or empty means no header row and no position
     * offset.
     */
    private ArrayList<Post> topPosts;
    /**
     * Ids of the pinned posts, kept in step with topPosts when an admin pins or unpins a post.
     */
    private HashSet<String> topPostIds;
    private Board board;
    /**
     * The "now" that every row of one refresh is measured against, both for relative post times
     * and for vote expiry; it is reset in the constructors and in notifyDataSetChanged.
     */
    private long refreshTime;
    /**
     * True only when the adapter was built for a board whose admin id equals the logged-in account
     * id; stays false with the first constructor.
     */
    private boolean isAdmin;
    private boolean showBoardTitle;
    /**
     * Created on the first tap of an admin icon and then shared by every row; setupAdminActions
     * rewires its buttons for the tapped post before each show.
     */
    private BottomSheetDialog bottomSheetDialog;
    private View bottomSheetView;

    /**
     * Board-less mode: board stays null and isAdmin false, so the admin branch of getView is never
     * taken and showBoardTitle alone picks between the board-label/delete layout and the
     * like-count layout.
     */
    public PostListAdapter(Context context, ArrayList<Post> posts, boolean showBoardTitle) {
        this.context = context;
        this.posts = posts;
        this.showBoardTitle = showBoardTitle;
        refreshTime = System.currentTimeMillis();
    }

    /**
     * Board mode: showBoardTitle is false, so rows never show the board label or delete link;
     * admin tools depend on isAdmin and the board's permission list.
     */
    public PostListAdapter(Context context, ArrayList<Post> posts, Board board) {
        this.context = context;
        this.posts = posts;
        this.board = board;
        // Compares the board's admin id with the id AccountManager reports for this context, once,
        // at construction.
        isAdmin = board.getAdmin().equals(AccountManager.getInstance().getId(this.context));
        refreshTime = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        // The header row adds one to the count only when there is at least one pinned post, e.g.
        // 10 posts and 3 pinned posts give 11 rows.
        return (topPosts != null && topPosts.size() > 0) ? posts.size() + 1 : posts.size();
    }

    @Override
    public Object getItem(int position) {
        // Without pinned posts positions map straight to posts; with them, position 0 is the
        // header and position n maps to posts index n-1.
        if (topPosts == null || topPosts.size() <= 0) {
            return posts.get(position);
        } else {
            if (position == 0) {
                // The header row's item is the whole pinned-post list, not a single Post.
                return topPosts;
            } else {
                return posts.get(position - 1);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header row is inflated anew on every call and convertView is ignored, so each pinned
        // post gets a fresh child view and click listener.
        if (position == 0 && topPosts != null && topPosts.size() > 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.mforum_layout_top_post_list, parent, false);
            for (int i = 0; i < topPosts.size(); i++) {
                final Post post = topPosts.get(i);
                // Inflated with no parent, so each child is attached afterwards by addView on the
                // header's LinearLayout.
                View child = LayoutInflater.from(context).inflate(R.layout.mforum_layout_top_post_item, null);
                // Each label view is set both visible and gone explicitly, so a flag that is false
                // always hides its label.
                if (post.isTop()) {
                    child.findViewById(R.id.mforum_vw_label_top).setVisibility(View.VISIBLE);
                } else {
                    child.findViewById(R.id.mforum_vw_label_top).setVisibility(View.GONE);
                }
                if (post.isEssence()) {
                    child.findViewById(R.id.mforum_tv_essence).setVisibility(View.VISIBLE);
                } else {
                    child.findViewById(R.id.mforum_tv_essence).setVisibility(View.GONE);
                }
                if (post.isRecommended()) {
                    child.findViewById(R.id.mforum_tv_recommend).setVisibility(View.VISIBLE);
                } else {
                    child.findViewById(R.id.mforum_tv_recommend).setVisibility(View.GONE);
                }
                TextView title = (TextView) child.findViewById(R.id.mforum_tv_topic);
                title.setText(post.getTitle());
                if (post.isBright()) {
                    title.setTextColor(context.getResources().getColor(R.color.theme_color));
                } else {
                    title.setTextColor(context.getResources().getColor(R.color.tip_color));
                }
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the login prompt instead of opening the post only when hosted by a
                        // BoardActivity, login is needed, and that activity's config has
                        // isNotRegisterInPost false; in any other host the post opens directly.
                        if (context instanceof BoardActivity && AccountManager.getInstance().needLogin(context) && !((BoardActivity) context).getForumConfig().isNotRegisterInPost()) {
                            LoginPromptDialog.show(context);
                            return;
                        }
                        Intent intent = new Intent(context, PostDetailActivity.class);
                        // The detail screen receives only the post id under the "postId" extra.
                        intent.putExtra("postId", post.getId());
                        context.startActivity(intent);
                    }
                });
                ((LinearLayout) v).addView(child);
            }
            return v;
        }

        ViewHolder holder;
        View v = convertView;
        // A recycled view without the avatar view is the pinned-post header rather than a post
        // row, so it cannot be reused and a post row is inflated instead.
        if (v == null || v.findViewById(R.id.mforum_iv_avatar) == null) {
            v = LayoutInflater.from(context).inflate(R.layout.mforum_layout_post_list_item, parent, false);
            holder = new ViewHolder();

            holder.avatar = (ImageView) v.findViewById(R.id.mforum_iv_avatar);
            holder.nickname = (TextView) v.findViewById(R.id.mforum_tv_nickname);
            holder.postTime = (TextView) v.findViewById(R.id.mforum_tv_time);
            holder.countText = (TextView) v.findViewById(R.id.mforum_tv_count_text);
            holder.countIcon = (ImageView) v.findViewById(R.id.mforum_iv_count_icon);
            holder.countNum = (TextView) v.findViewById(R.id.mforum_tv_count_num);
            holder.topicIcon = (ImageView) v.findViewById(R.id.mforum_iv_topic_icon);
            holder.labEssence = (TextView) v.findViewById(R.id.mforum_tv_label_essence);
            holder.labRecommend = (TextView) v.findViewById(R.id.mforum_tv_label_recommend);
            holder.labTop = (TextView) v.findViewById(R.id.mforum_tv_label_top);
            holder.title = (TextView) v.findViewById(R.id.mforum_tv_title);
            holder.content = (TextView) v.findViewById(R.id.mforum_tv_content);
            holder.layoutMedia = v.findViewById(R.id.mforum_layout_media);
            holder.layoutPics = v.findViewById(R.id.mforum_layout_pics);
            holder.layoutPic1 = v.findViewById(R.id.mforum_layout_pic_1);
            holder.icon1 = (ImageView) v.findViewById(R.id.mforum_iv_pic1_icon);
            holder.countView1 = v.findViewById(R.id.mforum_layout_pic1_mask);
            holder.count1 = (TextView) v.findViewById(R.id.mforum_tv_pic_mask1_count);
            holder.layoutPic2 = v.findViewById(R.id.mforum_layout_pic_2);
            holder.icon2 = (ImageView) v.findViewById(R.id.mforum_iv_pic2_icon);
            holder.countView2 = v.findViewById(R.id.mforum_layout_pic2_mask);
            holder.count2 = (TextView) v.findViewById(R.id.mforum_tv_pic_mask2_count);
            holder.layoutPic3 = v.findViewById(R.id.mforum_layout_pic_3);
            holder.icon3 = (ImageView) v.findViewById(R.id.mforum_iv_pic3_icon);
            holder.countView3 = v.findViewById(R.id.mforum_layout_pic3_mask);
            holder.count3 = (TextView) v.findViewById(R.id.mforum_tv_pic_mask3_count);
            holder.layoutVote = v.findViewById(R.id.mforum_layout_vote);
            holder.option1 = (TextView) v.findViewById(R.id.mforum_tv_vote_option1);
            holder.option2 = (TextView) v.findViewById(R.id.mforum_tv_vote_option2);
            holder.option3 = (TextView) v.findViewById(R.id.mforum_tv_vote_option3);
            holder.voteInfo = (TextView) v.findViewById(R.id.mforum_tv_vote_info);
            holder.layoutBoard = v.findViewById(R.id.mforum_layout_board);
            holder.boardTitle = (TextView) v.findViewById(R.id.mforum_tv_board);
            holder.labDelete = (TextView) v.findViewById(R.id.mforum_tv_delete_post);
            // The holder rides on the view's tag; the else branch below relies on every post row
            // having been tagged here.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        int postPosition = position;
        // Same offset as getItem: with a header row, list position 3 binds posts.get(2).
        if (topPosts != null && topPosts.size() > 0) {
            postPosition = position - 1;
        }
        final Post post = posts.get(postPosition);
        // Loads the author icon through a 45x45 scaled URL, cropped to a circle, with the default
        // avatar shown while loading and on error.
        Glide.with(context)
                .load(ImageUrlUtils.getScaledImageUrl(context, post.getAdminUser().getIcon(), 45, 45))
                .placeholder(R.drawable.mforum_default_avatar)
                .error(R.drawable.mforum_default_avatar)
                .circleCrop()
                .into(holder.avatar);

        String nickname = post.getAdminUser().getNickname();
        // An empty or null nickname falls back to the "unknown" string.
        holder.nickname.setText(TextUtils.isEmpty(nickname) ? context.getString(R.string.unknown) : nickname);
        // Parses the createdAt string to a Date and formats its age relative to refreshTime rather
        // than the current clock, so all rows bound in one refresh agree.
        holder.postTime.setText(TimeFormatUtils.formatShortTimeAgo(context, MLUtils.stringToDate(post.getCreatedAt()).getTime(), refreshTime));

        // Resets the count icon and hides the number before the branches below, since a recycled
        // row may still show a thumbs-up icon and count from another post.
        holder.countIcon.setImageResource(R.drawable.mforum_comment_icon);
        holder.countNum.setVisibility(View.GONE);
        // In board-title mode every row shows its board name and a delete link that opens the
        // confirmation dialog, and the count icon is hidden.
        if (showBoardTitle) {
            holder.layoutBoard.setVisibility(View.VISIBLE);
            holder.boardTitle.setVisibility(View.VISIBLE);
            holder.boardTitle.setText(post.getBoardtitle());
            holder.labDelete.setVisibility(View.VISIBLE);
            holder.labDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(post);
                }
            });
            holder.countIcon.setVisibility(View.GONE);
        } else {
            holder.layoutBoard.setVisibility(View.GONE);
            holder.boardTitle.setVisibility(View.GONE);
            holder.labDelete.setVisibility(View.GONE);
            // The admin bottom sheet is offered only when isAdmin is true and the board has a
            // non-empty permission list; otherwise the like count may show instead.
            if (!isAdmin || board.getAdminPermissions() == null || board.getAdminPermissions().isEmpty()) {
                // The like count appears only in board-less mode and only when the count is above
                // zero; a post with 0 likes shows no icon.
                if (board == null && post.getZanCount() > 0) {
                    holder.countIcon.setVisibility(View.VISIBLE);
                    holder.countIcon.setImageResource(R.drawable.mforum_thumbsup_icon);
                    holder.countNum.setVisibility(View.VISIBLE);
                    holder.countNum.setText(String.valueOf(post.getZanCount()));
                } else {
                    holder.countIcon.setVisibility(View.GONE);
                }
            } else {
                holder.countIcon.setVisibility(View.VISIBLE);
                // The listener is reattached on every bind so the captured post is always the one
                // now shown in this recycled row.
                holder.countIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog and its cancel button are built only once; later taps reuse
                        // them.
                        if (bottomSheetDialog == null) {
                            bottomSheetDialog = new BottomSheetDialog(context);
                            bottomSheetView = LayoutInflater.from(context).inflate(R.layout.mforum_bottom_sheet, null, false);
                            bottomSheetDialog.setContentView(bottomSheetView);
                            bottomSheetView.findViewById(R.id.mforum_tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomSheetDialog.dismiss();
                                }
                            });
                        }

                        // Must run before show because the shared sheet still holds the buttons
                        // and listeners of the last post it was opened for.
                        setupAdminActions(post);

                        bottomSheetDialog.show();
                    }
                });
            }
        }

        // Type 2 posts are votes: their title gets the vote string prepended and the count shows
        // voters instead of replies.
        if (post.getType() == 2) {
            String original = context.getString(R.string.vote) + post.getTitle();
            // Colors characters 0 to 4 of the combined string, the start of the prepended vote
            // text.
            SpannableString ss = SpanUtils.spanColor(context, original, R.color.theme_color_5c, 0, 4);
            holder.title.setText(ss);
            holder.countText.setText(String.valueOf(post.getVoteUserCount()));
            holder.topicIcon.setImageResource(R.drawable.mforum_voter_icon);
        } else {
            // A missing or empty title is replaced by the title_missing string.
            holder.title.setText(TextUtils.isEmpty(post.getTitle()) ? context.getString(R.string.title_missing) : post.getTitle());
            holder.countText.setText(String.valueOf(post.getReplyCount()));
            holder.topicIcon.setImageResource(R.drawable.mforum_check_icon);
        }

        if (post.isEssence()) {
            holder.labEssence.setVisibility(View.VISIBLE);
        } else {
            holder.labEssence.setVisibility(View.GONE);
        }
        if (post.isRecommended()) {
            holder.labRecommend.setVisibility(View.VISIBLE);
        } else {
            holder.labRecommend.setVisibility(View.GONE);
        }
        // Bright posts get the theme color and all others the tip color, so a recycled row never
        // keeps a previous post's title color.
        if (post.isBright()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.tip_color));
        }
        if (post.isTop()) {
            holder.labTop.setVisibility(View.VISIBLE);
        } else {
            holder.labTop.setVisibility(View.GONE);
        }

        String content = post.getContent();
        // Content may be null; setText then clears the field, and the replacement is skipped.
        if (content != null) {
            //recover special characters displayed
            content = content.replace("\\n", System.getProperty("line.separator"));
        }
        holder.content.setText(content);
        // The media block has three layouts: vote info with text or picture options for votes,
        // thumbnails for posts with images, and no media block for anything else.
        if (post.getType() == 2) {
            holder.layoutMedia.setVisibility(View.VISIBLE);
            holder.voteInfo.setVisibility(View.VISIBLE);
            String infoPrefix = null;
            // A vote counts as expired once the refresh time reaches its expiration time; an exact
            // match is already treated as expired.
            if (refreshTime >= post.getVoteExpirationTime()) {
                infoPrefix = context.getString(R.string.expiration);
            } else {
                infoPrefix = context.getString(R.string.vote_not_expired);
            }
            // Formats the number of options into the vote_count string and appends the expired or
            // open status text after it.
            holder.voteInfo.setText(String.format(context.getString(R.string.vote_count), post.getOptions().size()) + infoPrefix);

            // Vote type 1 shows the first options as text rows; vote type 2 shows them as
            // pictures. Any other vote type changes neither block, so both keep whatever
            // visibility the row had before.
            if (post.getVoteType() == 1) {
                holder.layoutPics.setVisibility(View.GONE);
                holder.layoutVote.setVisibility(View.VISIBLE);
                // Caps the shown options at three: 5 options show three rows, 2 options show two
                // and hide the third.
                int min = post.getOptions().size() >= 3 ? 3 : post.getOptions().size();
                String voteCount;
                if (min >= 1) {
                    holder.option1.setVisibility(View.VISIBLE);
                    Option option = post.getOptions().get(0);
                    //set voteCount
                    voteCount = TextUtils.isEmpty(option.getVoteCount()) ? "" : "(" + option.getVoteCount() + ")";
                    holder.option1.setText(option.getContent() + voteCount);
                } else {
                    holder.option1.setVisibility(View.GONE);
                }

                if (min >= 2) {
                    holder.option2.setVisibility(View.VISIBLE);
                    Option option = post.getOptions().get(1);
                    //set voteCount
                    voteCount = TextUtils.isEmpty(option.getVoteCount()) ? "" : "(" + option.getVoteCount() + ")";
                    holder.option2.setText(option.getContent() + voteCount);
                } else {
                    holder.option2.setVisibility(View.GONE);
                }

                if (min >= 3) {
                    holder.option3.setVisibility(View.VISIBLE);
                    Option option = post.getOptions().get(2);
                    //set voteCount
                    voteCount = TextUtils.isEmpty(option.getVoteCount()) ? "" : "(" + option.getVoteCount() + ")";
                    holder.option3.setText(option.getContent() + voteCount);
                } else {
                    holder.option3.setVisibility(View.GONE);
                }
            } else if (post.getVoteType() == 2) {
                holder.layoutPics.setVisibility(View.VISIBLE);
                holder.layoutVote.setVisibility(View.GONE);
                // Same three-option cap as the text vote, applied to the picture slots.
                int min = post.getOptions().size() >= 3 ? 3 : post.getOptions().size();
                if (min >= 1) {
                    holder.layoutPic1.setVisibility(View.VISIBLE);
                    Option option = post.getOptions().get(0);
                    // Removes any image-viewer listener a recycled row may have picked up from an
                    // image post, so vote pictures do not open the slide viewer.
                    holder.icon1.setOnClickListener(null);
                    holder.icon1.setClickable(false);
                    // Unlike image posts, vote pictures keep their mask visible so the per-option
                    // count can sit on top of the picture.
                    holder.countView1.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(option.getVoteCount())) {
                        holder.count1.setVisibility(View.VISIBLE);
                        holder.count1.setText(option.getVoteCount());
                    } else {
                        holder.count1.setVisibility(View.GONE);
                    }
                    Glide.with(context)
                            .load(ImageUrlUtils.getScaledImageUrl(context, option.getImg(), 92, 92))
                            .placeholder(R.drawable.mforum_replay_pic_default)
                            .error(R.drawable.mforum_replay_pic_default)
                            .into(holder.icon1);
                } else {
                    // Missing slots are made invisible rather than gone so they keep their space
                    // and the other pictures stay in the same place.
                    holder.layoutPic1.setVisibility(View.INVISIBLE);
                }

                if (min >= 2) {
                    holder.layoutPic2.setVisibility(View.VISIBLE);
                    Option option = post.getOptions().get(1);
                    holder.icon2.setOnClickListener(null);
                    holder.icon2.setClickable(false);
                    holder.countView2.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(option.getVoteCount())) {
                        holder.count2.setVisibility(View.VISIBLE);
                        holder.count2.setText(option.getVoteCount());
                    } else {
                        holder.count2.setVisibility(View.GONE);
                    }
                    Glide.with(context)
                            .load(ImageUrlUtils.getScaledImageUrl(context, option.getImg(), 92, 92))
                            .placeholder(R.drawable.mforum_replay_pic_default)
                            .error(R.drawable.mforum_replay_pic_default)
                            .into(holder.icon2);
                } else {
                    holder.layoutPic2.setVisibility(View.INVISIBLE);
                }

                if (min >= 3) {
                    holder.layoutPic3.setVisibility(View.VISIBLE);
                    Option option = post.getOptions().get(2);
                    holder.icon3.setOnClickListener(null);
                    holder.icon3.setClickable(false);
                    holder.countView3.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(option.getVoteCount())) {
                        holder.count3.setVisibility(View.VISIBLE);
                        holder.count3.setText(option.getVoteCount());
                    } else {
                        holder.count3.setVisibility(View.GONE);
                    }
                    Glide.with(context)
                            .load(ImageUrlUtils.getScaledImageUrl(context, option.getImg(), 92, 92))
                            .placeholder(R.drawable.mforum_replay_pic_default)
                            .error(R.drawable.mforum_replay_pic_default)
                            .into(holder.icon3);
                } else {
                    holder.layoutPic3.setVisibility(View.INVISIBLE);
                }
            }

        } else if (post.getImgs() != null && post.getImgs().size() > 0) {
            holder.layoutMedia.setVisibility(View.VISIBLE);
            holder.voteInfo.setVisibility(View.GONE);

            //Support up to three pictures
            holder.layoutPics.setVisibility(View.VISIBLE);
            holder.layoutVote.setVisibility(View.GONE);
            int min = post.getImgs().size() >= 3 ? 3 : post.getImgs().size();
            if (min >= 1) {
                holder.layoutPic1.setVisibility(View.VISIBLE);
                // Hides the count mask that vote pictures use, since a recycled row may still show
                // it.
                holder.countView1.setVisibility(View.GONE);
                holder.count1.setVisibility(View.GONE);
                Glide.with(context)
                        .load(ImageUrlUtils.getScaledImageUrl(context, post.getImgs().get(0), 92, 92))
                        .placeholder(R.drawable.mforum_replay_pic_default)
                        .error(R.drawable.mforum_replay_pic_default)
                        .into(holder.icon1);
                holder.icon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                        // The slide viewer gets the post's full image list plus the index of the
                        // tapped thumbnail, so a post with five images can still be browsed past
                        // the third.
                        intent.putExtra("pics", post.getImgs());
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Invisible rather than gone keeps the slot's width, so one image stays at the
                // left instead of stretching.
                holder.layoutPic1.setVisibility(View.INVISIBLE);
            }

            if (min >= 2) {
                holder.layoutPic2.setVisibility(View.VISIBLE);
                holder.countView2.setVisibility(View.GONE);
                holder.count2.setVisibility(View.GONE);
                Glide.with(context)
                        .load(ImageUrlUtils.getScaledImageUrl(context, post.getImgs().get(1), 92, 92))
                        .placeholder(R.drawable.mforum_replay_pic_default)
                        .error(R.drawable.mforum_replay_pic_default)
                        .into(holder.icon2);
                holder.icon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                        intent.putExtra("pics", post.getImgs());
                        intent.putExtra("position", 1);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.layoutPic2.setVisibility(View.INVISIBLE);
            }

            if (min >= 3) {
                holder.layoutPic3.setVisibility(View.VISIBLE);
                holder.countView3.setVisibility(View.GONE);
                holder.count3.setVisibility(View.GONE);
                Glide.with(context)
                        .load(ImageUrlUtils.getScaledImageUrl(context, post.getImgs().get(2), 92, 92))
                        .placeholder(R.drawable.mforum_replay_pic_default)
                        .error(R.drawable.mforum_replay_pic_default)
                        .into(holder.icon3);
                holder.icon3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                        intent.putExtra("pics", post.getImgs());
                        intent.putExtra("position", 2);
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.layoutPic3.setVisibility(View.INVISIBLE);
            }
        } else {
            // Plain posts hide the whole media block, which also hides any vote or picture
            // children left from a recycled row.
            holder.layoutMedia.setVisibility(View.GONE);
            holder.voteInfo.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Only stores the references; getCount and getView see the new header only after
     * notifyDataSetChanged is called. The lists are kept, not copied, so later pin changes edit
     * the caller's lists.
     */
    public void setTopPosts(ArrayList<Post> topPosts, HashSet<String> topPostIds) {
        this.topPosts = topPosts;
        this.topPostIds = topPostIds;
    }

    @Override
    public void notifyDataSetChanged() {
        // Taking the new time before the parent call makes every row rebound by this refresh use
        // the updated time for post ages and vote expiry.
        refreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation, then deletes the post on the server; the adapter changes only after
     * the callback reports success.
     */
    private void confirmDelete(Post post) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.mforum_confirm_delete_tip))
                .setPositiveButton(R.string.mforum_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ForumRepository.getInstance().deletePost(post.getId(), new ApiCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                // Removes the post from the main list by equality and refreshes;
                                // on failure the list is left as it was and a toast is shown.
                                posts.remove(post);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(Throwable error) {
                                MessageUtil.showToastText(context, context.getString(R.string.mforum_delete_fail_tip));
                            }
                        });

                    }
                })
                .setNegativeButton(R.string.mforum_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Reconfigures the shared bottom sheet for one post: permission value 1 enables the pin toggle
     * and permission value 2 enables delete, and each row is hidden when its value is absent, so a
     * sheet shown for one post never keeps the other post's buttons.
     */
    private void setupAdminActions(final Post post) {
        if (board.getAdminPermissions().contains(1)) {
            bottomSheetView.findViewById(R.id.mforum_tv_sticky).setVisibility(View.VISIBLE);
            ((TextView) bottomSheetView.findViewById(R.id.mforum_tv_sticky)).setText(post.isTop() ? R.string.mforum_admin_top_post : R.string.mforum_admin_not_top_post);
            bottomSheetView.findViewById(R.id.mforum_tv_sticky).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject json = new JSONObject();
                    try {
                        // The request body holds the opposite of the current pin state, e.g. an
                        // unpinned post sends {"top":true}.
                        json.put("top", !post.isTop());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ForumRepository.getInstance().updatePost(post.getId(), json.toString(), new ApiCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            //update post
                            post.setTop(!post.isTop());
                            // The lists are moved only when both pinned collections were set;
                            // otherwise just the flag changes and the post stays in its list.
                            if (topPosts != null && topPostIds != null) {
                                // Pinning appends the post to the end of the pinned list, records
                                // its id and takes it out of the main list.
                                if (post.isTop()) {
                                    topPosts.add(post);
                                    topPostIds.add(post.getId());
                                    posts.remove(post);
                                } else {
                                    topPosts.remove(post);
                                    topPostIds.remove(post.getId());
                                    // A post that is no longer on top is appended at the end of
                                    // posts unless already there, not put back at its earlier position.
                                    if (!posts.contains(post)) {
                                        posts.add(post);
                                    }
                                }
                            }

                            // Refreshes the rows, which also renews refreshTime, then closes the
                            // sheet.
                            notifyDataSetChanged();
                            bottomSheetDialog.dismiss();
                        }

                        @Override
                        public void onFail(Throwable error) {
                            MessageUtil.showToastText(context, context.getString(R.string.mforum_update_failed_tip));
                        }
                    });

                }
            });
        } else {
            bottomSheetView.findViewById(R.id.mforum_tv_sticky).setVisibility(View.GONE);
        }

        if (board.getAdminPermissions().contains(2)) {
            bottomSheetView.findViewById(R.id.mforum_tv_delete).setVisibility(View.VISIBLE);
            bottomSheetView.findViewById(R.id.mforum_tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same confirmation and delete flow as the delete link in board-title
                    // mode.
                    confirmDelete(post);
                }
            });
        } else {
            bottomSheetView.findViewById(R.id.mforum_tv_delete).setVisibility(View.GONE);
        }
    }
}
