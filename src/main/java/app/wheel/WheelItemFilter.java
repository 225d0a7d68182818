package app.wheel;

/**
 * Tells which item indexes of a wheel are to stay in its container.
 */
public interface WheelItemFilter {

    boolean accepts(int item);
}
