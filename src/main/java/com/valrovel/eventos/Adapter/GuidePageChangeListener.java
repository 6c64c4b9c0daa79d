/*
 * Keeps a row of page-indicator dots in step with a ViewPager. When a page is selected, the dot at
 * that index gets the white circle and every other dot the grey one. Scroll events are ignored.
 */
package com.valrovel.eventos.Adapter;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.valrovel.eventos.R;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    private ImageView[] imageViews;

    public GuidePageChangeListener(ImageView[] imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * The index must be within imageViews. For example, with 3 dots and index 1, dots 0 and 2 turn
     * grey and dot 1 turns white.
     */
    @Override
    public void onPageSelected(int index) {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[index].setBackgroundResource(R.drawable.circle_white);
            if (index != i) {
                imageViews[i].setBackgroundResource(R.drawable.circle_grey);
            }
        }
    }

}
