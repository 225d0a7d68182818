package pool;

/**
 * Marks a pooled object as released (back in its pool) or in use.
 */
public final class ReleaseTracker {

    private volatile boolean released;

    public void setReleased(boolean released) {
        this.released = released;
    }

    public boolean isReleased() {
        return released;
    }
}
