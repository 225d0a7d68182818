/*
 * Pages through a list of pictures, with one zoomable TouchImageView per position. A path ending
 * in .gif is downloaded through CommonApiManager and decoded into an animated GifDrawable. A path
 * starting with a slash is loaded from local storage. Any other path is loaded as a URL after
 * ImageUrlUtils.addHttpScheme. Long-pressing a page offers a single save action, which writes the
 * displayed bitmap as a JPEG to external storage and registers it with the media scanner.
 */
package app.cms.adapters;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.common.CommonDrawables;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.widget.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.ResponseBody;

import pl.droidsonroids.gif.GifDrawable;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Cms.PicItem> pics;

    public ImagePagerAdapter(Context context, ArrayList<Cms.PicItem> pics) {
        this.context = context;
        this.pics = pics;
    }

    /**
     * Writes the drawable currently shown to a JPEG, named with a UUID, at quality 85 in a folder
     * under DCIM. If the drawable is not a BitmapDrawable, compression returns false, or writing
     * throws, the partial file is deleted and the method returns before the scan and the toast.
     */
    private void saveImage(ImageView ivPreview) {
        String fileName = UUID.randomUUID().toString();
        String path = Environment.getExternalStorageDirectory().toString();
        OutputStream fOutputStream = null;
        File file = new File(path + "/DCIM/Northwind");
        // Creates the folder and any missing parent folders before the file is opened.
        file.mkdirs();
        File newFile = new File(path + "/DCIM/Northwind", fileName + ".jpg");
        try {
            fOutputStream = new FileOutputStream(newFile);

            Bitmap bitmap = ((BitmapDrawable) ivPreview.getDrawable()).getBitmap();

            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOutputStream)) {
                throw new IOException("JPEG compression did not complete");
            }

            fOutputStream.flush();
            fOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            newFile.delete();
            return;
        } finally {
            // The finally block closes the stream on exits that skip the explicit close. A failure
            // from this extra close is caught and ignored.
            if (fOutputStream != null) {
                try {
                    fOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }

        // Registering the file with the media scanner lets gallery apps find it.
        MediaScannerConnection.scanFile(context, new String[]{newFile.getAbsolutePath()}, null, null);
        MessageUtil.showToastText(context, context.getString(CommonStringRes.imageSaved));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final TouchImageView imageView = new TouchImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog has a single entry, so only which == 0 saves. The long-clicked view
                // is the page's own image view.
                builder.setItems(new String[]{context.getString(CommonStringRes.saveImage)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                saveImage((ImageView) v);
                                break;
                            default:
                                break;
                        }
                    }
                });

                builder.show();
                // Returning true consumes the long press.
                return true;
            }
        });
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        String path = pics.get(position).getPic();
        // The GIF check runs first, so a local path ending in .gif is also fetched through
        // downloadFile. The placeholder stays until the bytes decode, and a failed download or
        // decode leaves it in place.
        if (path.toLowerCase().endsWith(".gif")) {
            imageView.setImageResource(CommonDrawables.imagePlaceholder);
            CommonApiManager.getInstance().downloadFile(path, new ApiCallbacks.ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody response) {
                    try {
                        GifDrawable gifFromBytes = new GifDrawable(response.bytes());
                        imageView.setImageDrawable(gifFromBytes);
                        gifFromBytes.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Throwable error) {

                }
            });
        } else if (path.startsWith("/")) {
            // Paths starting with a slash are treated as local files.
            ImageLoaderHelper.builder(context)
                    .file(new File(path))
                    .loadingResource(CommonDrawables.imagePlaceholder)
                    .sizeAll(CommonDrawables.imagePlaceholder)
                    .into(imageView);
        } else {
            // Other paths get an http scheme added by ImageUrlUtils before loading.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.addHttpScheme(path))
                    .loadingResource(CommonDrawables.imagePlaceholder)
                    .sizeAll(CommonDrawables.imagePlaceholder)
                    .into(imageView);
        }

        container.addView(imageView);
        // The returned key is the view itself, which matches the identity check in
        // isViewFromObject.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
