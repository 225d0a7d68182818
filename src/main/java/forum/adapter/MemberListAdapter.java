/*
 * Lists members as RecyclerView rows, each with a nickname and a 36x36 circular avatar. Tapping a
 * row opens that member's profile when an account id is stored, and otherwise shows a login
 * prompt. The login check runs at click time, so a later sign-in takes effect without rebinding.
 */
package forum.adapter;

import app.forum.LoginPromptDialog;
import app.forum.MemberProfileNavigator;
import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.forum.models.Member;

import java.util.ArrayList;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {

    private Context context;
    private ArrayList<Member> members;

    public MemberListAdapter(Context context, ArrayList<Member> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // final so the click listener keeps this row's member. The listener is reassigned on every
        // bind, so recycled rows stay correct.
        final Member member = members.get(position);
        holder.nameView.setText(member.getNickName());
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, member.getIcon(), 36, 36))
                .sizeAll(DrawableRes.member_avatar_placeholder)
                .asCircle()
                .into(holder.avatarView);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and an empty id as logged out.
                if (TextUtils.isEmpty(AccountManager.getInstance().getId(context))){
                    LoginPromptDialog.show(context);
                } else {
                    MemberProfileNavigator.openMemberProfile(context, member);
                }
            }
        });
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(LayoutRes.item_member, parent, false);
        return new MemberViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Resolves the name and avatar views once per holder. rootView is the whole row and takes the
     * click.
     */
    public static class MemberViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView nameView;
        public ImageView avatarView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(IdRes.member_name);
            avatarView = (ImageView) itemView.findViewById(IdRes.member_avatar);
        }
    }
}
