package compose;

/**
 * desction: 相机的设置
 */
public class CameraOptions {
}
