/*
 * Listener interface with a refresh callback and a load-more callback.
 */
package com.dream.listView;

public interface XViewListener {
    public void onRefresh();

    public void onLoadMore();
}
