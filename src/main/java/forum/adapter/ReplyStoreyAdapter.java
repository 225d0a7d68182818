/*
 * Backs the nested list of sub-replies ("storeys") under one reply row. It shows at most two
 * storeys until expanded. Each row is a coloured nickname prefix, the rendered content and a
 * trailing grey-styled time, with a delete button only on the current user's storeys. The stored
 * position is the parent reply's row index; it is sent with the storey index to onDeleteStorey so
 * the listener can locate both.
 */
package forum.adapter;

import app.util.AccountManager;
import app.util.ContentRenderer;
import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import listener.ReplyActionListener;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.maxleap.utils.MLUtils;
import com.ixdelin.mobile.module.forum.models.Reply;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReplyStoreyAdapter extends BaseAdapter {

    private List<Reply.ReplyStorey> storeys;
    private boolean expanded;
    private Context context;
    private ReplyActionListener listener;
    /**
     * The parent row's index. getView's own position parameter shadows it, which is why that
     * method reads ReplyStoreyAdapter.this.position.
     */
    private int position;
    private SimpleDateFormat dateFormat;

    static class ReplyStoreyHolder {
        TextView contentView;
        Button deleteButton;
    }

    public ReplyStoreyAdapter(Context context, List<Reply.ReplyStorey> storeys, int position, ReplyActionListener listener) {
        this.context = context;
        this.storeys = storeys;
        this.listener = listener;
        this.position = position;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Replaces the list reference and redraws. ReplyListAdapter calls this together with
     * setExpanded(true) after a reply changes.
     */
    public void setStoreys(List<Reply.ReplyStorey> storeys){
        this.storeys = storeys;
        notifyDataSetChanged();
    }

    public void setExpanded(boolean expanded){
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 5 storeys while collapsed gives a count of 2, and 5 once expanded. Lists of
        // 2 or fewer are never cut.
        if (storeys.size() > 2 && !expanded){
            return 2;
        }
        return storeys.size();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public Object getItem(int position) {
        return storeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ReplyStoreyHolder holder;

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_reply_storey, parent, false);
            holder = new ReplyStoreyHolder();
            holder.contentView = (TextView) convertView.findViewById(IdRes.storey_content);
            holder.deleteButton = (Button) convertView.findViewById(IdRes.storey_delete);
            convertView.setTag(holder);
        }else{
            holder = (ReplyStoreyHolder) convertView.getTag();
        }

        Reply.ReplyStorey replyStorey = storeys.get(position);

        final String name = replyStorey.getUser().getNickname();
        // A null or empty nickname falls back to the anonymous_nickname string.
        String nickname = TextUtils.isEmpty(name) ? context.getString(StringRes.anonymous_nickname) : name;
        SpannableStringBuilder nameString = new SpannableStringBuilder(nickname + ":  ");
        // The ClickableSpan has an empty onClick. It is used here to draw the nickname in
        // storey_nickname colour without an underline. The span covers only the nickname, not the
        // ":  " separator.
        nameString.setSpan(new ClickableSpan(){
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(ColorRes.storey_nickname));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString timeString = new SpannableString(dateFormat.format(MLUtils.stringToDate(replyStorey.getCreatedAt())));
        timeString.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorRes.storey_time)),
                0, timeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The name prefix is set before rendering and the time is appended after it, in that
        // order.
        holder.contentView.setText(nameString);

        ContentRenderer.init(context);
        ContentRenderer.render(holder.contentView, replyStorey.getContent(), replyStorey.getImages());

        holder.contentView.append("   ");
        holder.contentView.append(timeString);

        String id = AccountManager.getInstance().getId(context);
        // For a logged-out user or someone else's storey the button is GONE. The click listener is
        // attached only when the button is shown.
        if (TextUtils.isEmpty(id) || !id.equals(replyStorey.getUser().getId())){
            holder.deleteButton.setVisibility(View.GONE);
        }else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // The storey's index within this list is passed first, then the parent
                        // reply's row index.
                        listener.onDeleteStorey(position, ReplyStoreyAdapter.this.position);
                    }
                }
            });
        }

        return convertView;
    }

}
