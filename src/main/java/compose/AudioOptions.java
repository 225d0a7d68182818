package compose;

/**
 * desction: 音频的设置
 */
public class AudioOptions {
}
