/*
 * Adds to RefreshComponent a switch for the footer's no-more-data state.
 */
package refresh.layout;

/**
 * footer base
 */

public interface RefreshFooter extends RefreshComponent {

    boolean setNoMoreData(boolean noMoreData);
}
