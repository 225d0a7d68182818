/*
 * Binds a RecyclerView of integral rankings. onCreateViewHolder inflates item_integral_rank,
 * RankHolder caches its four views, and onBindViewHolder fills them from the IntegralRank at that
 * position. The rank shown is the position plus one, so the list has to be in ranking order
 * already.
 */
package app.account.adapters;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.models.IntegralRank;

import java.util.List;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

public class IntegralRankAdapter extends RecyclerView.Adapter<IntegralRankAdapter.RankHolder> {

    private List<IntegralRank> ranks;
    private Context context;

    public IntegralRankAdapter(Context context, List<IntegralRank> ranks) {
        this.ranks = ranks;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final RankHolder holder, int position) {
        IntegralRank item = ranks.get(position);
        // Index 0 shows "1"; no field of IntegralRank is used for the rank number.
        holder.rankText.setText(String.valueOf(position + 1));
        holder.nicknameText.setText(item.getNickName());
        holder.integralText.setText(String.valueOf(item.getIntegral()));
        // Unlike the other loads, this builder is created without a context. The avatar is scaled
        // to 42 by 42, is not cropped, has no loading placeholder and shows default_rank_avatar on
        // error.
        ImageLoaderHelper.builder()
                .url(ImageUrlUtils.getScaledImageUrl(context, item.getIcon(), 42, 42))
                .cacheInMemory(true)
                .errorResource(DrawableRes.default_rank_avatar)
                .into(holder.avatarView);
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_integral_rank, parent, false);
        return new RankHolder(view);
    }

    @Override
    public int getItemCount() {
        // ranks must not be null; an empty list gives an empty RecyclerView.
        return ranks.size();
    }

    public class RankHolder extends RecyclerView.ViewHolder {

        private TextView nicknameText;
        private TextView rankText;
        private TextView integralText;
        private ImageView avatarView;

        /**
         * Views are looked up once per created holder, so each bind only sets text and images.
         */
        public RankHolder(View view) {
            super(view);
            this.avatarView = (ImageView) view.findViewById(IdRes.rank_avatar);
            this.rankText = (TextView) view.findViewById(IdRes.rank_number);
            this.nicknameText = (TextView) view.findViewById(IdRes.rank_nickname);
            this.integralText = (TextView) view.findViewById(IdRes.rank_integral);
        }
    }
}
