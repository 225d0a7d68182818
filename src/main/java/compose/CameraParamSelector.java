/*
 * Callbacks that pick one preview size, focus mode and fps range from offered lists.
 */
package compose;

import android.hardware.Camera;

import java.util.List;

/**
 * desction: 相机参数的选择
 */

public interface CameraParamSelector {

    Camera.Size chooseSize(List<Camera.Size> sizes);
    String chooseFocusMode(List<String> modes);

    int[] chooseFpsRange(List<int[]> ranges);
}
