/*
 * Keeps an ordered list of picture paths or URLs that both the grid adapter and the upload code
 * read and change. PicAdapter shows one cell per entry, plus an add cell while editable and below
 * maxSize. Tapping the add cell attaches a headless PickFragment, which opens the system picker,
 * copies the result into the cache directory and returns the path through addPicked. Uploads run
 * one at a time through CommonApiManager, and each returned URL replaces its local path in the
 * list.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * A grid of pictures (local paths or uploaded URLs). While editable it ends with an add cell,
 * which picks a picture (or any file, if files are supported) from the device, and each cell has
 * a remove button; at most maxSize pictures. upload sends the local ones to the server and hands
 * back the URLs of all of them, in order.
 */
public class PicRecyclerView extends RecyclerView {
    /**
     * Entries are local file paths or http(s) URLs. isRemote tells them apart by the prefix alone.
     */
    private final List<String> pics = new ArrayList<>();
    private int maxSize = 9;
    private boolean editable = true;
    private boolean supportFile;
    private boolean uploadAfterChoose;
    private String uploadName;
    private final GridLayoutManager layoutManager;
    private final PicAdapter adapter = new PicAdapter();

    public PicRecyclerView(Context context) {
        this(context, null);
    }

    public PicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The grid starts with 3 columns. setSpanCount changes this later.
        layoutManager = new GridLayoutManager(context, 3);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public void setSpanCount(int spanCount) {
        layoutManager.setSpanCount(spanCount);
    }

    public void setMaxSize(int maxSize) {
        // This does not refresh the grid. The new limit shows at the next refresh or rebind.
        this.maxSize = maxSize;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        refresh();
    }

    public void setSupportFile(boolean supportFile) {
        this.supportFile = supportFile;
    }

    public void setUploadAfterChoose(boolean uploadAfterChoose) {
        this.uploadAfterChoose = uploadAfterChoose;
    }

    /** The name of what is uploaded here, as the picker's title. */
    public void setUploadName(String uploadName) {
        this.uploadName = uploadName;
    }

    /**
     * Null and empty entries are dropped. The list is rebuilt, not appended to.
     */
    public void setPics(List<String> list) {
        pics.clear();
        if (list != null) {
            for (String pic : list) {
                if (pic != null && !pic.isEmpty()) {
                    pics.add(pic);
                }
            }
        }
        refresh();
    }

    public List<String> getList() {
        // This returns the live list, not a copy. Changes made through it show in the grid only
        // after refresh().
        return pics;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private static boolean isRemote(String pic) {
        return pic.startsWith("http://") || pic.startsWith("https://");
    }

    /**
     * Uploads every local picture; on success the list holds only URLs and the listener gets
     * them. The first failed upload ends it with onUploadFail.
     */
    public void upload(final UploadListener listener) {
        for (int i = 0; i < pics.size(); i++) {
            if (!isRemote(pics.get(i))) {
                final String path = pics.get(i);
                uploadOne(pics.get(i), new ApiCallbacks.ApiCallback<String>() {
                    @Override
                    public void onSuccess(String url) {
                        // The path is looked up again because the list may have changed while the
                        // upload ran. If the path was removed, the chain simply goes on.
                        int at = pics.indexOf(path);
                        if (at >= 0) {
                            pics.set(at, url);
                        }
                        upload(listener);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        listener.onUploadFail();
                    }
                });
                // Only one upload is in flight at a time, and the rest wait for its callback.
                return;
            }
        }
        // The listener gets a copy, so later edits to the grid do not change the list it received.
        listener.onUploadSuccess(new ArrayList<>(pics));
    }

    private void uploadOne(String path, final ApiCallbacks.ApiCallback<String> callback) {
        CommonApiManager.getInstance().uploadFile(new File(path), new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    // The response body must be JSON with a "url" string. A read or parse error is
                    // reported as a failure.
                    callback.onSuccess(new JSONObject(result.string()).getString("url"));
                } catch (Exception e) {
                    callback.onFail(e);
                }
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    private void addPicked(String path) {
        // Picks beyond maxSize are dropped silently.
        if (pics.size() >= maxSize) {
            return;
        }
        pics.add(path);
        refresh();
        // When uploading right after a pick, a success swaps the path for the URL in place. A
        // failure leaves the local path, and upload() sends it again later.
        if (uploadAfterChoose) {
            uploadOne(path, new ApiCallbacks.ApiCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    int index = pics.indexOf(path);
                    if (index >= 0) {
                        pics.set(index, url);
                        refresh();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                }
            });
        }
    }

    private void choose() {
        // A FragmentActivity is needed to attach the picker fragment. With any other context,
        // tapping the add cell does nothing.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        PickFragment fragment = new PickFragment();
        // The view is handed over through a field. A fragment that is recreated by the system has
        // no target, so it removes itself in onCreate.
        fragment.target = this;
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction().add(fragment, "pic_pick").commitAllowingStateLoss();
    }

    /**
     * Starts the system picker for the view and copies the picked content to a cache file.
     */
    public static class PickFragment extends Fragment {
        private PicRecyclerView target;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (target == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // With file support on, the picker accepts any MIME type. Otherwise it accepts images
            // only.
            intent.setType(target.supportFile ? "*/*" : "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // uploadName becomes the chooser's title. The request code is 1.
            startActivityForResult(Intent.createChooser(intent, target.uploadName), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Uri uri = data == null ? null : data.getData();
            if (resultCode == android.app.Activity.RESULT_OK && uri != null && target != null) {
                // The timestamp in the cache file name keeps successive picks from overwriting
                // each other.
                File file = new File(requireContext().getCacheDir(), "pick_" + System.currentTimeMillis());
                try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (in != null && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    // The picture is added only after the whole stream has been copied. Exceptions
                    // skip the add.
                    target.addPicked(file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The fragment removes itself after every result, whether it was OK or cancelled.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The add cell shows only while editing and while there is room left below maxSize.
         */
        private boolean showAdd() {
            return editable && pics.size() < maxSize;
        }

        @Override
        public int getItemCount() {
            return pics.size() + (showAdd() ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            // There is 4 dp of padding on each side of a cell.
            int pad = (int) (4 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            // A square image makes each cell's height equal to its column width.
            SquareImageView image = new SquareImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView remove = new ImageView(parent.getContext());
            remove.setImageResource(android.R.drawable.ic_delete);
            cell.addView(remove, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            View remove = cell.getChildAt(1);
            // The position one past the last picture is the add cell.
            if (position >= pics.size()) {
                // Holders are recycled, so any pending Glide load into this image is cleared
                // first. Otherwise it could later overwrite the add icon.
                Glide.with(image).clear(image);
                image.setImageResource(android.R.drawable.ic_input_add);
                remove.setVisibility(View.GONE);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose();
                    }
                });
                return;
            }
            String pic = pics.get(position);
            // Local paths load through File and URLs load as strings. A failed load shows the
            // upload icon.
            Glide.with(image).load(isRemote(pic) ? pic : new File(pic)).error(android.R.drawable.ic_menu_upload).into(image);
            // This clears the add cell's click listener that a recycled holder may still carry.
            cell.setOnClickListener(null);
            remove.setVisibility(editable ? View.VISIBLE : View.GONE);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current adapter position is read at click time, because earlier removals
                    // shift positions after binding.
                    int index = holder.getAdapterPosition();
                    if (index >= 0 && index < pics.size()) {
                        pics.remove(index);
                        refresh();
                    }
                }
            });
        }
    }

    public interface UploadListener {
        void onUploadSuccess(List<String> imgPaths);

        void onUploadFail();
    }
}
