package com.ixdelin.mobile.module.common.widget.magicindicator;

/**
 * What a MagicIndicator shows: a navigator (a View) that follows the pager's page changes.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
