/*
 * Thin wrapper that hands input paths, an output path, options and a callback to a
 * ShortVideoComposer created from the context. prepareInputs runs the composer's compose and
 * returns its boolean result.
 */
package compose;

import android.content.Context;

import shortvideo.ShortVideoComposer;

import java.util.List;

/**
 * 记录生成器准备的具体实现
 */
public class MediaPreparer {
    // 视频组合器
    private ShortVideoComposer preparer;

    public MediaPreparer(Context context) {
        this.preparer = new ShortVideoComposer(context);
    }

    public boolean prepareInputs(List<String> inputPaths, String outputPath, ComposeOptions composeOptions, ComposeCallback composeCallback) {
        return this.preparer.compose(inputPaths, outputPath, composeOptions, composeCallback);
    }

}
