package com.evvovo.constellation.launch;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that, with the infinite loop on, goes round both ways: its positions run far past the
 * adapter's count and position % count shows the page. getCurrentItem and setCurrentItem speak in
 * the adapter's own pages.
 */
public class CycleViewPager extends ViewPager {
    /**
     * Rounds on each side of the start, more than any swiping reaches.
     */
    private static final int ROUNDS = 1000;

    private PagerAdapter mAdapter;
    private boolean mInfiniteLoop;

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        mInfiniteLoop = infiniteLoop;
        super.setAdapter(infiniteLoop ? new LoopAdapter() : mAdapter);
        if (infiniteLoop) {
            super.setCurrentItem(ROUNDS * mAdapter.getCount(), false);
        }
    }

    @Override
    public int getCurrentItem() {
        return mInfiniteLoop ? super.getCurrentItem() % mAdapter.getCount() : super.getCurrentItem();
    }

    /**
     * An item below the count is a page of the adapter, shown in the round on screen; ViewPager's
     * own calls pass positions, which are far above it.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mInfiniteLoop && item < mAdapter.getCount()) {
            item += super.getCurrentItem() - getCurrentItem();
        }
        super.setCurrentItem(item, smoothScroll);
    }

    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2 * ROUNDS * mAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, position % mAdapter.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAdapter.destroyItem(container, position % mAdapter.getCount(), object);
        }
    }
}
