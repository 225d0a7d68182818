/*
 * A speed multiplier that applies over a time range given in whole seconds.
 */
package compose;

public class SpeedSegment {

    private long startSec;
    private long endSec;
    private double speed;

    public double getSpeed() {
        return this.speed;
    }

    public boolean isInRange(long timeMs) {
        // Both ends are excluded. Example: with 2 to 5 s, 2000 ms and 5000 ms fail and 2001 ms
        // passes.
        return timeMs > this.startSec * 1000L && timeMs < this.endSec * 1000L;
    }

    @Override
    public String toString() {
        return "speed : " + this.speed + " time : [" + this.startSec + "-" + this.endSec + "]";
    }
}
