/*
 * List adapter for chapters that shows each chapter's index, title, watch count, duration,
 * download state and trial label. At construction it loads the product's download records into a
 * map keyed by chapter id, and getView looks each row up in that map. Chapters whose content types
 * include 2 or 3 show a duration and the media download strings; the others hide the duration and
 * use the read strings. Trial labels appear only when not purchased. The selected chapter's title
 * colour is applied last, so it overrides the downloaded or normal colour.
 */
package app.chapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.business.models.Chapter;
import com.ixdelin.mobile.module.common.models.db.ChapterEntity;
import com.ixdelin.mobile.module.common.models.db.DaoManagerHelper;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 章节列表Adapter
 */

public class ChapterAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Chapter> chapters;
    /**
     * Download records keyed by chapter id, queried once in the constructor for the given product.
     */
    private HashMap<String, ChapterEntity> downloads;
    /**
     * When true, the trial label is never shown.
     */
    private boolean purchased;
    private String selectedChapterId;

    public ChapterAdapter(Context context, ArrayList<Chapter> chapters, boolean purchased, String productId, String selectedChapterId) {
        this.context = context;
        this.chapters = chapters;
        this.purchased = purchased;
        downloads = DaoManagerHelper.getManager().queryChapterByProductId(productId);
        this.selectedChapterId = selectedChapterId;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored in the view's tag, so every visibility and colour must be set again
     * on each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(ResourceIds.chapterItem, parent, false);
            holder = new ChapterViewHolder();
            holder.indexText = (TextView) convertView.findViewById(IdRes.chapterIndex);
            holder.titleText = (TextView) convertView.findViewById(IdRes.chapterTitle);
            holder.watchCountText = (TextView) convertView.findViewById(IdRes.chapterWatchCount);
            holder.durationText = (TextView) convertView.findViewById(IdRes.chapterDuration);
            holder.statusText = (TextView) convertView.findViewById(IdRes.chapterDownloadStatus);
            holder.trialText = (TextView) convertView.findViewById(IdRes.chapterTrial);
            convertView.setTag(holder);
        }
        else{
            holder = (ChapterViewHolder) convertView.getTag();
        }

        Chapter chapter = chapters.get(position);
        // Zero-pads to two digits. Position 0 shows "01" and position 9 shows "10".
        holder.indexText.setText(position >= 9 ? String.valueOf(position + 1) : "0" + String.valueOf(position + 1));
        holder.watchCountText.setText(String.valueOf(chapter.getWatchNum()));
        holder.titleText.setText(chapter.getChapterTitle());
        // Hidden first because a recycled row may still show the previous chapter's status.
        holder.statusText.setVisibility(View.GONE);
        // The read branch, for chapters with neither content type 2 nor 3.
        if(!chapter.getContentTypes().contains(2) && !chapter.getContentTypes().contains(3)){
            holder.durationText.setVisibility(View.GONE);
            if(downloads.get(chapter.getId()) != null){
                holder.statusText.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(context.getResources().getColor(ColorRes.titleDownloaded));
                // A progress of 100 counts as finished. Otherwise a value such as 45 is formatted
                // into the progress string and "%" is appended.
                if(downloads.get(chapter.getId()).getProgress() == 100)
                    holder.statusText.setText(context.getString(StringRes.readDownloaded));
                else
                    holder.statusText.setText(String.format(context.getString(StringRes.readDownloadProgress), downloads.get(chapter.getId()).getProgress()) + "%");
            }else{
                holder.titleText.setTextColor(context.getResources().getColor(ColorRes.titleNormal));
            }
        }else{
            holder.durationText.setVisibility(View.VISIBLE);
            // The media branch mirrors the read branch but uses the media download strings.
            if(downloads.get(chapter.getId()) != null){
                holder.titleText.setTextColor(context.getResources().getColor(ColorRes.titleDownloaded));
                holder.statusText.setVisibility(View.VISIBLE);
                if(downloads.get(chapter.getId()).getProgress() == 100)
                    holder.statusText.setText(context.getString(StringRes.mediaDownloaded));
                else
                    holder.statusText.setText(String.format(context.getString(StringRes.mediaDownloadProgress), downloads.get(chapter.getId()).getProgress()) + "%");
            }else{
                holder.titleText.setTextColor(context.getResources().getColor(ColorRes.titleNormal));
            }
            // Formats the duration as minutes:seconds with two-digit parts. 125 gives "02:05", and
            // 3725 gives "62:05" because minutes are not split into hours.
            String time = chapter.getDuration() / 60 >= 10 ? String.valueOf(chapter.getDuration() / 60) : "0" + chapter.getDuration() / 60;
            time += ":";
            time += chapter.getDuration() % 60 >= 10 ? String.valueOf(chapter.getDuration() % 60) : "0" + chapter.getDuration() % 60;
            holder.durationText.setText(time);
        }

        // Reset on every bind for the same recycling reason as the status text.
        holder.trialText.setVisibility(View.GONE);
        if(chapter.isTryingToRead() && !purchased){
            holder.trialText.setVisibility(View.VISIBLE);
            // Content type 2 is checked before 3, so a chapter with both gets trialTypeTwo.
            if(chapter.getContentTypes().contains(2))
                holder.trialText.setText(StringRes.trialTypeTwo);
            else if(chapter.getContentTypes().contains(3))
                holder.trialText.setText(StringRes.trialTypeThree);
            else
                holder.trialText.setText(StringRes.trialRead);
            // The trial label replaces any download status on the row.
            holder.statusText.setVisibility(View.GONE);
        }

        // Applied after the branches above so the selected colour wins over downloaded or normal.
        if(chapter.getId().equals(selectedChapterId))
            holder.titleText.setTextColor(context.getResources().getColor(ColorRes.titleSelected));

        return convertView;
    }

    public ArrayList<Chapter> getChapters() {
        return chapters;
    }

    static class ChapterViewHolder{
        TextView indexText;
        TextView titleText;
        TextView watchCountText;
        TextView durationText;
        TextView statusText;
        TextView trialText;
    }
}
