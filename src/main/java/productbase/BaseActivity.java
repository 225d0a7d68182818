package productbase;

/**
 * Activity base that tells the subclass when the screen comes into and out of view.
 */
public class BaseActivity extends app.search.BaseActivity {
    /** Set once the screen has first come into view. */
    protected boolean started;
    private boolean showing;

    /** Whether the screen is in view (between onResume and onPause). */
    public boolean isShowing() {
        return showing;
    }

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

    public void onVisibilityChanged(boolean isVisible) {
    }
}
