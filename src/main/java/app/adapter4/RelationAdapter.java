/*
 * Shows relation requests in a RecyclerView; each row has an avatar, nickname, message and an
 * action button. RelationViewHolder.bind sets the button's look from relation.getState(). State 1
 * shows the agree label in white on a ripple background; any other state shows the agreed label in
 * the im_relation_agreed_text color with no background. onBindViewHolder then wires the button:
 * only state-1 rows with a non-null ItemClickListener get a handler that reports the bound
 * position, and every other row has its handler cleared so recycled rows cannot fire stale clicks.
 */
package app.adapter4;

import app.R;
import app.listener.ItemClickListener;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.im.models.Relation;

import java.util.List;

public class RelationAdapter extends RecyclerView.Adapter<RelationAdapter.RelationViewHolder> {

    private Context context;
    private List<Relation> relations;
    private ItemClickListener clickListener;

    public RelationAdapter(Context context, List<Relation> relations, ItemClickListener clickListener) {
        this.context = context;
        this.relations = relations;
        this.clickListener = clickListener;
    }


    /**
     * Declared as an inner class so that bind can reach the adapter's own context.
     */
    public class RelationViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nicknameText;
        private TextView messageText;
        private Button actionButton;

        public RelationViewHolder(View v) {
            super(v);
            avatarView = (ImageView) v.findViewById(R.id.im_relation_avatar);
            nicknameText = (TextView) v.findViewById(R.id.im_relation_nickname);
            messageText = (TextView) v.findViewById(R.id.im_relation_message);
            actionButton = (Button) v.findViewById(R.id.im_relation_action_button);
        }

        public void bind(Context context, Relation relation) {
            nicknameText.setText(relation.getNickname());
            messageText.setText(relation.getMessage());

            if (relation.getState() == 1) {
                actionButton.setText(context.getString(R.string.im_agree_relation));
                actionButton.setTextColor(Color.WHITE);
                actionButton.setBackgroundResource(R.drawable.im_button_ripple);
                actionButton.setEnabled(true);
            } else {
                actionButton.setText(context.getString(R.string.im_agreed_relation));
                // The color is resolved through the adapter's context, while the strings use the
                // context passed to bind. onBindViewHolder passes the adapter's context, so both
                // resolve the same way.
                actionButton.setTextColor(RelationAdapter.this.context.getResources().getColor(R.color.im_relation_agreed_text));
                actionButton.setBackgroundDrawable(null);
                // The button stays enabled in both states. Clicks in the agreed state are
                // suppressed because onBindViewHolder clears the listener.
                actionButton.setEnabled(true);

            }

            // Loads a 45x45 scaled icon as a centered circle, with the default avatar passed as
            // both the loading and sizeAll resource.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, relation.getIcon(), 45, 45))
                    .asCircle()
                    .sizeAll(R.mipmap.im_avatar_default)
                    .loadingResource(R.mipmap.im_avatar_default)
                    .centerInside()
                    .into(avatarView);
        }
    }


    @Override
    public void onBindViewHolder(final RelationViewHolder holder, final int position) {
        final Relation relation = relations.get(position);
        holder.bind(context, relation);
        // position is captured at bind time. If items are inserted or removed without rebinding, a
        // click reports the old index.
        if (relation.getState() == 1 && clickListener != null) {
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(position);
                }
            });
        } else {
            holder.actionButton.setOnClickListener(null);
        }
    }

    @Override
    public RelationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_relation_item, parent, false);
        RelationViewHolder viewHolder = new RelationViewHolder(itemView);
        // The holder is also stored as the item view's tag.
        itemView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return this.relations.size();
    }


}
