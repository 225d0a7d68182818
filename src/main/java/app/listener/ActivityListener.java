package app.listener;

import android.content.Intent;

/**
 * Lets a helper (the share dialog) follow the results, new intents and end of the activity it
 * was opened from.
 */
public interface ActivityListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onDestroy();
}
