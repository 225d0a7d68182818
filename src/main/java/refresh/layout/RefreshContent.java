package refresh.layout;

import android.view.View;

/**
 * the content view a refresh layout moves
 */
public interface RefreshContent {

    View getView();
}
