/*
 * Callbacks for tab page scrolling, selection and scroll state, and for resetting, showing or
 * hiding tabs.
 */
package forum.listener;

public interface TabPageListener {

    void onTabScrolled(int position, float posOffset, int posOffsetPixx);

    void onTabSelected(int position);

    void onTabStateChanged(int state);

    void onTabsReset();

    void onTabsShown();

    void onTabsHidden();
}
