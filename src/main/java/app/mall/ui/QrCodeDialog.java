/*
 * Dialog that shows the QR code image of a Wechat record. bindView loads the image and dismisses
 * the dialog on any tap of the root view. A long press on the image offers a single save item.
 * Choosing it calls requestSaveImage, which asks for storage permissions and saves the image view
 * to the gallery once they are granted.
 */
package app.mall.ui;

import app.dialog.BaseDialog;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import app.util.FileUtils2;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixdelin.mobile.module.business.models.Wechat;

public class  QrCodeDialog  extends BaseDialog<Wechat> {

    private ImageView qrImage;





    public QrCodeDialog(Context context, Wechat wechat) {
        super(context, wechat);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.wechatQrDialog;
    }

    @SuppressLint("CheckResult")
    private void requestSaveImage() {
        // Permission requests need a FragmentActivity, so with any other context the save item
        // does nothing.
        if (context instanceof FragmentActivity) {
            new RxPermissions((FragmentActivity) context)
                    .request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // A denial is ignored silently. Saving reads qrImage, which bindView
                            // assigns.
                            if (granted) {
                                FileUtils2.saveImageToGallery(qrImage);
                            }
                        }
                    });
        }
    }

    @Override
    public void bindView(View view, Wechat data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        qrImage = findViewById(IdRes.qrCode);
        // This reads the dialog's data field rather than the data parameter. When the field is
        // null, no image is loaded and the view keeps whatever the layout gives it.
        if(this.data != null){
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.addHttpScheme(this.data.getQrCodeSimpleEO().getOriginalQrCodeUrl()))
                    .loadingResource(DrawableRes2.defaultImage)
                    .into(qrImage);
        }
        qrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context)
                        .setItems(new String[]{ context.getString(StringRes.saveImage)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestSaveImage();
                            }
                        }).show();
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling may still run when the finger lifts.
                return false;
            }
        });
    }
}
