/*
 * Feeds a RecyclerView with a board's post list, optionally headed by one row that stacks all
 * pinned posts in a vertical container. When topPosts is non-empty, position 0 is that header and
 * every later position maps to posts at position minus one; otherwise positions map straight onto
 * posts. getItemCount, getItemViewType and onBindViewHolder all apply this same offset rule, so
 * the lists should change only together with a notifyDataSetChanged. Admin rows open a shared
 * bottom sheet, created on first use, whose pin and delete actions call ForumRepository and then
 * edit the in-memory lists and redraw. Relative times and vote status are measured against
 * loadTime, which is set when data is loaded rather than when a row is bound.
 */
package forum.adapter;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.SpanUtils;
import app.util.TimeFormatUtils;

import app.forum.LoginPromptDialog;

import forum.ForumRepository;
import forum.res.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.maxleap.utils.MLUtils;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.forum.activities.NewBoardActivity;
import com.ixdelin.mobile.module.forum.activities.PostDetailActivity;
import com.ixdelin.mobile.module.forum.models.Board;
import com.ixdelin.mobile.module.forum.models.Option;
import com.ixdelin.mobile.module.forum.models.Post;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PostListAdapter2 extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Regular posts, held by reference, so the removals and additions made in this adapter change
     * the caller's list object too.
     */
    private ArrayList<Post> posts;
    /**
     * Pinned posts drawn in the header row; null or empty means there is no header and no position
     * offset.
     */
    private ArrayList<Post> topPosts;
    /**
     * Ids of the pinned posts, updated in step with topPosts when a post is pinned or unpinned
     * from the admin sheet.
     */
    private HashSet<String> topPostIds;
    /**
     * True when the current account id equals the board's admin id; computed once in the
     * constructor and not refreshed afterwards.
     */
    private boolean isAdmin;
    /**
     * When true, each row shows its board title and a delete link, and the zan icon is hidden.
     */
    private boolean showBoardTitle;
    private Board board;
    /**
     * Content view of the shared admin bottom sheet; null until the first admin icon tap, and
     * pointed at a post by bindAdminActions before each showing.
     */
    private View bottomSheetView;
    private BottomSheetDialog bottomSheet;
    /**
     * Reference instant in milliseconds for the relative post times and the vote-expired check;
     * set in the constructor and reset by updatePosts.
     */
    private long loadTime;

    /**
     * board must be non-null, and so must its admin id, since equals is called on it. topPosts
     * starts null, so there is no header row until setTopPosts or updatePosts supplies pinned
     * posts.
     */
    public PostListAdapter2(Context context, ArrayList<Post> posts, Board board) {
        MessageUtil.logInfo("onCreate");
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.posts = posts;
        this.board = board;
        isAdmin = board.getAdmin().equals(AccountManager.getInstance().getId(this.context));
        loadTime =System.currentTimeMillis();
    }

    /**
     * {@link Post} delete confirm dialog.
     */
    private void confirmDelete(final Post post) {
        // Nothing is sent to the server until the positive button is pressed. On success the post
        // is removed from posts and the list is redrawn; on failure only a toast is shown and the
        // lists stay as they were.
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.mforum_confirm_delete_title))
                .setPositiveButton(R.string.mforum_confirm_delete_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ForumRepository.getInstance().deletePost(post.getId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody responseBody) {
                                // ArrayList.remove(Object) finds the post by equals, so the row's
                                // index does not need to be known; a full redraw then resyncs
                                // every position.
                                posts.remove(post);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(Throwable ex) {
                                MessageUtil.showToastText(context, context.getString(R.string.mforum_delete_failed));
                            }
                        });
                    }
                }).setNegativeButton(R.string.mforum_confirm_delete_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
    /**
     * Needs bottomSheetView to exist, which the admin icon click ensures by inflating it before
     * calling here. Because one sheet serves every row, each call re-sets visibility, label and
     * listeners so the actions act on this post and not on the last one opened. Permission 1
     * enables the pin toggle and permission 2 the delete action; without one, its entry is hidden.
     */
    private void bindAdminActions(final Post post) {
        if (board.getAdminPermissions().contains(1)) {
            // The label names the action to take: the cancel-pin text for a pinned post, the pin
            // text otherwise.
            bottomSheetView.findViewById(R.id.mforum_content_top).setVisibility(View.VISIBLE);
            ((TextView)bottomSheetView.findViewById(R.id.mforum_content_top)).setText(post.isTop() ? R.string.mforum_content_cancel_top : R.string.mforum_content_top);
            bottomSheetView.findViewById(R.id.mforum_content_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request body asks for the opposite of the current flag, so a pinned post
                    // sends top set to false; post.isTop itself is not changed until onSuccess.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("top", !post.isTop());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ForumRepository.getInstance().updatePost(post.getId(), jsonObject.toString(), new ApiCallbacks.ApiCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            // The flag is flipped only after the server accepts the change. When
                            // both top collections are set, the post also moves between them and
                            // posts. Un-topping appends it to the end of posts unless it is
                            // already there, not to its former place. If this empties topPosts,
                            // the header row disappears on the next count.
                            post.setTop(!post.isTop());
                            if (topPosts != null && topPostIds != null) {
                                if (post.isTop()) {
                                    topPosts.add(post);
                                    topPostIds.add(post.getId());
                                    posts.remove(post);
                                } else {
                                    topPosts.remove(post);
                                    topPostIds.remove(post.getId());
                                    if (!posts.contains(post)) {
                                        posts.add(post);
                                    }
                                }
                            }
                            // A full redraw is needed because the post may have moved in or out of
                            // posts and the header may have appeared or vanished, shifting every
                            // position; the sheet closes only on success.
                            notifyDataSetChanged();
                            bottomSheet.dismiss();
                        }

                        @Override
                        public void onFail(Throwable ex) {
                            // On failure the flag and both lists are untouched and the sheet stays
                            // open, so the action can be tried again.
                            MessageUtil.showToastText(context, context.getString(R.string.mforum_top_post_fail_toast));
                        }
                    });
                }
            });
        } else {
            bottomSheetView.findViewById(R.id.mforum_content_top).setVisibility(View.GONE);
        }
        if (board.getAdminPermissions().contains(2)) {
            bottomSheetView.findViewById(R.id.mforum_content_delete).setVisibility(View.VISIBLE);
            bottomSheetView.findViewById(R.id.mforum_content_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion goes through the same confirmation dialog as the board delete link;
                    // the sheet is not dismissed here.
                    confirmDelete(post);
                }
            });
        } else {
            bottomSheetView.findViewById(R.id.mforum_content_delete).setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        MessageUtil.logInfo("topPosts-->"+(topPosts != null ? topPosts.size() : 0));
        // Adds one row for the header only when topPosts is non-empty: 10 posts with 2 pinned give
        // 11 rows, while 10 posts with a null or empty topPosts give 10.
        return topPosts != null&&topPosts.size()>0 ? posts.size() + 1 : posts.size();
    }

    /**
     * Only swaps the references and sends no notification, so the caller has to trigger a refresh
     * for the row count and offsets to match what is drawn.
     */
    public void setTopPosts(ArrayList<Post> topPosts, HashSet<String> topPostIds) {
        this.topPosts = topPosts;
        this.topPostIds = topPostIds;

    }

    /**
     * topPosts and topPostIds must be non-null here because their sizes are logged; empty
     * collections mean no header. Resetting loadTime makes every relative time and vote status be
     * computed against this load.
     */
    public void updatePosts(ArrayList<Post> posts, ArrayList<Post> topPosts, HashSet<String> topPostIds) {
        loadTime = System.currentTimeMillis();
        this.topPosts = topPosts;
        this.topPostIds = topPostIds;
        this.posts = posts;
        MessageUtil.logInfo(topPosts.size()+"--"+topPostIds.size()+"sss"+posts+"sss");
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header is rebuilt from scratch on every bind: old rows are removed and one row is
        // inflated per pinned post, in topPosts order.
        if (holder instanceof TopPostsViewHolder) {
            TopPostsViewHolder topPostsViewHolder = (TopPostsViewHolder) holder;
            topPostsViewHolder.topPostsContainer.removeAllViews();

            for (int i = 0; i < topPosts.size(); i++) {
                final Post topPost = topPosts.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.mforum_top_post_item,null);
                // Each badge mirrors one flag of the pinned post: pinned, essence and recommended.
                if(topPost.isTop()){
                    itemView.findViewById(R.id.topTag).setVisibility(View.VISIBLE);
                }else{
                    itemView.findViewById(R.id.topTag).setVisibility(View.GONE);
                }
                if(topPost.isEssence()){
                    itemView.findViewById(R.id.essence).setVisibility(View.VISIBLE);
                }else{
                    itemView.findViewById(R.id.essence).setVisibility(View.GONE);
                }
                if(topPost.isRecommended()){
                    itemView.findViewById(R.id.recommend).setVisibility(View.VISIBLE);
                }else{
                    itemView.findViewById(R.id.recommend).setVisibility(View.GONE);
                }


                TextView titleText = (TextView) itemView.findViewById(R.id.content);
                titleText.setText(topPost.getTitle());

                // Bright posts get the highlight colour for their title, all others the common
                // text colour; the same rule is used for normal rows.
                if(topPost.isBright()){
                    titleText.setTextColor(context.getResources().getColor(R.color.gridviewColor));
                }else   titleText.setTextColor(context.getResources().getColor(R.color.text_color_common));



                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The login prompt appears only when the host is NewBoardActivity, the
                        // account needs login and the board config's isNotRegisterInPost is false;
                        // any other host opens the detail screen directly.
                        if (context instanceof NewBoardActivity && AccountManager.getInstance().needLogin(context)
                                && !((NewBoardActivity) context).getBoardConfig().isNotRegisterInPost()) {
                            LoginPromptDialog.show(context);
                            return;
                        }
                        // The detail screen receives only the post id, under the key postId.
                        Intent intent = new Intent(context, PostDetailActivity.class);
                        intent.putExtra("postId", topPost.getId());
                        context.startActivity(intent);
                    }
                });
                topPostsViewHolder.topPostsContainer.addView(itemView);
            }
        } else {
            // Post rows are recycled, so each view whose state depends on the post is set in both
            // branches of every check below, leaving nothing from an earlier post.
            final PostViewHolder postViewHolder = (PostViewHolder) holder;
            // The listener captures the bind-time position and maps it with the same header offset
            // as getItemCount: with a header, position 3 opens posts index 2, without one posts
            // index 3. Position 0 belongs to the header when one exists, so it returns early.
            postViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int m = 0;
                    if (topPosts != null&&topPosts.size()>0) {
                        if (position == 0) {
                            return;
                        }
                        m = 1;
                    }
                    if (context instanceof NewBoardActivity && AccountManager.getInstance().needLogin(context)) {
                        if(!((NewBoardActivity) context).getBoardConfig().isNotRegisterInPost()){
                            LoginPromptDialog.show(context);
                            return;
                        }
                    }
                    Intent intent = new Intent(context, PostDetailActivity.class);
                    intent.putExtra("postId", posts.get(position - m).getId());
                    context.startActivity(intent);
                }
            });
            //取posts结合的item
            final Post post = posts.get((topPosts != null&&topPosts.size()>0) ? position - 1 : position);

            // The avatar is requested at 45 by 45 through ImageUrlUtils and drawn as a circle,
            // with the default avatar drawable given for loading.
            ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, post.getAdminUser().getIcon(), 45, 45))
                    .sizeAll(R.drawable.mforum_detail_avatar_default).loadingResource(R.drawable.mforum_detail_avatar_default).asCircle().into(postViewHolder.avatar);
            // TextUtils.isEmpty covers both null and empty, so either falls back to the
            // unknown-user string.
            String memberName = post.getAdminUser().getNickname();
            postViewHolder.nickname.setText(TextUtils.isEmpty(memberName) ? context.getString(R.string.mforum_unknown) : memberName);
            // createdAt is parsed by MLUtils and formatted against loadTime rather than the live
            // clock, so a row's age text stays the same until the next updatePosts.
            Date serverTime = MLUtils.stringToDate(post.getCreatedAt());
            postViewHolder.timeText.setText(TimeFormatUtils.formatShortTimeAgo(context, serverTime.getTime(), loadTime));


            // Reset first because a recycled row may still carry the active icon and a visible
            // count from the branch that shows zan counts.
            postViewHolder.zanIcon.setImageResource(R.drawable.mforum_ic_item_zan);
            postViewHolder.zanCountText.setVisibility(View.GONE);
            // In this mode the row shows the post's board title and a delete link that uses the
            // same confirmation dialog, and the zan icon is hidden.
            if (showBoardTitle) {
                postViewHolder.boardDivider.setVisibility(View.VISIBLE);
                postViewHolder.boardTitleText.setVisibility(View.VISIBLE);
                postViewHolder.boardTitleText.setText(post.getBoardtitle());
                postViewHolder.boardDeleteText.setVisibility(View.VISIBLE);
                postViewHolder.boardDeleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDelete(post);
                    }
                });
                postViewHolder.zanIcon.setVisibility(View.GONE);
            } else {
                postViewHolder.boardDivider.setVisibility(View.GONE);
                postViewHolder.boardTitleText.setVisibility(View.GONE);
                postViewHolder.boardDeleteText.setVisibility(View.GONE);
                // The zan icon doubles as the admin menu button when the user is this board's
                // admin and the board grants at least one permission.
                if (isAdmin && board.getAdminPermissions() != null && !board.getAdminPermissions().isEmpty()) {
                    postViewHolder.zanIcon.setVisibility(View.VISIBLE);
                    postViewHolder.zanIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The sheet and its cancel button are built once and reused for every
                            // row after that.
                            if (bottomSheet == null) {
                                bottomSheet = new BottomSheetDialog(context);
                                bottomSheetView = LayoutInflater.from(context).inflate(R.layout.mforum_views_bottom_sheet, null, false);
                                bottomSheet.setContentView(bottomSheetView);
                                bottomSheetView.findViewById(R.id.mforum_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        bottomSheet.dismiss();
                                    }
                                });
                            }
                            // Rebinding right before show points the sheet's actions at the tapped
                            // post.
                            bindAdminActions(post);
                            bottomSheet.show();
                        }
                    });
                } else if (board == null && post.getZanCount() > 0) {
                    postViewHolder.zanIcon.setVisibility(View.VISIBLE);
                    postViewHolder.zanIcon.setImageResource(R.drawable.mforum_ic_item_zan_active);
                    postViewHolder.zanCountText.setVisibility(View.VISIBLE);
                    postViewHolder.zanCountText.setText(String.valueOf(post.getZanCount()));
                } else {
                    postViewHolder.zanIcon.setVisibility(View.GONE);
                }
            }

            // Type 2 is drawn as a vote: the title gets the vote prefix, the span from 0 to 4 of
            // the joined text is coloured, and the count shows voters instead of replies.
            if (post.getType() == 2) {
                String title = context.getString(R.string.mforum_vote) + post.getTitle();
                SpannableString spannableTitle = SpanUtils.spanColor(context, title, R.color.mforum_color_vote, 0, 4);
                postViewHolder.titleText.setText(spannableTitle);
                postViewHolder.replyCountText.setText(String.valueOf(post.getVoteUserCount()));
                postViewHolder.typeIcon.setImageResource(R.drawable.mforum_ic_type_vote);
            } else {
                // Non-vote posts fall back to the no-title string when the title is null or empty.
                postViewHolder.titleText.setText(TextUtils.isEmpty(post.getTitle()) ? context.getString(R.string.mforum_no_title) : post.getTitle());
                postViewHolder.replyCountText.setText(String.valueOf(post.getReplyCount()));
                postViewHolder.typeIcon.setImageResource(R.drawable.mforum_ic_type_post);
            }

            // Badge visibility is set both ways so a recycled row never keeps a badge from an
            // earlier post.
            if (post.isEssence()) {
                postViewHolder.essenceTag.setVisibility(View.VISIBLE);
            } else {
                postViewHolder.essenceTag.setVisibility(View.GONE);
            }
            if (post.isRecommended()) {
                postViewHolder.recommendTag.setVisibility(View.VISIBLE);
            } else {
                postViewHolder.recommendTag.setVisibility(View.GONE);
            }

            if(post.isBright()){
                postViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.gridviewColor));
            }else   postViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.text_color_common));

            if (post.isTop()) {
                postViewHolder.topTag.setVisibility(View.VISIBLE);
            } else {
                postViewHolder.topTag.setVisibility(View.GONE);
            }

            // Each literal backslash-n pair in the stored content becomes the platform line
            // separator, so a stored a, backslash, n, b shows as two lines. Null content passes
            // through and shows as empty text.
            String content = post.getContent();
            if (content != null) {
                content = content.replace("\\n", System.getProperty("line.separator"));
            }
            postViewHolder.contentText.setText(content);

            // Vote rows show a status line made of the option count text, then over when loadTime
            // is at or past getVoteExpirationTime, else ongoing. For example, an expiration of
            // 1000 with loadTime 1500 reads as over.
            if (post.getType() == 2) {
                postViewHolder.imageContainer.setVisibility(View.VISIBLE);
                postViewHolder.voteInfoText.setVisibility(View.VISIBLE);
                String infoStr = loadTime >= post.getVoteExpirationTime() ? context.getString(R.string.mforum_vote_over) : context.getString(R.string.mforum_vote_on_going);
                infoStr = String.format(context.getString(R.string.mforum_vote_option_count), post.getOptions().size()) + infoStr;
                postViewHolder.voteInfoText.setText(infoStr);
                // voteType 1 lists at most the first three options as text lines: with five
                // options count is 3, and with one option only the first line is visible.
                if (post.getVoteType() == 1) {
                    postViewHolder.imageVoteContainer.setVisibility(View.GONE);
                    postViewHolder.textOptionsContainer.setVisibility(View.VISIBLE);
                    int count = post.getOptions().size() >= 3 ? 3 : post.getOptions().size();
                    if (count >= 1) {
                        postViewHolder.option1Text.setVisibility(View.VISIBLE);
                        Option option1 = post.getOptions().get(0);
                        // The vote count is added in parentheses only when it is non-empty, so
                        // content Yes with count 7 shows Yes(7) and an empty count shows just Yes.
                        String text1 = option1.getContent() + (TextUtils.isEmpty(option1.getVoteCount())?"":"("+option1.getVoteCount()+")");
                        postViewHolder.option1Text.setText(text1);
                    } else {
                        postViewHolder.option1Text.setVisibility(View.GONE);
                    }
                    if (count >= 2) {
                        postViewHolder.option2Text.setVisibility(View.VISIBLE);
                        Option option2 = post.getOptions().get(1);
                        String text2 = option2.getContent() + (TextUtils.isEmpty(option2.getVoteCount())?"":"("+option2.getVoteCount()+")");
                        postViewHolder.option2Text.setText(text2);
                    } else {
                        postViewHolder.option2Text.setVisibility(View.GONE);
                    }
                    if (count >= 3) {
                        postViewHolder.option3Text.setVisibility(View.VISIBLE);
                        Option option3 = post.getOptions().get(2);
                        String text3 = option3.getContent() + (TextUtils.isEmpty(option3.getVoteCount())?"":"("+option3.getVoteCount()+")");
                        postViewHolder.option3Text.setText(text3);
                    } else {
                        postViewHolder.option3Text.setVisibility(View.GONE);
                    }
                } else if (post.getVoteType() == 2) {
                    // voteType 2 shows up to three option images at 92 by 92. Click listeners are
                    // cleared first because a recycled row may still hold the image-viewer
                    // listeners set by the plain image branch.
                    postViewHolder.imageVoteContainer.setVisibility(View.VISIBLE);
                    postViewHolder.image1.setOnClickListener(null);
                    postViewHolder.image1.setClickable(false);
                    postViewHolder.image2.setOnClickListener(null);
                    postViewHolder.image2.setClickable(false);
                    postViewHolder.image3.setOnClickListener(null);
                    postViewHolder.image3.setClickable(false);
                    postViewHolder.textOptionsContainer.setVisibility(View.GONE);
                    // Same cap of three as the text options; extra options are not shown.
                    int count = post.getOptions().size() >= 3 ? 3 : post.getOptions().size();
                    if (count >= 1) {
                        postViewHolder.image1Container.setVisibility(View.VISIBLE);
                        Option option = post.getOptions().get(0);
                        postViewHolder.voteIcon1.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(option.getVoteCount())) {
                            postViewHolder.voteCountText1.setVisibility(View.VISIBLE);
                            postViewHolder.voteCountText1.setText(option.getVoteCount());
                        } else {
                            postViewHolder.voteCountText1.setVisibility(View.GONE);
                        }
                        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, option.getImg(), 92, 92))
                                .sizeAll(R.drawable.mforum_grid_image_wrong).loadingResource(R.drawable.mforum_grid_image_wrong).into(postViewHolder.image1);
                    } else {
                        // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
                        postViewHolder.image1Container.setVisibility(View.INVISIBLE);
                    }
                    if (count >= 2) {
                        postViewHolder.voteItem2Container.setVisibility(View.VISIBLE);
                        Option option = post.getOptions().get(1);
                        postViewHolder.image2Overlay.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(option.getVoteCount())) {
                            postViewHolder.voteCountText2.setVisibility(View.VISIBLE);
                            postViewHolder.voteCountText2.setText(option.getVoteCount());
                        } else {
                            postViewHolder.voteCountText2.setVisibility(View.GONE);
                        }
                        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, option.getImg(), 92, 92))
                                .sizeAll(R.drawable.mforum_grid_image_wrong).loadingResource(R.drawable.mforum_grid_image_wrong).into(postViewHolder.image2);
                    } else {
                        postViewHolder.voteItem2Container.setVisibility(View.INVISIBLE);
                    }
                    if (count >= 3) {
                        postViewHolder.voteItem3Container.setVisibility(View.VISIBLE);
                        Option option = post.getOptions().get(2);
                        postViewHolder.image3Overlay.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(option.getVoteCount())) {
                            postViewHolder.voteCountText3.setVisibility(View.VISIBLE);
                            postViewHolder.voteCountText3.setText(option.getVoteCount());
                        } else {
                            postViewHolder.voteCountText3.setVisibility(View.GONE);
                        }
                        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, option.getImg(), 92, 92))
                                .sizeAll(R.drawable.mforum_grid_image_wrong).loadingResource(R.drawable.mforum_grid_image_wrong).into(postViewHolder.image3);
                    } else {
                        postViewHolder.voteItem3Container.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (post.getImgs() != null && post.getImgs().size() > 0) {
                // Posts with images reuse the vote image row for up to three thumbnails at 92 by
                // 92, with the vote icon, overlays and counts hidden.
                postViewHolder.imageContainer.setVisibility(View.VISIBLE);
                postViewHolder.voteInfoText.setVisibility(View.GONE);
                postViewHolder.imageVoteContainer.setVisibility(View.VISIBLE);
                postViewHolder.textOptionsContainer.setVisibility(View.GONE);
                // A post with eight images still shows three thumbnails, while the viewer opened
                // by a tap receives all eight.
                int imageCount = post.getImgs().size() >= 3 ? 3 : post.getImgs().size();
                if (imageCount >= 1) {
                    postViewHolder.image1Container.setVisibility(View.VISIBLE);
                    postViewHolder.voteIcon1.setVisibility(View.GONE);
                    postViewHolder.voteCountText1.setVisibility(View.GONE);
                    ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, post.getImgs().get(0), 92, 92))
                            .sizeAll(R.drawable.mforum_grid_image_wrong).loadingResource(R.drawable.mforum_grid_image_wrong).into(postViewHolder.image1);
                    // A tap opens the viewer with the full image list and this thumbnail's index,
                    // 0 for the first, 1 and 2 for the others.
                    postViewHolder.image1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                            intent.putExtra("pics", post.getImgs());
                            intent.putExtra("position", 0);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    postViewHolder.image1Container.setVisibility(View.INVISIBLE);
                }
                if (imageCount >= 2) {
                    postViewHolder.voteItem2Container.setVisibility(View.VISIBLE);
                    postViewHolder.image2Overlay.setVisibility(View.GONE);
                    postViewHolder.voteCountText2.setVisibility(View.GONE);
                    ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, post.getImgs().get(1), 92, 92))
                            .sizeAll(R.drawable.mforum_grid_image_wrong).loadingResource(R.drawable.mforum_grid_image_wrong).into(postViewHolder.image2);
                    postViewHolder.image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                            intent.putExtra("pics", post.getImgs());
                            intent.putExtra("position", 1);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    postViewHolder.voteItem2Container.setVisibility(View.INVISIBLE);
                }
                if (imageCount >= 3) {
                    postViewHolder.voteItem3Container.setVisibility(View.VISIBLE);
                    postViewHolder.image3Overlay.setVisibility(View.GONE);
                    postViewHolder.voteCountText3.setVisibility(View.GONE);
                    ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, post.getImgs().get(2), 92, 92))
                            .sizeAll(R.drawable.mforum_grid_image_wrong).loadingResource(R.drawable.mforum_grid_image_wrong).into(postViewHolder.image3);
                    postViewHolder.image3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                            intent.putExtra("pics", post.getImgs());
                            intent.putExtra("position", 2);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    postViewHolder.voteItem3Container.setVisibility(View.INVISIBLE);
                }
            } else {
                // No images and not a vote: the whole image area and the vote status line are
                // removed.
                postViewHolder.imageContainer.setVisibility(View.GONE);
                postViewHolder.voteInfoText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the pinned-posts header; any other value builds a normal post row.
        if (viewType == 0) {
            View topPostItemView = inflater.inflate(R.layout.mforum_view_top_posts_container, parent, false);
            return new TopPostsViewHolder(topPostItemView);
        } else {
            View itemView = inflater.inflate(R.layout.mforum_item_post_normal, parent, false);
            return new PostViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 with a non-empty topPosts is the header; this must match the offset used
        // in getItemCount and onBindViewHolder.
        if (position == 0) {
            if (topPosts != null&&topPosts.size()>0) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Holds only the container that onBindViewHolder empties and refills with pinned rows on each
     * bind.
     */
    static class TopPostsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout topPostsContainer;

        public TopPostsViewHolder(View itemView) {
            super(itemView);

            topPostsContainer = (LinearLayout) itemView.findViewById(R.id.mforum_top_posts_container);
        }
    }

    /**
     * Looks up every child view once when the row is created, so each bind only sets state on the
     * cached references.
     */
    static class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView timeText;
        TextView topTag;
        TextView recommendTag;
        TextView essenceTag;
        ImageView zanIcon;
        TextView zanCountText;
        ImageView typeIcon;
        TextView titleText;
        TextView replyCountText;

        LinearLayout tagContainer;
        TextView contentText;
        View imageContainer;
        /**
         * image1Container and the two voteItem containers wrap the three thumbnail slots shared by
         * image votes and plain image posts.
         */
        RelativeLayout image1Container;
        ImageView image1;
        ImageView voteIcon1;
        TextView voteCountText1;
        ImageView image2;
        ImageView image2Overlay;
        TextView voteCountText2;
        RelativeLayout voteItem2Container;
        ImageView image3;
        ImageView image3Overlay;
        TextView voteCountText3;
        RelativeLayout voteItem3Container;
        LinearLayout imageVoteContainer;
        TextView option1Text;
        TextView option2Text;
        TextView option3Text;
        LinearLayout textOptionsContainer;
        TextView voteInfoText;
        TextView boardTitleText;
        TextView boardDeleteText;
        View boardDivider;

        public PostViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.mforum_item_post_icon);
            nickname = itemView.findViewById(R.id.mforum_item_post_nickname);
            timeText = itemView.findViewById(R.id.mforum_item_post_time);
            typeIcon = itemView.findViewById(R.id.mforum_item_post_type_icon);
            replyCountText = itemView.findViewById(R.id.mforum_item_post_reply_count_text);
            zanIcon = itemView.findViewById(R.id.mforum_item_post_zan_icon);
            zanCountText = itemView.findViewById(R.id.mforum_item_post_zan_count_text);
            topTag = itemView.findViewById(R.id.mforum_item_post_topTag);
            recommendTag = itemView.findViewById(R.id.mforum_item_post_recommend);
            essenceTag = itemView.findViewById(R.id.mforum_item_post_essence);
            titleText = itemView.findViewById(R.id.mforum_item_post_title_text);
            tagContainer = itemView.findViewById(R.id.mforum_item_post_tag_container);
            contentText = itemView.findViewById(R.id.mforum_item_post_content_text);

            image1 = itemView.findViewById(R.id.mforum_item_post_image_1);
            voteIcon1 = itemView.findViewById(R.id.mforum_item_post_vote_1);
            voteCountText1 = itemView.findViewById(R.id.mforum_item_post_vote_count_text_1);
            image2 = itemView.findViewById(R.id.mforum_item_post_image_2);
            image2Overlay = itemView.findViewById(R.id.mforum_item_post_image_2_overlay);
            voteCountText2 = itemView.findViewById(R.id.mforum_item_post_vote_count_text_2);
            voteItem2Container = itemView.findViewById(R.id.mforum_item_post_vote_2);
            image3 = itemView.findViewById(R.id.mforum_item_post_image_3);
            image3Overlay = itemView.findViewById(R.id.mforum_item_post_image_3_overlay);
            voteCountText3 = itemView.findViewById(R.id.mforum_item_post_vote_count_text_3);
            voteItem3Container = itemView.findViewById(R.id.mforum_item_post_vote_3);
            option1Text = itemView.findViewById(R.id.mforum_item_post_option_1);
            option2Text = itemView.findViewById(R.id.mforum_item_post_option_2);
            option3Text = itemView.findViewById(R.id.mforum_item_post_option_3);

            textOptionsContainer = itemView.findViewById(R.id.mforum_item_post_vote_options);
            voteInfoText = itemView.findViewById(R.id.mforum_item_post_vote_info);
            boardDivider = itemView.findViewById(R.id.mforum_item_post_board_divider);
            boardTitleText = itemView.findViewById(R.id.mforum_item_post_board_text);
            boardDeleteText = itemView.findViewById(R.id.mforum_item_post_board_delete);
            imageContainer = itemView.findViewById(R.id.mforum_item_image_container);
            image1Container = itemView.findViewById(R.id.mforum_item_post_image_container_1);
            imageVoteContainer = itemView.findViewById(R.id.mforum_item_post_image_container);
        }
    }
}
