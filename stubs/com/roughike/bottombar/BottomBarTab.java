/*
 * Small working replacement for the BottomBar library (not served), with the members this app
 * calls only.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A tab that shows its title; the selected one is lighter, with dark text. */
public class BottomBarTab extends TextView {
    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? Color.rgb(165, 214, 167) : Color.rgb(27, 94, 32));
        setTextColor(selected ? Color.BLACK : Color.WHITE);
    }
}
