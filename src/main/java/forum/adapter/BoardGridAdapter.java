/*
 * Shows one page of boards in a grid. The constructor copies a pageSize-long window of the full
 * board list and remembers the list's final board. getView binds each cell's title and a 45x45
 * scaled icon through a holder cached on the recycled view. When hasMore is set, the page's last
 * cell shows that final board instead of its own entry. addBoards appends to the window, but
 * getCount never reports more than pageSize cells.
 */
package forum.adapter;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.forum.models.Board;

import java.util.ArrayList;
import java.util.List;

public class BoardGridAdapter extends BaseAdapter {

    private ArrayList<Board> boards;
    private Context context;
    private Board lastBoard;
    public boolean hasMore;
    private int pageSize;

    static class BoardGridHolder {
        TextView titleView;
        ImageView iconView;
    }

    public BoardGridAdapter(Context context, List<Board> data, int page, int pageSize) {
        this.context = context;
        boards = new ArrayList<>();
        this.pageSize = pageSize;

        // The window runs from page*pageSize up to end, exclusive. For example, page 2 with
        // pageSize 8 copies indices 16 to 23. Indices at or past data.size() are skipped, so the
        // last page can be short.
        int start = page * pageSize;
        int end = start + pageSize;

        // Empty data returns before lastBoard is assigned, so it stays null.
        if (data.isEmpty()){
            return;
        }

        while (start < end){
            if (start < data.size()){
                boards.add(data.get(start));
            }
            start++;
        }
        // This is the final element of the whole list, not of this page's window.
        lastBoard = data.get(data.size() - 1);
    }

    public void addBoards(List<Board> otherBoards) {
        if (boards != null) {
            boards.addAll(otherBoards);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Caps the count at pageSize, so boards appended by addBoards beyond that are never shown.
        if (boards.size() <= pageSize){
            return boards.size();
        }else {
            return pageSize;
        }
    }

    @Override
    public Object getItem(int position) {
        return boards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BoardGridHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_board_grid, parent, false);
            holder = new BoardGridHolder();
            holder.titleView = (TextView) convertView.findViewById(IdRes.board_grid_title);
            holder.iconView = (ImageView) convertView.findViewById(IdRes.board_grid_icon);
            // The holder is stored as the view's tag so recycled views skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (BoardGridHolder) convertView.getTag();
        }

        Board board = boards.get(position);
        // With hasMore, the cell at pageSize - 1 shows lastBoard. This only happens when the page
        // actually has pageSize cells.
        if (hasMore && position == pageSize - 1){
            board = lastBoard;
        }

        holder.titleView.setText(board.getTitle());
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, board.getPic(), 45, 45))
                .sizeAll(DrawableRes.board_icon_placeholder)
                .into(holder.iconView);

        return convertView;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
