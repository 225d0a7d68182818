package app.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.api2.ReserveRequests;

/**
 * Base of the reserve screens. A caller that names a mall (extra {@code mallId}, as ReserveRouter
 * puts it) switches ReserveRequests to that mall's endpoints; extra {@code title} titles the screen.
 */
public class ReserveBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("mallId")) {
            ReserveRequests.getInstance().setMallId(getIntent().getStringExtra("mallId"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }
    }

    /** Shows the fragment as the whole screen; a restored activity keeps the one it had. */
    protected void showFragment(Bundle savedInstanceState, Fragment fragment) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    /** The fragment class with these arguments. */
    protected static Fragment withArgs(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        return fragment;
    }
}
