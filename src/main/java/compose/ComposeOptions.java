/*
 * Holds one composing flag, syncEnabled, set through setSyncEnabled.
 */
package compose;

/**
 * desction: 合成的设置
 */
public class ComposeOptions {

    private boolean syncEnabled;

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }
}
