package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class CameraIntents {

    /**
     * Starts a camera capture that writes into a new temp file. Returns null, and starts nothing,
     * when no camera app is present or the file can't be created.
     */
    public static Uri captureImage(Activity context, int requestCode) {
        // Create the camera_intent ACTION_IMAGE_CAPTURE it will open the camera for capture the image
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = null;

        // Make sure the camera_intent activity is not null This is important, Otherwise the app will be crash if no camera available in the device
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            File file = null;
            try {
                file = FileUtils.createImageTempFile(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Continue only if the File was successfully created
            if (file != null) {
                imageUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(context, file));
                intent.putExtra("return-data", true);

                context.startActivityForResult(intent, requestCode);
                // Runs only when the camera was actually launched.
                AdvManager.getInstance().setSuppressed(true);
            }
        }

        return imageUri;
    }

    /**
     * Same as captureImage, but the result is delivered to the fragment's onActivityResult. The
     * fragment must be attached because getContext() is used.
     */
    public static Uri captureImageFromFragment(Fragment context, int requestCode) {
        // Create the camera_intent ACTION_IMAGE_CAPTURE it will open the camera for capture the image
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = null;

        // Make sure the camera_intent activity is not null This is important, Otherwise the app will be crash if no camera available in the device
        if (intent.resolveActivity(context.getContext().getPackageManager()) != null) {
            File file = null;
            try {
                file = FileUtils.createImageTempFile(context.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Continue only if the File was successfully created
            if (file != null) {
                imageUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUriForFile(context.getContext(), file));
                intent.putExtra("return-data", true);

                context.startActivityForResult(intent, requestCode);
                AdvManager.getInstance().setSuppressed(true);
            }
        }

        return imageUri;
    }
}
