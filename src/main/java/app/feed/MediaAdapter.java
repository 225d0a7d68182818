/*
 * Shows a grid of picked media paths with a trailing add cell while there are fewer than nine.
 * While deleteMode is true it shows a single cell: the first path as a video frame with the video
 * icon, or the add cell if no path is left. Taps on any cell go to the ItemClickListener by
 * position. The remove button deletes that path from the caller's list in place.
 */
package app.feed;

import app.listener.ItemClickListener;
import app.resources.ids.DrawableIds;
import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ViewIds;
import app.util.ImageLoaderHelper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lombok.SneakyThrows;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    private List<String> paths;
    /**
     * When true, getItemCount returns 1 and the bound path is read as a video. The remove button
     * clears it once the list is empty.
     */
    private boolean deleteMode;

    private ItemClickListener listener;

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public MediaAdapter(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(FeedLayoutRes.mediaItem, parent, false));
    }

    @SneakyThrows
    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        holder.videoIcon.setVisibility(View.GONE);
        // A position past the last path is the add cell. With 3 paths there are 4 items, and
        // position 3 gets the add icon with no remove button.
        if (position <= paths.size() - 1) {
            holder.removeButton.setVisibility(View.VISIBLE);
            final String path = paths.get(position);
            if (deleteMode) {
                // A frame near the 1 microsecond mark, at the closest sync frame, is read from the
                // local file, and the retriever is released straight after. If no frame comes
                // back, the thumbnail is left as it was.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                retriever.release();
                if(bitmap!=null){
                    holder.thumbnail.setImageBitmap(bitmap);
                }
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {

                ImageLoaderHelper.builder()
                        .localFile(path)
                        .into(holder.thumbnail);
            }

        } else {
            holder.removeButton.setVisibility(View.GONE);
            holder.thumbnail.setImageResource(DrawableIds.iconAddMedia);
        }
    }

    @Override
    public int getItemCount() {
        if (deleteMode) {
            return 1;
        }
        int size = paths.size();
        // The extra cell is added only below nine paths: 8 paths give 9 items, and 9 paths give 9
        // items with no add cell.
        return size < 9 ? size + 1 : size;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        View videoIcon;
        View removeButton;

        public MediaViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(ViewIds.mediaThumbnail);
            removeButton = view.findViewById(ViewIds.mediaRemoveButton);
            videoIcon = view.findViewById(ViewIds.mediaVideoIcon);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The same handler serves the add cell, so a position equal to the path count
                    // means the add cell was tapped.
                    int position = getLayoutPosition();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            removeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The item is removed by adapter position; a cell already removed (tapped
                    // again while it animates out) has none. When the list becomes empty,
                    // deleteMode is cleared so the add cell shows again.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    paths.remove(position);
                    notifyItemRemoved(position);
                    if (paths.size() == 0) {
                        deleteMode = false;
                    }
                }
            });
        }
    }
}
