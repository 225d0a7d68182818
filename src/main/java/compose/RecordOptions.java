/*
 * Holds the needsSync flag of a recording; it is false until setNeedsSync changes it.
 */
package compose;

/**
 * desction: 录制的设置
 */
public class RecordOptions {

    private boolean needsSync;

    public void setNeedsSync(boolean needsSync) {
        this.needsSync = needsSync;
    }

    public boolean needsSync() {
        return this.needsSync;
    }
}
