/*
 * Callback that a query view calls after it expands, passing in that view.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.widget;

public interface OnShownListener {
    void afterShown(IQueryView queryView);
}
