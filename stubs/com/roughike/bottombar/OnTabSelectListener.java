/*
 * Small working replacement for the BottomBar library (not served), with the members this app
 * calls only.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
