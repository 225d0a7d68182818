/*
 * Builds and drives one form row for a custom reservation attribute, choosing a layout by
 * attribute type and by whether the row is editable. bind stores the attribute and type, and
 * createView then inflates the layout and hands off to bindValue, bindTextInput or bindPicList.
 * Those fill the widgets from the attribute's saved value list. In edit mode, tapping the row
 * opens a picker through showChoiceDialog; photo picks come back through the host activity's
 * onActivityResult and then go through compressAndUpload or uploadFile. saveValue collects the
 * current selection back into the attribute. bind must run before any other public call, because
 * every path reads attr and attrType.
 */
package reserve.form;

import app.util.ImageUrlUtils;
import app.util.ImageUtils;
import app.util.CameraIntents;
import app.util.ImageLoaderHelper;
import app.util.MessageUtil;
import app.util.StreamUtil;
import app.util.StyleResolver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ixdelin.mobile.module.common.CommonLayoutIds;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.widget.PicRecyclerView;
import com.ixdelin.mobile.module.reverse.model.ReserveCustomAttr;

import app.res.ViewIds;
import app.res.LayoutIds2;
import app.res.DimenRes;
import app.res.StringIds;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.tbruyelle.rxpermissions2.RxPermissions;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ReserveAttrView {

    /**
     * Type codes compared against attr.getType(); createView, showChoiceDialog, bindValue and
     * saveValue all branch on them.
     */
    private static final int TYPE_SINGLE_CHOICE = 1;
    private static final int TYPE_MULTI_CHOICE = 2;
    private static final int TYPE_TEXT = 3;
    private static final int TYPE_PHOTO = 4;
    private static final int TYPE_FILE = 5;

    /**
     * Only display type 0 counts as edit mode; any other value takes the read-only show layouts.
     */
    private static final int DISPLAY_TYPE_EDIT = 0;

    private Context context;
    private View rootView = null;
    private ReserveCustomAttr attr;
    private int displayType;
    private TextView titleView;
    private TextView valueView;
    private ImageView iconView;
    private ImageView picView;
    /**
     * Image-source dialog kept in a field so the click listeners built inside
     * showImageSourceDialog can dismiss it.
     */
    AlertDialog bottomSheetDialog;
    private int attrType;
    /**
     * Index into attr.getOptions() for single choice, with -1 meaning nothing is selected;
     * showSelection and saveValue both read it.
     */
    private int selectedIndex = -1;
    /**
     * Index into the selected option's children, with -1 meaning no child is chosen; it is only
     * meaningful while selectedIndex is 0 or more.
     */
    private int selectedChildIndex = -1;
    /**
     * Multi-choice state, built lazily by showMultiChoiceDialog or bindValue: labels holds the
     * option labels, checkBooleans the committed ticks, and tempBooleans the ticks while the
     * dialog is open, so Cancel leaves checkBooleans untouched.
     */
    private String[] labels;
    private boolean[] checkBooleans;
    private boolean[] tempBooleans;
    private ProgressDialog progressDialog;
    /**
     * Uri returned when the camera is launched; onActivityResult reads its path once the
     * CAM_REQUEST result arrives.
     */
    private Uri camUri;
    private EditText inputView;
    private boolean ifEdit;
    /**
     * URL of the last uploaded or preloaded photo. saveValue returns it as the photo value.
     */
    private String imageUrl;
    private String filePath;
    /**
     * Per-instance request codes, so several rows in one activity can tell their own results apart
     * in onActivityResult.
     */
    private int CAM_REQUEST;
    private int PICK_REQUEST;
    private int FILE_REQUEST;
    private PicRecyclerView picList;
    private int pick_phoneCount = 50;
    /**
     * Message for the caller to show when saveValue returns false; it is written by every branch
     * of saveValue except the file branch.
     */
    public String result;

    /**
     * Each row gets a block of three request codes from its height argument: base 50 plus
     * height*3. For example, height 2 gives CAM 56, PICK 57 and FILE 58, and height 3 starts at
     * 59, so rows with different heights never share codes. The context must be an Activity,
     * because later calls cast it for startActivityForResult and for the permission request.
     */
    public ReserveAttrView(Context context, int height, int displayType, boolean ifEdit) {
        this.context = context;
        this.displayType = displayType;
        this.ifEdit = ifEdit;
        CAM_REQUEST = pick_phoneCount + height * 3;
        PICK_REQUEST = pick_phoneCount + 1 + height * 3;
        FILE_REQUEST = pick_phoneCount + 2 + height * 3;
    }

    /**
     * Inflates the layout for attrType, then binds it. Choice and photo rows share the option
     * layouts, text rows use the text layouts, and file rows always use the file layout whatever
     * the display type. A type outside 1 to 5 inflates nothing and returns rootView unchanged,
     * which is null on the first bind.
     */
    private View createView() {
        switch (attrType) {
            case TYPE_SINGLE_CHOICE:
            case TYPE_MULTI_CHOICE:
            case TYPE_PHOTO: {
                if (displayType == DISPLAY_TYPE_EDIT) {
                    rootView = LayoutInflater.from(context).inflate(LayoutIds2.item_attr_option, null);
                } else {
                    rootView = LayoutInflater.from(context).inflate(LayoutIds2.item_attr_option_show, null);
                }
                bindValue();
            }
            break;
            case TYPE_TEXT: {
                if (displayType == DISPLAY_TYPE_EDIT) {
                    rootView = LayoutInflater.from(context).inflate(LayoutIds2.item_attr_text, null);
                } else {
                    rootView = LayoutInflater.from(context).inflate(LayoutIds2.item_attr_text_show, null);
                }
                bindTextInput();
            }
            break;
            case TYPE_FILE: {
                rootView = LayoutInflater.from(context).inflate(CommonLayoutIds.item_attr_file, null);
                bindPicList();
            }
            break;
            default:
                break;
        }
        return rootView;
    }

    /**
     * Renders the single-choice selection into valueView as "parent" or "parent,child". For
     * example, option "Room A" with child "Window" gives "Room A,Window". With no selection the
     * text is cleared to empty.
     */
    private void showSelection() {
        String text = "";
        if (selectedIndex >= 0) {
            text = attr.getOptions().get(selectedIndex).getLabel();
        }
        if (selectedChildIndex >= 0) {
            text = text + "," + attr.getOptions().get(selectedIndex).getChildren().get(selectedChildIndex).getLabel();
        }
        valueView.setText(text);
    }

    /**
     * Opens a multi-select dialog over the option labels. Labels and flag arrays are created only
     * on first use or if bindValue has not already filled them. The committed ticks are copied
     * into tempBooleans before showing.
     */
    private void showMultiChoiceDialog() {

        if (labels == null) {
            labels = new String[attr.getOptions().size()];
            checkBooleans = new boolean[attr.getOptions().size()];
            tempBooleans = new boolean[attr.getOptions().size()];
            for (int i = 0; i < attr.getOptions().size(); i++) {
                labels[i] = attr.getOptions().get(i).getLabel();
                checkBooleans[i] = false;
            }
        }


        // Copying here, rather than passing checkBooleans itself, lets the dialog edit a scratch
        // array that is thrown away on Cancel.
        for (int i = 0; i < checkBooleans.length; i++) {
            tempBooleans[i] = checkBooleans[i];
        }

        new AlertDialog.Builder(context)
                .setTitle(attr.getName())
                .setMultiChoiceItems(labels, tempBooleans, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        tempBooleans[which] = isChecked;
                    }
                })
                .setPositiveButton(StringIds.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On Confirm the scratch ticks become the committed ones, and the shown
                        // text is rebuilt as a comma-joined list in option order. For example,
                        // ticks on options 0 and 2 of A, B, C give "A,C".
                        for (int i = 0; i < checkBooleans.length; i++) {
                            checkBooleans[i] = tempBooleans[i];
                        }

                        String value = "";
                        for (int i = 0; i < labels.length; i++) {
                            if (checkBooleans[i]) {
                                if (TextUtils.isEmpty(value)) {
                                    value = labels[i];
                                } else {
                                    value = value.concat(",").concat(labels[i]);
                                }
                            }
                        }

                        valueView.setText(value);
                    }
                })
                .setNegativeButton(StringIds.cancel, null)
                .show();
    }

    /**
     * Second-level single-choice dialog for the children of option index. The parent index is
     * stored right away. The child index is reset only when the parent changes, so reopening the
     * same parent pre-checks the child that was chosen before.
     */
    private void showChildPicker(final int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            selectedChildIndex = -1;
        }

        List<ReserveCustomAttr.Item> children = attr.getOptions().get(index).getChildren();
        List<String> items = new ArrayList<>();
        for (ReserveCustomAttr.Item item : children) {
            items.add(item.getLabel());
        }

        new AlertDialog.Builder(context)
                .setTitle(attr.getName())
                .setSingleChoiceItems(new ArrayAdapter<String>(context, StyleResolver.getSingleChoiceItemLayout(context), android.R.id.text1, items) {
                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public boolean hasStableIds() {
                        return true;
                    }
                }, selectedChildIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a child commits it and refreshes the text immediately, without a
                        // confirm button.
                        selectedChildIndex = which;
                        showSelection();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(StringIds.cancel, null)
                .show();
    }

    /**
     * Top-level single-choice dialog. An option that has children chains into showChildPicker. An
     * option without children is committed at once, and any child index is cleared.
     */
    private void showOptionPicker() {
        final List<ReserveCustomAttr.Item> options = attr.getOptions();
        List<String> items = new ArrayList<>();
        for (ReserveCustomAttr.Item item : options) {
            items.add(item.getLabel());
        }

        new AlertDialog.Builder(context)
                .setTitle(attr.getName())
                .setSingleChoiceItems(new ArrayAdapter<String>(context, StyleResolver.getSingleChoiceItemLayout(context), android.R.id.text1, items) {
                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public boolean hasStableIds() {
                        return true;
                    }
                }, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<ReserveCustomAttr.Item> children = options.get(which).getChildren();
                        // A null or empty child list counts as no children, so the option itself
                        // is the final answer.
                        if (children != null && children.size() > 0) {
                            showChildPicker(which);
                        } else {
                            selectedIndex = which;
                            selectedChildIndex = -1;
                            showSelection();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(StringIds.cancel, null)
                .show();
    }

    /**
     * Asks for storage and camera permissions together through RxPermissions, which emits a single
     * Boolean that is true only if all of them are granted. On grant, the image-source chooser
     * opens. On denial, the system app-details settings screen opens for this package. The context
     * must be a FragmentActivity.
     */
    @SuppressLint("CheckResult")
    private void requestPermissions() {
        new RxPermissions((FragmentActivity) context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showImageSourceDialog();
                        } else {
                            Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Shows a blocking progress dialog, then uploads the chosen file. Missing or null files return
     * before the dialog appears. Each later path dismisses the dialog, either here or inside
     * uploadFile, so this method must be the one that creates progressDialog before uploadFile
     * runs.
     */
    @SuppressLint("CheckResult")
    private void compressAndUpload(final File fFile) {
        if (fFile == null || !fFile.exists()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(StringIds.uploading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        //不是图片直接上传原文件
        if (fFile.getPath().toLowerCase().endsWith(".jpg")
                || fFile.getPath().toLowerCase().endsWith(".png")
                || fFile.getPath().toLowerCase().endsWith(".jpeg")) {
            Observable.just(fFile.getPath())
                    .map(new Function<String, byte[]>() {
                        @Override
                        public byte[] apply(String imagePath) throws Exception {
                            // Compression runs on the io scheduler, and results are observed on
                            // the main thread, because the success path touches views.
                            return ImageUtils.compressImageFile(imagePath, 1920.0F, 1080.0F, true, 1024).toByteArray();
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<byte[]>() {
                        @Override
                        public void accept(byte[] imageData) throws Exception {
                            // Empty compressed bytes fall through to uploading the original file
                            // instead.
                            if (imageData != null && imageData.length > 0) {
                                CommonApiManager.getInstance().uploadImage(imageData, new ApiCallbacks.ApiCallback<ResponseBody>() {
                                    @Override
                                    public void onSuccess(ResponseBody responseBody) {
                                        try {
                                            // The response body is parsed as JSON and its "url"
                                            // field is stored in imageUrl with a scheme added. A
                                            // parse failure shows an error toast, and the dialog is
                                            // still dismissed below.
                                            JSONObject header = new JSONObject(new String(responseBody.bytes()));
                                            imageUrl = ImageUrlUtils.addHttpScheme(header.getString("url"));
                                            ImageLoaderHelper.builder()
                                                    .url(ImageUrlUtils.getScaledImageUrl(context, imageUrl, 60, 60))
                                                    .crop(true)
                                                    .into(picView);

                                            // After a successful image upload, tapping the
                                            // thumbnail opens the slide viewer with a one-item
                                            // "pics" list that holds the uploaded URL.
                                            picView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                                                    ArrayList<String> pics = new ArrayList<>();
                                                    pics.add(imageUrl);
                                                    intent.putStringArrayListExtra("pics", pics);
                                                    context.startActivity(intent);
                                                }
                                            });

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            MessageUtil.showToastRes(context, StringIds.upload_failed);
                                        }
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onFail(Throwable error) {
                                        // A network failure shows the error and dismisses the
                                        // dialog; imageUrl keeps its previous value.
                                        MessageUtil.showErrorToast(context, error);
                                        progressDialog.dismiss();
                                    }
                                });
                            } else {//获取图片失败
                                uploadFile(fFile);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any exception thrown while compressing lands here, on the main
                            // thread, and ends the upload attempt.
                            MessageUtil.showErrorToast(context, throwable);
                            progressDialog.dismiss();
                        }
                    });
        } else {
            uploadFile(fFile);
        }
    }

    /**
     * Chooser with two actions: take a photo, or pick any file type with ACTION_GET_CONTENT. Both
     * start activities for results that come back through onActivityResult under CAM_REQUEST or
     * PICK_REQUEST. The dialog field is assigned after the listeners are attached, but it is set
     * before show, so it is non-null when a listener runs.
     */
    private void showImageSourceDialog() {
        View bottomView = LayoutInflater.from(context).inflate(LayoutIds2.dialog_image_source, null, false);
        bottomView.findViewById(ViewIds.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned Uri is kept, because the camera result intent is not used to locate
                // the photo; onActivityResult reads camUri instead.
                camUri = CameraIntents.captureImage((Activity) context, CAM_REQUEST);
                bottomSheetDialog.dismiss();
            }
        });

        bottomView.findViewById(ViewIds.tv_choose_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("*/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                ((Activity) context).startActivityForResult(intent, PICK_REQUEST);
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog = new AlertDialog.Builder(context)
                .setTitle(StringIds.image_source_title)
                .setView(bottomView).create();
        bottomSheetDialog.show();
    }

    /**
     * Routes a row tap to the picker for attrType. Photo rows first go through the permission
     * request. File and text rows do nothing here, because their widgets handle input themselves.
     */
    private void showChoiceDialog() {
        switch (attrType) {
            case TYPE_MULTI_CHOICE:
                showMultiChoiceDialog();
                break;
            case TYPE_SINGLE_CHOICE:
                showOptionPicker();
                break;
            case TYPE_PHOTO:
                requestPermissions();
                break;
            case TYPE_FILE:
                break;
        }
    }

    /**
     * Binds choice and photo rows. In edit mode it sets the title, hint and click handling, then
     * restores the selection from attr.getValue(). In show mode it writes "name：value" into the
     * title instead. The value list holds labels for choice types, with the child label second for
     * single choice, and a URL for photos.
     */
    private void bindValue() {
        titleView = rootView.findViewById(ViewIds.tv_attr_name);
        picView = rootView.findViewById(ViewIds.iv_attr_pic);
        List<String> value = attr.getValue();
        if (displayType == DISPLAY_TYPE_EDIT) {
            titleView.setText(attr.getName());
            valueView = rootView.findViewById(ViewIds.tv_attr_value);
            iconView = rootView.findViewById(ViewIds.iv_attr_arrow);

            switch (attrType) {
                case TYPE_SINGLE_CHOICE:
                case TYPE_MULTI_CHOICE:
                    valueView.setHint(StringIds.hint_select);
                    break;
                case TYPE_PHOTO:
                    valueView.setHint(StringIds.hint_upload_image);
                    break;
            }

            // This condition is true only when ifEdit is set and the attribute is not
            // user-modifiable. Such rows hide the arrow and hint and get no tap listener, so their
            // value cannot be changed.
            if (ifEdit && (!ifEdit || !attr.isUserModifiable())) {
                iconView.setVisibility(View.INVISIBLE);
                valueView.setHint("");
            } else {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChoiceDialog();
                    }
                });
            }
            if (value != null && value.size() > 0) {
                switch (attrType) {
                    case TYPE_SINGLE_CHOICE:
                        // Matches the saved labels back to indices. value[0] selects the parent
                        // and value[1] the child. Every option is scanned, so with duplicate
                        // labels the last match wins. A label that matches nothing leaves the
                        // index at -1.
                        for (int i = 0; i < attr.getOptions().size(); i++) {
                            ReserveCustomAttr.Item item = attr.getOptions().get(i);
                            if (value.get(0).equals(item.getLabel())) {
                                selectedIndex = i;
                                if (value.size() > 1) {
                                    List<ReserveCustomAttr.Item> children = item.getChildren();
                                    if (children != null && children.size() > 0) {
                                        for (int j = 0; j < children.size(); j++) {
                                            if (value.get(1).equals(children.get(j).getLabel())) {
                                                selectedChildIndex = j;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        showSelection();
                        break;
                    case TYPE_MULTI_CHOICE:
                        // Joins the saved labels with commas for display. An empty entry at the
                        // start is skipped, because it leaves the running text empty.
                        String chooses = "";
                        for (String choose : value) {
                            if (!TextUtils.isEmpty(chooses))
                                chooses += "," + choose;
                            else chooses = choose;
                        }
                        if (labels == null) {
                            labels = new String[attr.getOptions().size()];
                            checkBooleans = new boolean[attr.getOptions().size()];
                            tempBooleans = new boolean[attr.getOptions().size()];
                        }
                        // Rebuilds all three multi-choice arrays from the options, ticking each
                        // option whose label appears anywhere in the saved list. This lets
                        // showMultiChoiceDialog and saveValue start from the restored state.
                        for (int i = 0; i < attr.getOptions().size(); i++) {
                            ReserveCustomAttr.Item item = attr.getOptions().get(i);
                            checkBooleans[i] = false;
                            tempBooleans[i] = false;
                            labels[i] = item.getLabel();
                            for (int j = 0; j < value.size(); j++) {
                                if (item.getLabel().equals(value.get(j))) {
                                    checkBooleans[i] = true;
                                    tempBooleans[i] = true;
                                }
                            }
                        }
                        valueView.setText(chooses);
                        break;
                    case TYPE_PHOTO:
                        // imageUrl keeps the raw saved value, so saveValue returns it unchanged,
                        // while the thumbnail and viewer use the scheme-prefixed url.
                        imageUrl = value.get(0);
                        picView.setVisibility(View.VISIBLE);
                        // Values ending in .jpg, .png or .jpeg, checked case-insensitively, get a
                        // 60x60 cropped thumbnail and a tap-to-view action. Anything else shows
                        // the generic file icon.
                        if (imageUrl.toLowerCase().endsWith(".jpg")
                                || imageUrl.toLowerCase().endsWith(".png")
                                || imageUrl.toLowerCase().endsWith(".jpeg")) {
                            final String url = ImageUrlUtils.addHttpScheme(imageUrl);
                            ImageLoaderHelper.builder()
                                    .url(ImageUrlUtils.getScaledImageUrl(context, url, 60, 60))
                                    .crop(true)
                                    .into(picView);

                            picView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                                    ArrayList<String> pics = new ArrayList<>();
                                    pics.add(url);
                                    intent.putStringArrayListExtra("pics", pics);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            ImageLoaderHelper.builder().drawable(DimenRes.ic_attr_file).into(picView);

                        }
                        // Once a photo is present, the hint/value text is hidden so the thumbnail
                        // takes its place.
                        valueView.setVisibility(View.GONE);
                        break;
                    case TYPE_TEXT:
                    case TYPE_FILE:
                        break;
                }
            }


        } else {
            if (value != null && value.size() > 0) {
                switch (attrType) {
                    case TYPE_SINGLE_CHOICE:
                    case TYPE_MULTI_CHOICE:
                        String chooses = "";
                        for (String choose : value) {
                            if (!TextUtils.isEmpty(chooses))
                                chooses += "," + choose;
                            else chooses = choose;
                        }
                        // Both choice types show the comma-joined labels after the full-width
                        // colon.
                        titleView.setText(attr.getName() + "：" + chooses);
                        break;
                    case TYPE_PHOTO:
                        titleView.setText(attr.getName() + "：");
                        picView.setVisibility(View.VISIBLE);
                        if (value.get(0).toLowerCase().endsWith(".jpg")
                                || value.get(0).toLowerCase().endsWith(".png")
                                || value.get(0).toLowerCase().endsWith(".jpeg")) {
                            final String url = ImageUrlUtils.addHttpScheme(value.get(0));
                            ImageLoaderHelper.builder()
                                    .url(ImageUrlUtils.getScaledImageUrl(context, url, 60, 60))
                                    .crop(true)
                                    .into(picView);

                            picView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, ImageSlideViewerActivity.class);
                                    ArrayList<String> pics = new ArrayList<>();
                                    pics.add(url);
                                    intent.putStringArrayListExtra("pics", pics);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            ImageLoaderHelper.builder().drawable(DimenRes.ic_attr_file).into(picView);
                        }
                        break;
                    case TYPE_TEXT:
                    case TYPE_FILE:
                        break;
                }
            } else {
                // With no saved value, show mode displays "--" after the name.
                titleView.setText(attr.getName() + "：--");
            }
        }

    }

    /**
     * Binds text rows. In edit mode the saved first value goes into the input, and the input is
     * disabled when ifEdit is set and the attribute is not user-modifiable. In show mode the title
     * becomes "name：value", or "name：--" when the list is empty.
     */
    private void bindTextInput() {
        titleView = rootView.findViewById(ViewIds.tv_attr_name);
        List<String> value = attr.getValue();
        if (displayType == DISPLAY_TYPE_EDIT) {
            inputView = rootView.findViewById(ViewIds.et_attr_value);
            titleView.setText(attr.getName());
            // The hint format is filled with an empty string here, while saveValue fills the same
            // format with the attribute name for its error message.
            inputView.setHint(String.format(context.getString(StringIds.hint_input_format), ""));
            // An empty first value leaves the field blank, so the hint still shows.
            if (value != null && value.size() > 0 && !TextUtils.isEmpty(value.get(0))) {
                inputView.setText(value.get(0));
            }
            if (!attr.isUserModifiable() && ifEdit) {
                inputView.setEnabled(false);
                inputView.setHint("");
            }
        } else {
            String text = attr.getName() + "：";
            if (value != null && value.size() > 0) {
                text += value.get(0);
            } else {
                text += "--";
            }
            titleView.setText(text);
        }
    }

    /**
     * Configures the file grid with up to 9 items in 4 columns, file support on, and upload after
     * each choice, then loads the saved values. Read-only rows that hold nothing hide the grid and
     * show "name：--". refresh runs last, so every setting above takes effect together.
     */
    private void bindPicList() {
        titleView = rootView.findViewById(ViewIds.tv_attr_name);
        picList = rootView.findViewById(ViewIds.rv_attr_files);
        picList.setMaxSize(9);
        picList.setSpanCount(4);
        picList.setSupportFile(true);
        picList.setUploadAfterChoose(true);
        titleView.setText(attr.getName());
        List<String> value = attr.getValue();
        if (value != null && value.size() > 0) {
            picList.setPics(value);
        }
        if (displayType == DISPLAY_TYPE_EDIT) {
            // Same rule as in bindValue: true only for an edit session on a non-modifiable
            // attribute.
            if (ifEdit && (!ifEdit || !attr.isUserModifiable())) {
                picList.setEnabled(false);
                picList.setEditable(false);
                if (picList.getList() == null || picList.getList().isEmpty()) {
                    picList.setVisibility(View.GONE);
                    titleView.setText(attr.getName() + "：--");
                }
            } else {
                picList.setEnabled(true);
                picList.setEditable(true);
            }

        } else {
            picList.setEnabled(false);
            picList.setEditable(false);
            if (picList.getList() != null && !picList.getList().isEmpty()) {
                // In show mode the maximum shrinks to the current count, for example 3 files give
                // a maximum of 3.
                picList.setMaxSize(picList.getList().size());
            } else {
                picList.setVisibility(View.GONE);
                titleView.setText(attr.getName() + "：--");
            }
        }
        picList.refresh();
    }

    /**
     * Entry point. A null attribute returns null, and no state is changed. attrType must be set
     * before createView, because createView and every binder switch on it.
     */
    public View bind(ReserveCustomAttr attr) {
        if (attr == null)
            return null;

        this.attrType = attr.getType();
        this.attr = attr;
        return createView();
    }

    /**
     * Host activities forward their results here. Anything other than RESULT_OK is ignored.
     * CAM_REQUEST uploads the file at camUri's path, and PICK_REQUEST resolves the returned
     * content Uri to a path first. Any exception, such as a null intent or an unresolvable path,
     * is printed and the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == CAM_REQUEST) {//拍照结果处理
            if (camUri != null && !TextUtils.isEmpty(camUri.getPath())) {
                try {
                    filePath = camUri.getPath();
                    compressAndUpload(new File(filePath));
                    // The value text is hidden so the photo thumbnail replaces the hint; for
                    // camera results this happens after the upload has started.
                    valueView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PICK_REQUEST) {
            try {
                filePath = StreamUtil.getPathFromUri(context, data.getData());
                File file = new File(filePath);
                valueView.setVisibility(View.GONE);
                compressAndUpload(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the row's current input into attr and reports whether it passes the required check.
     * It returns false only when the attribute is required and no value was collected, and in that
     * case attr is left untouched. result carries the message to show. For example, a required
     * single choice with selectedIndex -1 returns false, with result set to the select hint
     * formatted with the name.
     */
    public boolean saveValue() {
        final List<String> values = new ArrayList<>();
        switch (attrType) {
            case TYPE_TEXT:
                if (inputView != null && inputView.getText() != null) {
                    String value = inputView.getText().toString();
                    // Empty text adds no value, so a required text row with a blank field fails.
                    if (!TextUtils.isEmpty(value))
                        values.add(value);
                }
                result = String.format(context.getString(StringIds.hint_input_format), attr.getName());
                break;
            case TYPE_SINGLE_CHOICE:
                if (selectedIndex >= 0) {
                    values.add(attr.getOptions().get(selectedIndex).getLabel());
                    // The child label follows the parent label, matching the two-element order
                    // bindValue reads back.
                    if (selectedChildIndex >= 0)
                        values.add(attr.getOptions().get(selectedIndex).getChildren().get(selectedChildIndex).getLabel());
                }
                result = String.format(context.getString(StringIds.hint_select_format), attr.getName());
                break;
            case TYPE_MULTI_CHOICE:
                if (labels != null) {
                    for (int i = 0; i < labels.length; i++) {
                        // Multi choice saves only committed ticks, in option order. If the dialog
                        // was never opened and no value was restored, labels is null and nothing
                        // is added.
                        if (checkBooleans[i]) {
                            values.add(labels[i]);
                        }
                    }
                }
                result = String.format(context.getString(StringIds.hint_select_format), attr.getName());
                break;
            case TYPE_PHOTO:
                // Photo rows save the single uploaded or restored URL, if there is one.
                if (!TextUtils.isEmpty(imageUrl)) {
                    values.add(imageUrl);
                }
                result = context.getString(StringIds.upload_image_required);
                break;
            case TYPE_FILE:
                // values is only filled inside onUploadSuccess. The required check below sees whatever
                // the callback has added by the time upload returns. For this type, result
                // is set only when the uploaded list is null or empty.
                picList.upload(new PicRecyclerView.UploadListener() {
                    @Override
                    public void onUploadSuccess(List<String> fList) {
                        if (fList == null || fList.isEmpty()) {
                            result = String.format(context.getString(StringIds.upload_file_required_format), attr.getName());
                            return;
                        }
                        values.addAll(fList);
                    }

                    @Override
                    public void onUploadFail() {

                    }
                });
                break;
        }
        if (attr.isRequired()) {
            if (values.isEmpty()) {
                return false;
            }
        }
        attr.setValue(values);
        return true;
    }


    /**
     * Uploads a file without compression, then stores the returned "url" field, with a scheme
     * added, as imageUrl. It shows the generic file icon and clears any thumbnail tap action. Both
     * outcomes dismiss the progress dialog that compressAndUpload created.
     */
    private void uploadFile(File imageFIle) {
        CommonApiManager.getInstance().uploadFile(imageFIle, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    JSONObject header = new JSONObject(new String(responseBody.bytes()));
                    MessageUtil.logTrace("uploadFile jsonObject : " + header);
                    imageUrl = ImageUrlUtils.addHttpScheme(header.getString("url"));
                    ImageLoaderHelper.builder().drawable(DimenRes.ic_attr_file).into(picView);
                    // Clearing the listener stops a tap from opening the slide viewer on a URL
                    // that is not an image.
                    picView.setOnClickListener(null);
                } catch (Exception e) {
                    // A body that is not JSON or has no "url" field shows the upload-failed toast,
                    // and imageUrl keeps its earlier value.
                    MessageUtil.showToastRes(context, StringIds.upload_failed);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.showToastRes(context, StringIds.upload_failed);
                progressDialog.dismiss();
            }
        });
    }

}
