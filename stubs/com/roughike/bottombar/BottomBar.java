/*
 * Small working replacement for the BottomBar library (not served), with the members this app
 * calls only.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal bar of the BottomBarTab children that its layout gives. Selecting another tab than
 * the selected one calls onTabSelected with its id; the selected one again calls onTabReSelected.
 */
public class BottomBar extends LinearLayout {
    private int selectedPosition;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultTabPosition(position);
                }
            });
            getChildAt(i).setSelected(i == selectedPosition);
        }
    }

    /** Selects the tab at position; before any listener is set, it only selects. */
    public void setDefaultTabPosition(int position) {
        boolean reselected = position == selectedPosition;
        getChildAt(selectedPosition).setSelected(false);
        getChildAt(position).setSelected(true);
        selectedPosition = position;
        int tabId = getChildAt(position).getId();
        if (!reselected && onTabSelectListener != null)
            onTabSelectListener.onTabSelected(tabId);
        if (reselected && onTabReselectListener != null)
            onTabReselectListener.onTabReSelected(tabId);
    }

    /** The new listener is told at once of the selected tab. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        listener.onTabSelected(getChildAt(selectedPosition).getId());
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }
}
