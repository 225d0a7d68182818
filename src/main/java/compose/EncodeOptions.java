package compose;

/**
 * desction: 编码的设置
 */
public class EncodeOptions {
}
