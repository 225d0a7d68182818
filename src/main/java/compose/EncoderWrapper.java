/*
 * Wraps a VideoEncoder built from a context, model directory and CPU ABI, and forwards bitrate and
 * encode calls to it unchanged, returning the encoder's own result. Construction also builds an
 * EngineHolder from the same directory.
 */
package compose;

import android.content.Context;

import shortvideo.VideoEncoder;

/**
 * desction: 编码器
 */

public class EncoderWrapper {

    private EngineHolder handle;

    private VideoEncoder encoder;

    public  EncoderWrapper(Context context, String modelDir, String expectCPUABI){
        this.handle = new EngineHolder(modelDir);
        this.encoder = new VideoEncoder(context,modelDir,expectCPUABI);
    }

    public void setBitrate(int bitrate) {
        this.encoder.setBitrate(bitrate);
    }

    public boolean encode(int width, int height, int bitrate, boolean useHardEncoder,ComposeCallback callback) {
        return this.encoder.encode(width, height, bitrate, useHardEncoder,callback);
    }

}
