package productbase;

/**
 * Activity base that tells the subclass when the screen comes into and out of view. {@code started}
 * turns true once the screen has first been shown, so a subclass can tell a return to the screen
 * from its first showing; {@link #isShowing()} says whether it is in view now.
 */
public class BaseActivity extends app.search.BaseActivity {
    /** Set once the screen has first come into view. */
    protected boolean started;
    private boolean showing;

    /** Whether the screen is in view (between onResume and onPause). */
    public boolean isShowing() {
        return showing;
    }

    protected boolean started;
    private boolean showing;

    @Override
    protected void onResume() {
        super.onResume();
        showing = true;
        onVisibilityChanged(true);
        started = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        showing = false;
        onVisibilityChanged(false);
    }

    public boolean isShowing() {
        return showing;
    }

    public void onVisibilityChanged(boolean isVisible) {
    }
}
