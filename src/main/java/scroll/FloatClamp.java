package scroll;

/**
 * 控制整个浮动值在一个范围内的钳子
 */

public final class FloatClamp {

    /**
     *
     * @param value  需要调整的值
     * @param min  最小范围
     * @param max  最大范围
     */
    public static float clamp(float value,float min,float max){
        // If min > max, max wins. Example: clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0.
        return Math.min(max,Math.max(min,value));
    }
}
