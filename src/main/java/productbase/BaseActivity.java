package productbase;

/**
 * Activity base that tells the subclass when the screen comes into and out of view.
 */
public class BaseActivity extends app.search.BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        onVisibilityChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onVisibilityChanged(false);
    }

    public void onVisibilityChanged(boolean isVisible) {
    }
}
