package com.evvovo.constellation.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvovo.constellation.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Fills and clears the four rating fields of a TodayTopLayer.
 */
public class TodayTopLayer_ViewBinding implements Unbinder {
  private TodayTopLayer target;

  /**
   * The layer is itself the view tree the bars are looked up in.
   */
  @UiThread
  public TodayTopLayer_ViewBinding(TodayTopLayer target) {
    this(target, target);
  }

  @UiThread
  public TodayTopLayer_ViewBinding(TodayTopLayer target, View source) {
    this.target = target;

    // Throws if a bar is missing from the layout or is not a MaterialRatingBar.
    target.mRatingLove = Utils.findRequiredViewAsType(source, R.id.today_love_rating, "field 'mRatingLove'", MaterialRatingBar.class);
    target.mRatingHealth = Utils.findRequiredViewAsType(source, R.id.today_health_rating, "field 'mRatingHealth'", MaterialRatingBar.class);
    target.mRatingCareer = Utils.findRequiredViewAsType(source, R.id.today_career_rating, "field 'mRatingCareer'", MaterialRatingBar.class);
    target.mRatingMood = Utils.findRequiredViewAsType(source, R.id.today_mood_rating, "field 'mRatingMood'", MaterialRatingBar.class);
  }

  /**
   * May run once only; a second call throws because target has already been set to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    TodayTopLayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingLove = null;
    target.mRatingHealth = null;
    target.mRatingCareer = null;
    target.mRatingMood = null;
  }
}
