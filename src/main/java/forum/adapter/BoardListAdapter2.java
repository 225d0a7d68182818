/*
 * Lists boards as RecyclerView rows. Each row shows a 50x50 scaled icon, the title, a stats line
 * and the brief, and tapping the row opens that board through ForumNavigator. The adapter keeps
 * the list reference it was given, so whoever changes that list must notify the adapter.
 */
package forum.adapter;

import app.forum.ForumNavigator;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.forum.models.Board;

import java.util.ArrayList;

public class BoardListAdapter2 extends RecyclerView.Adapter<BoardListAdapter2.BoardViewHolder> {

    private Context context;
    private ArrayList<Board> boards;

    public BoardListAdapter2(Context context, ArrayList<Board> boards) {
        this.context = context;
        this.boards = boards;
    }

    @Override
    public void onBindViewHolder(BoardViewHolder holder, int position) {
        // board is final so the click listener captures this row's board. The listener is replaced
        // on every bind, so a recycled row never opens the board it showed before.
        final Board board = boards.get(position);
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, board.getPic(), 50, 50))
                .sizeAll(DrawableRes.image_placeholder)
                .into(holder.iconView);
        holder.titleView.setText(board.getTitle());
        // The board_stats format string receives the follow count first and the post count second.
        holder.statsView.setText(String.format(context.getString(StringRes.board_stats), board.getFollowNum(), board.getPostNum()));
        holder.briefView.setText(board.getBrief());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumNavigator.openBoard(context, board);
            }
        });
    }

    @Override
    public BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row RecyclerView layout params without attaching
        // it, since RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(LayoutRes.item_board, parent, false);
        return new BoardViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return boards.size();
    }

    /**
     * Looks up the four child views once, when the holder is created. rootView is the whole row
     * and serves as the click target.
     */
    public static class BoardViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView iconView;
        public TextView titleView;
        public TextView statsView;
        public TextView briefView;

        public BoardViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = (ImageView) itemView.findViewById(IdRes.board_icon);
            titleView = (TextView) itemView.findViewById(IdRes.board_title);
            statsView = (TextView) itemView.findViewById(IdRes.board_stats);
            briefView = (TextView) itemView.findViewById(IdRes.board_brief);
        }
    }
}
