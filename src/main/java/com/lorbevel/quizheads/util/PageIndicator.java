/*
 * Contract for a page indicator that binds to a ViewPager, follows its page changes and can pass
 * them on to another listener.
 */
package com.lorbevel.quizheads.util;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener
{
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
