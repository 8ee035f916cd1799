package com.evvovo.constellation.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvovo.constellation.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Row of four rating bars (love, health, career, mood), bound from its own inflated children.
 */
public class TodayTopLayer extends RelativeLayout {
    @BindView(R.id.today_love_rating)
    protected MaterialRatingBar mRatingLove;
    @BindView(R.id.today_health_rating)
    protected MaterialRatingBar mRatingHealth;
    @BindView(R.id.today_career_rating)
    protected MaterialRatingBar mRatingCareer;
    @BindView(R.id.today_mood_rating)
    protected MaterialRatingBar mRatingMood;

    public TodayTopLayer(Context context) {
        super(context);
    }

    public TodayTopLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TodayTopLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Call only after inflation has finished, or the bars are still null; each value goes straight
     * to its bar's setRating.
     */
    public void setItemRating(float love ,float health ,float career ,float mood){
        mRatingLove.setRating(love);
        mRatingHealth.setRating(health);
        mRatingCareer.setRating(career);
        mRatingMood.setRating(mood);
    }
}
