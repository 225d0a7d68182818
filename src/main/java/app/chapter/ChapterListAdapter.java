/*
 * Feeds a RecyclerView with a header row, one page of chapter rows and, when more than 10 chapters
 * remain from the current offset, a footer row. The footer either asks the ProductDetailFragment
 * listener to load the next batch or switches between showing the first 10 rows and all loaded
 * rows. The header's more button opens a bottom-sheet page picker that moves offset, empties the
 * results and asks the listener to reload. Loaded data comes back through updateChapters or
 * appendChapters. Chapters with sub-chapters (knots) expand in place, fetching them from MallApi
 * and caching them on success; other chapters open a text, audio or video screen by content type.
 */
package app.chapter;

import player.PlayerManager;

import app.api3.MallApi;
import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.knowledge.ui.ProductDetailFragment;
import app.util.ClickDebouncer;
import app.util.MessageUtil;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeMusicActivity;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeTextActivity;
import com.ixdelin.mobile.module.business.activities.knowledge.KnowledgeVideoActivity;
import com.ixdelin.mobile.module.business.models.Chapter;
import com.ixdelin.mobile.module.business.models.ProductChapters;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.db.ChapterEntity;
import com.ixdelin.mobile.module.common.models.db.DaoManagerHelper;
import com.ixdelin.mobile.module.common.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ProductChapters chapters;
    private String productId;
    private Context context;

    /**
     * Index of the first chapter of the shown page, a multiple of 10 once a page is picked; it is
     * added to row numbers and to the next load request, and every remaining-count check uses
     * getCount() minus this value.
     */
    private int offset;
    /**
     * Serves two roles: set true once every chapter from offset has been loaded, and toggled by
     * the footer to switch between the expanded list and the 10-row collapsed list (see
     * getLoadedCount).
     */
    private boolean allLoaded;
    /**
     * Knot lists keyed by parent chapter id, filled only by a successful fetchKnots; a missing
     * entry means the next expand triggers a fetch.
     */
    private HashMap<String, ArrayList<Chapter>> knotsByChapterId;
    private ProductDetailFragment.ChapterClickListener loadMoreListener;
    /**
     * Lets only one knot fetch run at a time; it is reset in both the success and failure
     * callbacks.
     */
    private boolean loadingKnots;
    private String currentChapterId;
    /**
     * Adapter position of the expanded knot chapter, counting the header as 0, so the results
     * index is this minus 1; -1 means none is expanded.
     */
    private int openChapterPosition = -1;
    /**
     * Knot list view of the last expanded row; fetchKnots fills its adapter and a later expand
     * hides it.
     */
    private NoScrollListView openKnotList;
    /**
     * Saved progress per chapter id for this product, read once in the constructor and used to
     * color titles and show progress text.
     */
    private HashMap<String, ChapterEntity> manager;

    private BottomSheetDialog pageDialog;
    private GridView pageGrid;
    /**
     * Page index highlighted in the picker; page p covers chapters p*10+1 to (p+1)*10.
     */
    private int selectedPage;

    public ChapterListAdapter(Context context, ProductChapters chapters, String productId, ProductDetailFragment.ChapterClickListener listener) {
        this.chapters = chapters;
        this.productId = productId;
        this.context = context;
        loadMoreListener = listener;
        // offset is still 0 here, so this is true only when the first response already holds every
        // chapter.
        if (chapters.getCount() - offset == chapters.getResults().size()) {
            allLoaded = true;
        }
        knotsByChapterId = new HashMap<>();
        manager = DaoManagerHelper.getManager().queryChapterByProductId(this.productId);
        if (PlayerManager.getUser() != null&&!PlayerManager.getUser().isGuest()){
            currentChapterId = PlayerManager.getUser().getUserId();
        }
    }

    /**
     * The dialog, grid and page count are built on the first call only; later calls just show the
     * same dialog again.
     */
    private void showPageDialog() {
        if (pageDialog == null) {
            selectedPage = 0;
            pageDialog = new BottomSheetDialog(context);
            View contentView = LayoutInflater.from(context).inflate(ResourceIds.dialog_chapter_page, null);
            contentView.findViewById(IdRes.page_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageDialog.dismiss();
                }
            });
            pageGrid = contentView.findViewById(IdRes.page_grid);
            pageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the current page just closes the sheet without reloading.
                    if (selectedPage == position) {
                        pageDialog.dismiss();
                        return;
                    }
                    // Moves the highlight by hand because the grid adapter marks the selected cell
                    // only when a cell is created.
                    view.findViewById(IdRes.page_text).setSelected(true);
                    pageGrid.getChildAt(selectedPage).findViewById(IdRes.page_text).setSelected(false);
                    selectedPage = position;
                    pageDialog.dismiss();
                    // Page 2, for example, gives offset 20, so the listener is asked for chapters
                    // from index 20 and rows are numbered from 21.
                    offset = selectedPage * 10;
                    // Results are emptied before the request so the new page's data replaces the
                    // old page's rows instead of being added after them.
                    clearResults();
                    loadMoreListener.onChapterClick(null,offset);
                }
            });
            // Rounds up: 25 chapters give 2 + 1 = 3 pages and 30 give exactly 3. The value is
            // captured here, so later changes to the total are not reflected in the picker.
            int pageCount = chapters.getCount() / 10 + (chapters.getCount() % 10 > 0 ? 1 : 0);
            pageGrid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return pageCount;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View itemView = LayoutInflater.from(context).inflate(ResourceIds.item_chapter_page, null);
                    TextView tvIndex = itemView.findViewById(IdRes.page_text);
                    // Labels are 1-based and the last page is clipped to the total: with 25
                    // chapters, page 2 reads "21~25"; with 21 chapters it reads just "21".
                    int start = position * 10 + 1;
                    int end = (position + 1) * 10;
                    if (end > chapters.getCount()) {
                        end = chapters.getCount();
                    }

                    StringBuffer sb = new StringBuffer();
                    sb.append(start);
                    if (start != end) {
                        sb.append("~");
                        sb.append(end);
                    }
                    tvIndex.setText(sb.toString());
                    if (position == selectedPage) {
                        tvIndex.setSelected(true);
                    }
                    return itemView;
                }
            });
            pageDialog.setContentView(contentView);
        }
        pageDialog.show();
    }

    /**
     * Clearing allLoaded lets the next updateChapters or appendChapters work it out again for the
     * new offset.
     */
    private void clearResults() {
        chapters.getResults().clear();
        allLoaded = false;
    }

    /**
     * Copies each old chapter's expanded flag onto the new chapter with the same id, by comparing
     * every old chapter with every new one, so open knot rows stay open after a refresh.
     */
    public void updateChapters(ProductChapters chapters) {
        // keep show knot status
        for (int i = 0; i < this.chapters.getResults().size(); i++) {
            for (Chapter eachNewChapter : chapters.getResults()) {
                if (this.chapters.getResults().get(i).getId().equals((eachNewChapter.getId()))) {
                    eachNewChapter.setShowKnot(this.chapters.getResults().get(i).isShowKnot());
                }
            }
        }
        this.chapters = chapters;
        // This only sets the flag; if the new data is incomplete, allLoaded keeps its previous
        // value.
        if (chapters.getCount() - offset == chapters.getResults().size()) {
            allLoaded = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the matching chapter gets the current-chapter title color.
     */
    public void setCurrentChapterId(String id) {
        currentChapterId = id;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder vh = null;

        // View types match getItemViewType: 0 header, 1 chapter, 2 footer. Any other value would
        // return null.
        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.item_chapter_header, parent, false);
            vh = new HeaderViewHolder(itemView);
            itemView.setTag(vh);
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.item_chapter, parent, false);
            vh = new ChapterViewHolder(itemView);
            itemView.setTag(vh);
        } else if (viewType == 2) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.item_chapter_footer, parent, false);
            vh = new FooterViewHolder(itemView);
            itemView.setTag(vh);
        }

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            if (TextUtils.isEmpty(chapters.getChapterTitleAlias()))
                headerHolder.headerTitle.setText(StringRes.chapter_list_title);
            else
                headerHolder.headerTitle.setText(chapters.getChapterTitleAlias());
            // With 10 or fewer chapters everything fits on one page, so there is no page picker.
            if (chapters.getCount() <= 10) {
                headerHolder.moreButton.setVisibility(View.GONE);
            } else {
                headerHolder.moreButton.setVisibility(View.VISIBLE);
                headerHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPageDialog();
                    }
                });
            }
        } else if (viewType == 2) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            // Arrow and text depend on three states: more chapters left to request (load more),
            // everything loaded and expanded (collapse), or everything loaded but collapsed to 10
            // rows (load more).
            if (chapters.getCount() - offset > chapters.getResults().size()) {
                footerHolder.loadMoreText.setText(context.getString(StringRes.load_more));
                footerHolder.loadMoreIcon.setImageResource(DrawableRes2.arrow_down);
            } else if (allLoaded) {
                footerHolder.loadMoreText.setText(context.getString(StringRes.collapse));
                footerHolder.loadMoreIcon.setImageResource(DrawableRes2.arrow_up);
            } else {
                footerHolder.loadMoreText.setText(context.getString(StringRes.load_more));
                footerHolder.loadMoreIcon.setImageResource(DrawableRes2.arrow_down);
            }
        } else if (viewType == 1) {
            final ChapterViewHolder chapterHolder = (ChapterViewHolder) holder;
            // Position 0 is the header, so row position 1 maps to results index 0.
            Chapter chapter = chapters.getResults().get(position - 1);

            // Adds offset so numbering continues across pages: row 1 on the page at offset 10 is
            // shown as chapter 11.
            chapterHolder.titleView.setText(String.format(context.getString(StringRes.chapter_title_format), (offset + position), TextUtils.isEmpty(chapters.getChapterAlias()) ? context.getString(StringRes.chapter_default_alias) : chapters.getChapterAlias(), chapter.getChapterTitle()));

            // Clears a listener left from a recycled row; the branches below set a new one where
            // the row is clickable.
            chapterHolder.rootView.setOnClickListener(null);
            if (chapter.isExistKnot()){
                // A new ChapterAdapter is made on every bind, but it wraps the cached list when
                // one exists, so knots already fetched appear again without another request.
                ArrayList<Chapter> arrayList = knotsByChapterId.containsKey(chapter.getId()) ? knotsByChapterId.get(chapter.getId()) : new ArrayList<Chapter>();
                ChapterAdapter adapter = new ChapterAdapter(context, arrayList, chapters.isHaveBuy(), productId, currentChapterId);
                chapterHolder.knotList.setAdapter(adapter);
            }

            // Keeps openKnotList pointing at whichever view currently shows the expanded row,
            // because recycling can move that row to a different holder.
            if (position == openChapterPosition) {
                openKnotList = chapterHolder.knotList;
            }

            // Leaf chapter with content: it opens a player or reader directly and shows watch
            // count, duration, progress and trial label instead of a knot toggle.
            if (!chapter.isExistKnot()&&chapter.getContentTypes()!= null&&chapter.getContentTypes().size()!=0){
                chapterHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickDebouncer.isClickAllowed()) {
                            // Chapters marked as trial can be opened before purchase; anything
                            // else shows a buy-first toast.
                            if ((!chapters.isHaveBuy()) && (!chapter.isTryingToRead())) {
                                MessageUtil.showToastRes(context, StringRes.buy_first_hint);
                                return;
                            }
                            // content type 1: text, 2: audio, 3: video
                            if (chapter.getContentTypes().size() == 1 && chapter.getContentTypes().contains(1)) {
                                context.startActivity(new Intent(context, KnowledgeTextActivity.class)
                                        .putExtra("intent_key_chapter_id", chapter.getId())
                                        .putExtra("have_buy", chapters.isHaveBuy())
                                        .putExtra("intent_key_product_id", productId));
                            } else if (chapter.getContentTypes().contains(2)) {
                                context.startActivity(new Intent(context, KnowledgeMusicActivity.class)
                                        .putExtra("have_buy", chapters.isHaveBuy())
                                        .putExtra("intent_key_chapter_id", chapter.getId())
                                        .putExtra("chapter", chapter)
                                        .putExtra("intent_key_product_id", productId));
                            } else if (chapter.getContentTypes().contains(3)) {
                                context.startActivity(new Intent(context, KnowledgeVideoActivity.class)
                                        .putExtra("intent_key_chapter_id", chapter.getId())
                                        .putExtra("have_buy", chapters.isHaveBuy())
                                        .putExtra("intent_key_product_id", productId));
                            }
                        }
                    }
                });
                chapterHolder.toggleIcon.setVisibility(View.GONE);
                chapterHolder.knotList.setVisibility(View.GONE);
                chapterHolder.watchContainer.setVisibility(View.VISIBLE);
                chapterHolder.watchNumView.setText(String.valueOf(chapter.getWatchNum()));
                chapterHolder.progressView.setVisibility(View.GONE);
                if (chapter.getContentTypes() != null && (chapter.getContentTypes().contains(2) || chapter.getContentTypes().contains(3))) {
                    chapterHolder.durationView.setVisibility(View.VISIBLE);
                    String timeStr = "";

                    // A saved entry marks the chapter as started: its title takes the watched
                    // color and shows "finished" at 100, or the stored percentage otherwise.
                    if(manager.get(chapter.getId())!=null){
                        chapterHolder.titleView.setTextColor(context.getResources().getColor(ColorRes.chapter_watched));
                        chapterHolder.progressView.setVisibility(View.VISIBLE);
                        if(manager.get(chapter.getId()).getProgress()==100){
                            chapterHolder.progressView.setText(context.getString(StringRes.play_finished));
                        }else {
                        chapterHolder.progressView.setText(String.format(context.getString(StringRes.play_progress),manager.get(chapter.getId()).getProgress()).concat("%"));
                        }
                    } else {
                        chapterHolder.titleView.setTextColor(context.getResources().getColor(ColorRes.chapter_normal));
                    }

                    // getDuration() is read as seconds and shown as zero-padded mm:ss: 65 gives
                    // "01:05" and 754 gives "12:34". Minutes are not capped, so 6000 gives
                    // "100:00".
                    if (chapter.getDuration() / 60 >= 10) {
                        timeStr = timeStr.concat(String.valueOf(chapter.getDuration() / 60));
                    } else {
                        timeStr = timeStr.concat("0").concat(String.valueOf(chapter.getDuration() / 60));
                    }
                    timeStr = timeStr.concat(":");
                    if (chapter.getDuration() % 60 >= 10) {
                        timeStr = timeStr.concat(String.valueOf(chapter.getDuration() % 60));
                    } else {
                        timeStr = timeStr.concat("0").concat(String.valueOf(chapter.getDuration() % 60));
                    }
                    chapterHolder.durationView.setText(timeStr);
                } else {
                    chapterHolder.durationView.setVisibility(View.GONE);
                    if(manager.get(chapter.getId())!=null){
                        chapterHolder.titleView.setTextColor(context.getResources().getColor(ColorRes.chapter_watched));
                        chapterHolder.progressView.setVisibility(View.VISIBLE);
                        if(manager.get(chapter.getId()).getProgress()==100){
                            chapterHolder.progressView.setText(context.getString(StringRes.read_finished));
                        }else {
                            chapterHolder.progressView.setText(String.format(context.getString(StringRes.read_progress), manager.get(chapter.getId()).getProgress()).concat("%"));
                        }
                    } else {
                        chapterHolder.titleView.setTextColor(context.getResources().getColor(ColorRes.chapter_normal));
                    }
                }
                // Applied after the watched or normal color so the current chapter's color always
                // wins.
                if (chapter.getId().equals(currentChapterId)) {
                    chapterHolder.titleView.setTextColor(context.getResources().getColor(ColorRes.chapter_current));
                }
                chapterHolder.trialView.setVisibility(View.GONE);
                // The trial label replaces the progress text for unpurchased trial chapters, with
                // its wording chosen by the same audio, then video, then text order.
                if (chapter.isTryingToRead() && !chapters.isHaveBuy()) {
                    chapterHolder.trialView.setVisibility(View.VISIBLE);
                    if (chapter.getContentTypes().contains(2)) {
                        chapterHolder.trialView.setText(StringRes.trial_listen);
                    } else if (chapter.getContentTypes().contains(3)) {
                        chapterHolder.trialView.setText(StringRes.trial_watch);
                    } else {
                        chapterHolder.trialView.setText(StringRes.trial_read);
                    }
                    chapterHolder.progressView.setVisibility(View.GONE);
                }

            } else if (chapter.isExistKnot()) {
                chapterHolder.toggleIcon.setVisibility(View.VISIBLE);
                chapterHolder.knotList.setVisibility(View.VISIBLE);
                chapterHolder.watchContainer.setVisibility(View.GONE);

                // Visibility comes from the chapter's stored flag rather than the holder, so a
                // recycled view shows the right expanded or collapsed state.
                if (chapter.isShowKnot()) {
                    chapterHolder.toggleIcon.setImageResource(DrawableRes2.arrow_up);
                    chapterHolder.knotList.setVisibility(View.VISIBLE);
                } else {
                    chapterHolder.toggleIcon.setImageResource(DrawableRes2.arrow_down);
                    chapterHolder.knotList.setVisibility(View.GONE);
                }

                chapterHolder.knotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        if (ClickDebouncer.isClickAllowed()) {
                            // Reads the list from the adapter that is set on the view, so pos
                            // indexes the knots actually shown.
                            ChapterAdapter chapterAdapter = ((ChapterAdapter) chapterHolder.knotList.getAdapter());
                            ArrayList<Chapter> chapterArrayList = chapterAdapter.getChapters();
                            Chapter ideChapter = chapterArrayList.get(pos);
                            // Knot items follow the same purchase and content-type rules as leaf
                            // chapters.
                            if ((!chapters.isHaveBuy()) && (!ideChapter.isTryingToRead())) {
                                MessageUtil.showToastRes(context, StringRes.buy_first_hint);
                                return;
                            }
                            if (ideChapter.getContentTypes().size() == 1 && ideChapter.getContentTypes().contains(1)) {
                                context.startActivity(new Intent(context, KnowledgeTextActivity.class)
                                        .putExtra("intent_key_chapter_id", ideChapter.getId())
                                        .putExtra("have_buy", chapters.isHaveBuy())
                                        .putExtra("intent_key_product_id", productId));
                            } else if (ideChapter.getContentTypes().contains(2)) {
                                // Both purchase branches launch the audio screen with the tapped
                                // knot and the same ids and purchase flag.
                                if (chapters.isHaveBuy()) {
                                    ArrayList<Chapter> audioChapters = new ArrayList<>();
                                    for (Chapter item :
                                            chapterArrayList) {
                                        if (item.getContentTypes().contains(2)) {
                                            audioChapters.add(item);
                                            if (item.getId().equals(ideChapter.getId())) {
                                                int playIndes = audioChapters.size();
                                                MessageUtil.logInfo(Thread.currentThread().getName() + "thread");
                                            }
                                        }
                                    }
                                    Intent intent = new Intent(context, KnowledgeMusicActivity.class);
                                    intent.putExtra("chapter", ideChapter);
                                    intent.putExtra("intent_key_chapter_id", ideChapter.getId());
                                    intent.putExtra("have_buy", chapters.isHaveBuy());
                                    intent.putExtra("intent_key_product_id", productId);
                                    context.startActivity(intent);
                                } else {
                                    ArrayList<Chapter> audioChapters = new ArrayList<>();
                                    for (Chapter item :
                                            chapterArrayList) {
                                        if (item.isTryingToRead() && item.getContentTypes().contains(2)) {
                                            audioChapters.add(item);
                                            if (item.getId().equals(ideChapter.getId())) {
                                                int playIndes = audioChapters.size();
                                                MessageUtil.logInfo(Thread.currentThread().getName() + "thread");
                                            }
                                        }
                                    }
                                    Intent intent = new Intent(context, KnowledgeMusicActivity.class);
                                    intent.putExtra("chapter", ideChapter);
                                    intent.putExtra("intent_key_chapter_id", ideChapter.getId());
                                    intent.putExtra("have_buy", chapters.isHaveBuy());
                                    intent.putExtra("intent_key_product_id", productId);
                                    context.startActivity(intent);
                                }
                            } else if (ideChapter.getContentTypes().contains(3)) {
                                context.startActivity(new Intent(context, KnowledgeVideoActivity.class)
                                        .putExtra("intent_key_chapter_id", ideChapter.getId())
                                        .putExtra("have_buy", chapters.isHaveBuy())
                                        .putExtra("intent_key_product_id", productId));
                            }
                        }
                    }
                });

                // Clicking a knot chapter row toggles its knot list; expanding one row collapses
                // the row that was expanded before.
                chapterHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing only hides the list; cached knots stay in knotsByChapterId.
                        if (chapter.isShowKnot()) {
                            chapterHolder.toggleIcon.setImageResource(DrawableRes2.arrow_down);
                            chapterHolder.knotList.setVisibility(View.GONE);
                            chapter.setShowKnot(false);
                            openChapterPosition = -1;
                        } else {
                            chapterHolder.toggleIcon.setImageResource(DrawableRes2.arrow_up);
                            chapterHolder.knotList.setVisibility(View.VISIBLE);
                            chapter.setShowKnot(true);
                            // only one chapter keeps its knots expanded
                            if (openChapterPosition != -1) {
                                // Turns the old row's flag off as well as its views, so rebinding
                                // it later keeps it collapsed. The arrow is found through the knot
                                // list's parent view.
                                chapters.getResults().get(openChapterPosition-1).setShowKnot(false);
                                openKnotList.setVisibility(View.GONE);
                                ImageView lastKnotIcon = ((View) openKnotList.getParent()).findViewById(IdRes.chapter_toggle);
                                lastKnotIcon.setImageResource(DrawableRes2.arrow_down);
                            }
                            openKnotList = chapterHolder.knotList;

                            // Fetches only when no knots are cached; a failed fetch stores
                            // nothing, so expanding again retries.
                            if (knotsByChapterId.get(chapter.getId()) == null) {
                                // While another fetch is running, the row is shown expanded and
                                // empty, and openChapterPosition is not updated.
                                if (loadingKnots) {
                                    return;
                                }
                                loadingKnots = true;
                                fetchKnots(chapter.getId());
                            }
                            // Recorded after the fetch starts so a later click or rebind can find
                            // this row as the expanded one.
                            openChapterPosition = position;
                        }
                    }
                });
            } else {
                chapterHolder.toggleIcon.setVisibility(View.GONE);
                chapterHolder.knotList.setVisibility(View.GONE);
                chapterHolder.watchContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Adds a loaded batch to the current page; without existing data the call does nothing.
     */
    public void appendChapters(ArrayList<Chapter> chapters) {
        if (this.chapters == null) {
            return;
        }

        this.chapters.getResults().addAll(chapters);
        // Example: 25 chapters at offset 0 become fully loaded once 25 results are present, which
        // switches the footer to collapse.
        if (this.chapters.getCount() - offset == this.chapters.getResults().size()) {
            allLoaded = true;
        }
        notifyDataSetChanged();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The footer slot is counted only when more than 10 chapters remain from offset; otherwise
        // the list is header plus chapter rows.
        int lessEnd = chapters.getCount() - offset <= 10 ? 0 : 1;
        return  getLoadedCount() + 1+lessEnd;
    }

    public int getLoadedCount() {
        // When not flagged as loaded but the results already cover everything from offset, only 10
        // rows are shown (the collapsed state); otherwise every loaded result is shown. Example:
        // 25 of 25 loaded with allLoaded false shows 10 rows.
        return !allLoaded && chapters.getCount() - offset <= chapters.getResults().size()
                ? 10 : chapters.getResults().size();
    }

    private void fetchKnots(final String chapterId) {
        MallApi.getInstance()
                .loadInnerChapters(productId, chapterId, new ApiCallbacks.ApiCallback<ProductChapters>() {
                    @Override
                    public void onSuccess(ProductChapters chs) {
                        MessageUtil.logTrace("fetchProductChapter success");
                        // Results go into whichever knot list was expanded last, which is the row
                        // that started this fetch unless the user expanded another row in between.
                        ChapterAdapter chapterAdapter = ((ChapterAdapter) openKnotList.getAdapter());
                        chapterAdapter.getChapters().addAll(chs.getResults());
                        // Caches the adapter's own list object, so adapters created by later binds
                        // share it.
                        knotsByChapterId.put(chapterId, chapterAdapter.getChapters());
                        if (openChapterPosition > 0) {
                            chapters.getResults().get(openChapterPosition-1).setShowKnot(true);
                        }
                        chapterAdapter.notifyDataSetChanged();
                        // Cleared on both outcomes so the next expand can start a fetch.
                        loadingKnots = false;
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.logTrace("fetchProductChapter failed");
                        loadingKnots = false;
                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits right after the last shown chapter; when getItemCount leaves out the
        // footer, no position reaches this index.
        if(position == 0){
            return 0;   // header
        }else if(position==getLoadedCount()+1){
            return 2;   // footer
        }
        return 1;
    }

    /**
     * Row holder for a chapter: the root view handles clicks, and the same layout serves leaf
     * chapters (watch info) and knot chapters (toggle and inner list).
     */
    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView toggleIcon;
        private NoScrollListView knotList;
        private View rootView;
        private View watchContainer;
        private TextView watchNumView;
        private TextView progressView;
        private TextView durationView;
        private TextView trialView;

        public ChapterViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = view.findViewById(IdRes.chapter_title);
            toggleIcon = view.findViewById(IdRes.chapter_toggle);
            knotList = view.findViewById(IdRes.knot_list);
            watchContainer = view.findViewById(IdRes.watch_container);
            watchNumView = view.findViewById(IdRes.watch_num);
            progressView = view.findViewById(IdRes.progress);
            durationView = view.findViewById(IdRes.duration);
            trialView = view.findViewById(IdRes.trial_label);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        private TextView headerTitle;
        private TextView moreButton;

        public HeaderViewHolder(View view){
            super(view);
            headerTitle = view.findViewById(IdRes.header_title);
            moreButton = view.findViewById(IdRes.header_more);
        }
    }

    /**
     * An inner class so its click handler can read and change the adapter's chapters, offset and
     * allLoaded.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView loadMoreText;
        private ImageView loadMoreIcon;
        private View loadMoreContainer;

        public FooterViewHolder(View view) {
            super(view);
            loadMoreText = view.findViewById(IdRes.load_more_text);
            loadMoreIcon = view.findViewById(IdRes.load_more_icon);
            loadMoreContainer = view.findViewById(IdRes.load_more_loading);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading view is visible while a request is running, so repeated taps are
                    // ignored. It is made visible below and passed to the listener.
                    if(loadMoreContainer.getVisibility()==View.VISIBLE){
                        return;
                    }
                    // The next request starts at offset plus the loaded count: page offset 10 with
                    // 10 loaded asks for index 20.
                    if (chapters.getCount() - offset > chapters.getResults().size()) {
                        loadMoreListener.onChapterClick(loadMoreContainer,chapters.getResults().size()+offset);

                        loadMoreContainer.setVisibility(View.VISIBLE);
                        loadMoreText.setText(context.getString(StringRes.load_more));
                        loadMoreIcon.setImageResource(DrawableRes2.arrow_down);
                    } else {
                        // With everything loaded, the footer switches between collapsed (10 rows)
                        // and expanded (all rows), and notifyDataSetChanged redraws the list and
                        // this footer.
                        if (allLoaded) {
                            loadMoreText.setText(context.getString(StringRes.load_more));
                            loadMoreIcon.setImageResource(DrawableRes2.arrow_down);
                            allLoaded = false;
                            notifyDataSetChanged();
                        } else {
                            loadMoreText.setText(context.getString(StringRes.collapse));
                            loadMoreIcon.setImageResource(DrawableRes2.arrow_up);
                            allLoaded = true;
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

}
