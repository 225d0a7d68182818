/*
 * Renders recommended users with a nickname, a circular avatar, and either their usable balance or
 * their level name. setMode picks which of the last two is shown. The mode defaults to 0, so rows
 * show the level until setMode(1) is called. setMode does not notify the adapter, so rows already
 * bound keep their old look until the caller refreshes them. Strings and colors come from the
 * constructor's context, while image loading uses each row's own context.
 */
package app.account.adapters;

import res.ColorRes;
import res.DimenResources;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.models.RecommendUser;

import java.util.List;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecommendUserAdapter.RecommendUserViewHolder> {
    private List<RecommendUser> users;
    private Context context;
    /**
     * 1 selects the balance display; any other value, including the default 0, selects the level
     * display.
     */
    private int mode;

    public RecommendUserAdapter(Context context, List<RecommendUser> users) {
        this.users = users;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecommendUserViewHolder holder, int position) {
        RecommendUser user = users.get(position);

        holder.nicknameView.setText(user.getNickName());
        final Context context = holder.itemView.getContext();
        // mode 1 shows the usable balance instead of the level
        if (mode == 1) {
            holder.balanceView.setVisibility(View.VISIBLE);

            // The label comes first and the formatted amount follows. The color span runs from
            // label.length() to the end, so only the amount is tinted.
            String label = this.context.getString(StringRes.balanceLabel);
            // usableMoneyFormat receives the usable money after fenToYuan has converted it.
            String gold = String.format(this.context.getString(StringRes.usableMoneyFormat) ,PriceSpanUtils.fenToYuan(user.getUsableMoney()));
            // The yen-symbol replacement is applied to the amount alone, before the label is
            // prepended. This keeps label.length() a valid start index for the span.
            gold = label.concat(PriceSpanUtils.replaceYenSymbol(this.context, gold));
            SpannableString ss = new SpannableString(gold);
            ss.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(ColorRes.amountPlus)),
                    label.length(), gold.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.balanceView.setText(ss);
            // Both branches set the visibility of both views, so a recycled row does not keep the
            // other mode's view showing.
            holder.levelView.setVisibility(View.GONE);
        } else {
            holder.levelView.setVisibility(View.VISIBLE);
            holder.levelView.setText(user.getLevelName());
            // The balance text is cleared because view holders are reused across positions.
            holder.balanceView.setText("");
            holder.balanceView.setVisibility(View.GONE);
        }

        // Requests a 46x46 scaled image URL and draws it as a circle. The placeholder resource is
        // shown while loading and also used for sizing.
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, user.getIcon(), 46, 46))
                .cacheInMemory(true).loadingResource(DimenResources.userIconPlaceholder).sizeAll(DimenResources.userIconPlaceholder).asCircle()
                .into(holder.avatarView);
    }

    @Override
    public RecommendUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.itemRecommendUser, null);
        return new RecommendUserViewHolder(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return users == null ? 0 : users.size();
    }

    class RecommendUserViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nicknameView;
        private TextView balanceView;
        private TextView levelView;

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(IdRes.userIcon);
            nicknameView = itemView.findViewById(IdRes.userNickname);
            balanceView = itemView.findViewById(IdRes.userBalance);
            levelView = itemView.findViewById(IdRes.userLevel);
        }
    }
}
