/*
 * Pager adapter for the launch screen that shows one picture per sign. Each page is a fresh
 * ImageView, built when the pager asks for it and removed when the pager lets it go.
 */
package com.evvovo.constellation.launch;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvovo.constellation.R;

public class LaunchPageAdapter extends PagerAdapter {
    /**
     * Kept in the same sign order as ResConstants, Aries first. getCount follows its length.
     */
    private static final int[] PICTURE = {R.drawable.launch_aries, R.drawable.launch_taurus,
            R.drawable.launch_gemini, R.drawable.launch_cancer, R.drawable.launch_leo,
            R.drawable.launch_virgo, R.drawable.launch_libra, R.drawable.launch_scorpio,
            R.drawable.launch_sagittarius, R.drawable.launch_capricorn, R.drawable.launch_aquarius,
            R.drawable.launch_pisces};

    @Override
    public int getCount() {
        return PICTURE.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the view itself, so identity is the whole
        // test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(container.getContext());
        // position must lie between 0 and 11. A looping wrapper must reduce it before calling.
        page.setImageResource(PICTURE[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem so that pages do not pile up in the container.
        container.removeView((View) object);
    }
}
