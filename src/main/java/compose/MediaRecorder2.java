/*
 * Facade over a RecorderCore that is created in the constructor. Each method forwards to the core,
 * covering preview, recording control, flash, speed, output path, listener and release.
 * startPreview is the only method that changes its inputs first: it turns sync on in the compose
 * options when the record options require it.
 */
package compose;

import android.opengl.GLSurfaceView;

import shortvideo.RecorderCore;

/**
 * desction: 媒体记录器的封装
 */

public final class MediaRecorder2 {

    private RecorderCore recorderCore;

    public MediaRecorder2(){
        this.recorderCore = new RecorderCore();
    }

    // 启动预览
    public void startPreview(GLSurfaceView surfaceView,
                             CameraOptions cameraOptions,
                             EncodeOptions encodeOptions,
                             ComposeOptions  composeOptions,
                             AudioOptions audioOptions,
                             BeautyConfig  beautyConfig,
                             RecordOptions recordOptions)
    {
        // This only ever switches sync on, never off. It runs before the core receives the
        // options, so the core sees the change.
        if (recordOptions.needsSync()) {
            composeOptions.setSyncEnabled(true);
        }
        this.recorderCore.startPreview(surfaceView,
                cameraOptions,
                encodeOptions,
                composeOptions,
                audioOptions,
                beautyConfig,
                recordOptions);
    }

    public boolean isAvailable(){
        // Checks availability with no file, passing null to the core.
        return isAvailableFor(null);
    }

    public boolean isAvailableFor(String file) {
        return this.recorderCore.isAvailable(file);
    }

    /**
     * 打开闪光灯
     */
    public void turnOnFlash() {
        this.setFlash(true);
    }

    public void setFlash(boolean open) {
        this.recorderCore.setFlash(open);
    }

    public boolean isRecording() {
        return this.recorderCore.isRecording();
    }

    public int getFrameRate(){
        return  this.recorderCore.getFrameRate();
    }

    public int getVideoWidth(){
        return  this.recorderCore.getVideoWidth();
    }

    public void pauseRecording() {
        this.recorderCore.pauseRecording();
    }

    public void stopRecording() {
        this.recorderCore.stopRecording();
    }

    public void setFilePath(String path) {
        this.recorderCore.setFilePath(path);
    }

    // 设定速度
    public void setSpeed(double speed) {
        // The speed value is forwarded as given, with no range check here.
        this.recorderCore.setSpeed(speed);
    }

    public final void setListener(MediaProgressListener listener){
        this.recorderCore.setListener(listener);
    }

    /**
     * Release is forwarded to the core. The wrapper keeps its core reference, so later calls still
     * reach the released core.
     */
    public void release(){
        this.recorderCore.release();
    }
}
