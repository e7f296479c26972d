// Stand-in for EasySwipeMenuLayout (com.github.anzaizai, JitPack only, not served here): a row whose
// first child is its content and whose other children are the menu that a left swipe reveals.
// Here there is no swipe: the menu stays beside the content while left swipes are allowed, and is
// hidden while they are not.
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EasySwipeMenuLayout extends LinearLayout {

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(canLeftSwipe ? VISIBLE : GONE);
        }
    }
}
