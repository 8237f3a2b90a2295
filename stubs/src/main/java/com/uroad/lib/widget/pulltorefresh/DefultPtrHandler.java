// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget.pulltorefresh;

/** Called when the user pulls the list down far enough and lets go. */
public interface DefultPtrHandler {
    void onRefresh();
}
