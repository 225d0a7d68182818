/*
 * Renders a chat conversation in a RecyclerView and picks one of five row layouts per message:
 * plain text/audio/image rows for either side, red packet cards for either side, and a centered
 * "received" notice. getItemViewType parses the colon-separated message content to choose the
 * type, and onCreateViewHolder inflates the matching layout. MessageViewHolder looks up only the
 * views that layout has, so onBindViewHolder must touch just the fields of that type. Plain rows
 * are bound in a fixed order (text, then audio, then image), and each later step can override
 * visibility set earlier; product links are applied to the content text last. Tapping another
 * user's red packet queries the server and shows one dialog shared by all rows, and a successful
 * open is reported through RedPacketOpenListener.
 */
package app.adapter4;

import app.R;
import app.audio.AudioPlayer;
import app.util.ContentRenderer;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.ProductLinkSpan;
import app.util.SpanUtils;
import app.util.AccountManager;
import app.im.ImApiClient;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.im.activities.RedPacketDetailActivity;
import com.ixdelin.mobile.module.im.activities.UserInfoActivity;
import com.ixdelin.mobile.module.im.models.Member;
import com.ixdelin.mobile.module.im.models.Message;
import com.ixdelin.mobile.module.im.models.OpenRedPacketResult;
import com.ixdelin.mobile.module.im.models.RedPacket;
import com.ixdelin.mobile.module.im.models.RedPacketInfoResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's list by reference rather than copying it, so the caller must follow list
 * changes with the matching RecyclerView notify calls.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private Context context;
    private List<Message> messages;
    private boolean showSenderName;
    /**
     * Text bubble padding of 5dp, converted to pixels once. One side of the bubble gets twice this
     * value, and which side depends on the sender.
     */
    private int paddingPx;
    /**
     * 35dp of padding, applied to the sender-dependent side of audio bubbles.
     */
    private int audioPaddingPx;

    /**
     * showSenderName decides whether plain rows show the name line; red packet cards and notices
     * ignore it.
     */
    public MessageAdapter(Context context, List<Message> messages, boolean showSenderName) {
        this.context = context;
        this.messages = messages;
        this.showSenderName = showSenderName;
        paddingPx = PriceSpanUtils.dpToPx(context, 5);
        audioPaddingPx = PriceSpanUtils.dpToPx(context, 35);
    }



    /**
     * 判断是不是领取红包类型的信息
     */
    private boolean isRedPacketGetMessage(String content) {
        // A get notice must have exactly three colon-separated fields. For example,
        // "redpacketmessage:77:get" splits into [redpacketmessage, 77, get] and matches, but the
        // same text with any extra field appended does not.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        String[] messages = content.split(":");
        if (messages.length != 3) {
            return false;
        }
        if (messages[0].equals("redpacketmessage") && messages[2].equals("get")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是不是发送红包类型的信息
     */
    private boolean isRedPacketSendMessage(String content) {
        // A send message needs at least four fields, because its description starts at index 3.
        // String.split drops trailing empty strings, so "redpacketmessage:77:send:" yields only
        // three parts and is not treated as a red packet.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        String[] messages = content.split(":");
        if (messages.length < 4) {
            return false;
        }
        if (messages[0].equals("redpacketmessage") && messages[2].equals("send")) {
            return true;
        }
        return false;
    }

    // 10: other's message, 20: my message, 30: other's red packet, 40: my red packet, 50: red packet received notice
    @Override
    public int getItemViewType(int position) {
        // Send/get detection runs on both branches. The sender side only decides between 40/30 and
        // 20/10; a get notice is type 50 whoever sent it.
        if (messages.get(position).isMe()) {
            if (isRedPacketSendMessage(messages.get(position).getContent())) {
                return 40;
            }
            if (isRedPacketGetMessage(messages.get(position).getContent())) {
                return 50;
            }
            return 20;
        }
        if (isRedPacketSendMessage(messages.get(position).getContent())) {
            return 30;
        }
        if (isRedPacketGetMessage(messages.get(position).getContent())) {
            return 50;
        }
        return 10;
    }

    /**
     * Binds every row type. Type 50 gets only the timestamp and notice text, and the red packet
     * types return early after wiring the card click. Only types 10 and 20 reach the name,
     * content, audio, image, avatar-click and product-link steps.
     */
    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final Message message = this.messages.get(position);
        // Set date / time stamp

        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        // The cutoff is 24 hours before now, not the calendar day. A message sent at 23:00
        // yesterday and viewed at 09:00 today shows only "HH:mm". A new SimpleDateFormat is built
        // on every bind.
        if (System.currentTimeMillis() - message.getTimestamp() < 86400000L) {
            sdf = new SimpleDateFormat("HH:mm");
        }
        holder.timeText.setText(sdf.format(message.getTimestamp()));
        // The stamp shows on the first row and wherever the gap to the previous message exceeds
        // two minutes. For example, 10:00:00 followed by 10:01:30 is a 90000 ms gap, so the second
        // stamp is hidden. Visibility is set on every branch because recycled holders keep the
        // previous row's state.
        if (position > 0) {
            if (message.getTimestamp() - this.messages.get(position - 1).getTimestamp() > 120000L) {
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
        }

        if (getItemViewType(position) == 50) {
            //领取红包消息
            String text = String.format(context.getString(R.string.im_redpacket_get), message.isMe() ? "你" : message.getName(), message.isMe() ? message.getRemarkName() : "你");
            // For my own notices the first slot is "你" and the second is the remark name; for
            // other people's notices the first slot is their name and the second is "你". The final
            // two characters of the formatted resource string get the highlight color, whatever
            // they are.
            holder.redPacketTextView.setText(SpanUtils.spanColor(context, text, R.color.im_red_packet_highlight,
                    text.length() - 2, text.length()));
        } else {
            // Loads a 45x45 scaled avatar drawn as a circle, with the default avatar resource
            // passed to sizeAll. Type 50 rows skip this step.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, message.getAvatar(), 45, 45))
                    .asCircle()
                    .sizeAll(R.mipmap.im_avatar_default)
                    .into(holder.avatarView);


            /**
             * 红包消息
             */
            if (getItemViewType(position) == 40 || getItemViewType(position) == 30) {
                /**
                 * 消息封装
                 */
                final String[] parts = message.getContent().split(":");
                // Content has the form redpacketmessage:id:send:description, and parts[1] is the
                // id sent to the API and to the detail screen. Extra fields are joined back
                // without their colons, so "redpacketmessage:77:send:Hi:there" gives the
                // description "Hithere".
                String redPacketDescription = parts[3];
                int num = parts.length;
                if (num > 4) {
                    for (int index = 4; index < num; index++) {
                        redPacketDescription += parts[index];
                    }
                }

                // A description longer than 9 characters keeps its first 8 characters plus "...".
                // A 10-character title therefore shows 8 characters and the ellipsis.
                if (redPacketDescription.length() > 9) {
                    redPacketDescription = redPacketDescription.substring(0, 8) + "...";
                }
                holder.redPacketTitleText.setText(redPacketDescription);
                // The listener captures this row's parts and message, so each bind installs a
                // fresh listener tied to the current data.
                holder.redPacketLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //我的红包
                        if (message.isMe()) {
                            context.startActivity(new Intent(context, RedPacketDetailActivity.class).putExtra("redPacketId", parts[1]));
                            return;
                        }
                        //非我的红包
                        ImApiClient.getInstance().getRedPacketInfo(parts[1], new ApiCallbacks.ApiCallback<RedPacketInfoResponse>() {
                            // Only statuses 1, 2 and 4 open the dialog. Any other status goes
                            // straight to the detail screen, as my own packets do. A failed
                            // request does nothing.
                            @Override
                            public void onSuccess(RedPacketInfoResponse value) {
                                if (value == null) {
                                    return;
                                }
                                RedPacket redPacket = value.getRedPacketInfo();
                                if (redPacket.getStatus() == 1
                                        || redPacket.getStatus() == 2
                                        || redPacket.getStatus() == 4) {
                                    // The dialog and its child views are created on the first tap
                                    // and then reused for every red packet in this adapter.
                                    // Everything row-specific is set again below before each show.
                                    if (redPacketDialog == null) {
                                        redPacketDialog = new Dialog(context, R.style.RedPacketDialog);
                                        View contentView = LayoutInflater.from(context).inflate(R.layout.im_red_packet_public_dialog, null, false);
                                        redPacketDialog.setContentView(contentView);

                                        dialogAvatarView = (ImageView) redPacketDialog.findViewById(R.id.im_red_packet_cell_dialog_avatar);
                                        dialogNameText = (TextView) redPacketDialog.findViewById(R.id.im_red_packet_cell_dialog_name);
                                        dialogMessageText = (TextView) redPacketDialog.findViewById(R.id.im_content_text);
                                        dialogEmptyText = (TextView) redPacketDialog.findViewById(R.id.im_red_packet_empty);
                                        dialogAmountText = (TextView) redPacketDialog.findViewById(R.id.im_red_packet_amount_text);
                                        dialogOpenButton = (TextView) redPacketDialog.findViewById(R.id.im_red_packet_open_text);
                                        redPacketDialog.findViewById(R.id.im_red_packet_close).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                redPacketDialog.dismiss();
                                            }
                                        });
                                    }

                                    // The dialog shows the avatar and remark name from the tapped
                                    // message.
                                    ImageLoaderHelper.builder(context)
                                            .url(ImageUrlUtils.getScaledImageUrl(context, message.getAvatar(), 45, 45))
                                            .asCircle()
                                            .sizeAll(R.mipmap.im_avatar_default)
                                            .into(dialogAvatarView);
                                    dialogNameText.setText(message.getRemarkName());
                                    // Status 4 hides the amount and the open button, and shows the
                                    // empty view with the finished text. The other two statuses
                                    // restore those views. This restore is needed because the
                                    // shared dialog may still carry status-4 visibility from an
                                    // earlier packet.
                                    if (redPacket.getStatus() == 4) {
                                        //红包被抢完了
                                        dialogAmountText.setVisibility(View.INVISIBLE);
                                        dialogOpenButton.setVisibility(View.GONE);
                                        dialogEmptyText.setVisibility(View.VISIBLE);
                                        dialogMessageText.setText(context.getString(R.string.im_redpacket_have_finished));
                                    } else {
                                        dialogAmountText.setVisibility(View.VISIBLE);
                                        dialogOpenButton.setVisibility(View.VISIBLE);
                                        dialogEmptyText.setVisibility(View.GONE);
                                        dialogMessageText.setText(parts[3]);
                                        // The open button listener is replaced on every show, so
                                        // it always opens the packet currently displayed.
                                        dialogOpenButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the packet as the current account. A result
                                                // code of 1 is the only success; any other code, or
                                                // a failed call, shows the same failure toast.
                                                ImApiClient.getInstance().openRedPacket(parts[1], AccountManager.getInstance().getId(context), new ApiCallbacks.ApiCallback<OpenRedPacketResult>() {
                                                    @Override
                                                    public void onSuccess(OpenRedPacketResult value) {
                                                        if (value.getCode() == 1) {
                                                            // The listener receives a synthesized three-field
                                                            // content string, which isRedPacketGetMessage
                                                            // accepts, so a message built from it renders as
                                                            // type 50. The listener is called without a null
                                                            // check, so it must be set before this point.
                                                            redPacketListener.onRedPacketGet("redpacketmessage:" + parts[1] + ":get");
                                                            context.startActivity(new Intent(context, RedPacketDetailActivity.class).putExtra("redPacketId", parts[1]));
                                                            redPacketDialog.dismiss();
                                                        } else {
                                                            MessageUtil.showToastRes(context, R.string.im_open_red_packet_fail);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFail(Throwable error) {
                                                        MessageUtil.showToastRes(context, R.string.im_open_red_packet_fail);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    redPacketDialog.show();
                                } else {
                                    context.startActivity(new Intent(context, RedPacketDetailActivity.class).putExtra("redPacketId", parts[1]));
                                }
                            }

                            @Override
                            public void onFail(Throwable error) {

                            }
                        });
                    }
                });
                return;
            }
            /*
            发送者名字
             */
            if (showSenderName) {
                // A non-null remark name overrides the plain name set just before it.
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(message.getName());
                if (message.getRemarkName() != null) {
                    holder.nameText.setText(message.getRemarkName());
                }
            } else {
                holder.nameText.setVisibility(View.GONE);
            }

            /*
            消息内容
             */
            if (!TextUtils.isEmpty(message.getContent())) {
                // Resets everything the audio branch may have changed on a recycled holder:
                // selectable text, width back to wrap_content, no compound drawables, no click
                // listener, and plain vertical centering. The doubled 10dp padding goes on the
                // right for my messages and on the left for others.
                holder.contentText.setTextIsSelectable(true);
                holder.contentText.setVisibility(View.VISIBLE);
                ContentRenderer.init(context);
                ContentRenderer.render(holder.contentText, message.getContent());
                holder.contentText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.contentText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.contentText.setOnClickListener(null);
                holder.contentText.setGravity(Gravity.CENTER_VERTICAL);
                if (message.isMe()) {
                    holder.contentText.setPadding(paddingPx, 0, paddingPx * 2, 0);
                } else {
                    holder.contentText.setPadding(paddingPx * 2, 0, paddingPx, 0);
                }
            }
            /*
            音频
             */
            if (!TextUtils.isEmpty(message.getAudioUrl())) {
                // The audio step runs after the text step and overrides it. The text becomes the
                // duration followed by a quote mark, aligned and padded by 35dp on the
                // sender-dependent side, and the icon shows a static frame.
                holder.contentText.setTextIsSelectable(false);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(message.getAudioTime() + "\"");
                holder.audioIconView.setVisibility(View.VISIBLE);
                if (message.isMe()) {
                    holder.contentText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    holder.contentText.setPadding(0, 0, audioPaddingPx, 0);
                    holder.audioIconView.setBackgroundResource(R.mipmap.im_audio_frame_other_3);
                } else {
                    holder.contentText.setGravity(Gravity.CENTER_VERTICAL);
                    holder.contentText.setPadding(audioPaddingPx, 0, 0, 0);
                    holder.audioIconView.setBackgroundResource(R.mipmap.im_audio_frame_other_1);
                }
                // Bubble width grows with duration as dpToPx(audioTime * 3 + 60). A 10-second clip
                // is 90dp wide and a 1-second clip is 63dp.
                holder.contentText.getLayoutParams().width = PriceSpanUtils.dpToPx(context, message.getAudioTime() * 3 + 60);
                holder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops and resets the shared player before starting this clip, so a new
                        // tap cuts off whatever was playing.
                        AudioPlayer.getInstance().stop();
                        AudioPlayer.getInstance().reset();
                        MessageUtil.logTrace("audio play");
                        if (message.isMe()) {
                            holder.audioIconView.setBackgroundResource(R.drawable.im_audio_animation_other);
                        } else {
                            holder.audioIconView.setBackgroundResource(R.drawable.im_audio_animation);
                        }
                        MessageUtil.logTrace(message.getAudioUrl());
                        Uri audioUri = Uri.parse(ImageUrlUtils.addHttpScheme(message.getAudioUrl()));
                        // The backgrounds set just above must be animation-list drawables, because
                        // getBackground() is cast to AnimationDrawable. Both error and completion
                        // stop the animation and restore the static frame that matches the sender.
                        final AnimationDrawable background = (AnimationDrawable) holder.audioIconView.getBackground();
                        background.start();
                        AudioPlayer.getInstance().play(context, audioUri, new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                background.stop();
                                if (message.isMe()) {
                                    holder.audioIconView.setBackgroundResource(R.mipmap.im_audio_frame_other_3);
                                } else {
                                    holder.audioIconView.setBackgroundResource(R.mipmap.im_audio_frame_other_1);
                                }
                                // Returning false makes MediaPlayer also call the completion
                                // listener, which repeats the same reset.
                                return false;
                            }
                        }, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                background.stop();
                                if (message.isMe()) {
                                    holder.audioIconView.setBackgroundResource(R.mipmap.im_audio_frame_other_3);
                                } else {
                                    holder.audioIconView.setBackgroundResource(R.mipmap.im_audio_frame_other_1);
                                }
                            }
                        });
                    }
                });
            } else {
                // The icon is hidden whenever the message has no audio, so a recycled audio row
                // does not keep showing it.
                holder.audioIconView.setVisibility(View.GONE);
            }
            /*
            图片
             */
            if (TextUtils.isEmpty(message.getImageUrl())) {
                // An image hides the content text even when the message also has text or audio,
                // because this block runs last.
                holder.imageView.setVisibility(View.GONE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.GONE);

                // Loads a scaled image URL, with the default image as the loading and sizeAll
                // resource and memory caching on.
                ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getImageUrl(context, message.getImageUrl(), 0, 120))
                        .sizeAll(R.mipmap.im_default_image)
                        .cacheInMemory(true)
                        .loadingResource(R.mipmap.im_default_image)
                        .into(holder.imageView);
            }
            /*
            点击图片查看大图
             */
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                // Builds the gallery from every message in the adapter with a non-null image URL,
                // in list order, and starts at this image's index. indexOf returns the first
                // match, so a URL that appears twice opens at its first occurrence. The listener
                // is set even when the image view is hidden.
                @Override
                public void onClick(View v) {
                    List<String> pics = new ArrayList<String>();
                    for (Message m : messages) {
                        if (m.getImageUrl() != null) {
                            pics.add(m.getImageUrl());
                        }
                    }
                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                    intent.putExtra("pics", (ArrayList<String>) pics);
                    intent.putExtra("position", pics.indexOf(message.getImageUrl()));
                    context.startActivity(intent);
                }
            });
            /*
            点击头像进入用户信息页
             */
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                // Builds a Member only from fields carried on the message, with no lookup, and
                // hands it to the user info screen as an extra.
                @Override
                public void onClick(View v) {
                    Member member = new Member();
                    member.setIcon(message.getAvatar());
                    member.setId(message.getSpeakId());
                    member.setNickName(message.getName());
                    member.setRemarkName(message.getRemarkName());
                    member.setSignature(message.getSignature());
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("member", member);
                    context.startActivity(intent);
                }
            });

            /*
            消息中的商品地址
             */
            ProductLinkSpan.linkifyProducts(context, holder.contentText);
        }

    }

    /**
     * View types map one-to-one to layouts. getItemViewType only returns these five values, so
     * itemView is never left null.
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 20) {
            itemView = inflater.inflate(R.layout.im_message_item_me, parent, false);
        } else if (viewType == 10) {
            itemView = inflater.inflate(R.layout.im_message_item_other, parent, false);
        } else if (viewType == 30) {
            itemView = inflater.inflate(R.layout.im_red_packet_cell_other, parent, false);
        } else if (viewType == 40) {
            itemView = inflater.inflate(R.layout.im_red_packet_cell_mine, parent, false);
        } else if (viewType == 50) {
            itemView = inflater.inflate(R.layout.im_red_packet_cell_sys, parent, false);
        }
        MessageViewHolder viewHolder = new MessageViewHolder(itemView, viewType);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    /**
     * Holds views for all five layouts. The constructor fills the time and avatar views plus only
     * the group matching messageType; the other fields stay null.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {


        public TextView timeText;

        public ImageView avatarView;
        public TextView redPacketTextView;
        public TextView nameText;
        public TextView contentText;
        public ImageView imageView;
        public View itemView;
        public ImageView audioIconView;
        public LinearLayout redPacketLayout;
        public TextView redPacketTitleText;

        public MessageViewHolder(View v, int messageType) {
            super(v);
            itemView = v;
            //头像与时间
            timeText = (TextView) itemView.findViewById(R.id.im_time_text);
            avatarView = (ImageView) itemView.findViewById(R.id.im_avatar);


            // Plain rows get name, content, image and audio icon views. Red packet cards get their
            // title and clickable layout. Notices get only their text view.
            if (messageType == 20 || messageType == 10) {
                //文本聊天消息
                nameText = (TextView) itemView.findViewById(R.id.im_name);
                contentText = (TextView) itemView.findViewById(R.id.im_content_text);
                imageView = (ImageView) itemView.findViewById(R.id.im_image);
                audioIconView = (ImageView) itemView.findViewById(R.id.im_audio_icon);
            }else if(messageType == 30 || messageType == 40){
                //红包类型
                redPacketTitleText = (TextView) itemView.findViewById(R.id.im_red_packet_cell_title);
                redPacketLayout = (LinearLayout) itemView.findViewById(R.id.im_red_packet_cell_layout);
            }else if(messageType == 50){
                //系统消息
                redPacketTextView = (TextView) itemView.findViewById(R.id.im_red_packet_sys_message_text);
            }

        }
    }

    /**
     * Called after another user's red packet is opened successfully. Its argument is a get-notice
     * content string in the redpacketmessage:id:get form.
     */
    public interface RedPacketOpenListener {
        void onRedPacketGet(String content);
    }

    private RedPacketOpenListener redPacketListener;
    /**
     * One dialog shared by all rows. It is created on the first qualifying tap and kept for the
     * adapter's lifetime; the fields below are its child views, looked up once when it is created.
     */
    private Dialog redPacketDialog;
    private ImageView dialogAvatarView;
    private TextView dialogNameText;
    private TextView dialogMessageText;
    private TextView dialogEmptyText;
    private TextView dialogAmountText;
    private TextView dialogOpenButton;

    /**
     * Must be called before a user can open another person's red packet, because the success path
     * calls this listener directly.
     */
    public void setRedPacketListener(RedPacketOpenListener redPacketListener) {
        this.redPacketListener = redPacketListener;
    }

}
