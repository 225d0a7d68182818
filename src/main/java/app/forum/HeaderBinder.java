/*
 * Wires a forum header inside a given root view when bind is called: the toolbar title from string
 * resources, a search button that opens SearchActivity, and a login entry that hands off to
 * LoginNavigator's visitor check. Unlike the home page toolbar, it sets no action bar and no back
 * navigation, and nothing is wired until bind runs.
 */
package app.forum;

import app.util.LoginNavigator;
import app.util.TitleHelper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixdelin.mobile.module.forum.activities.SearchActivity;

import forum.res.BoolRes;
import forum.res.IdRes;
import forum.res.StringRes;

public class HeaderBinder {
    private View rootView;
    private Context context;

    public HeaderBinder(Context context, View rootView){
        this.context = context;
        this.rootView = rootView;
    }

    public void bind(){
        setupToolbar(rootView);

        rootView.findViewById(IdRes.login_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNavigator.loginWithVisitorCheck(context);
            }
        });


    }

    private void setupToolbar(View rootView) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(IdRes.toolbar);
        TextView title = (TextView) toolbar.findViewById(IdRes.toolbar_title);
        TitleHelper.applyTitleForContext(context, title, BoolRes.toolbar_title_flag, StringRes.forum_title, StringRes.forum_title_alt);
        toolbar.findViewById(IdRes.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SearchActivity.class));
            }
        });
    }
}
