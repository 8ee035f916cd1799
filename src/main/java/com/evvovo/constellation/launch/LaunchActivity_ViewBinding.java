package com.evvovo.constellation.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.evvovo.constellation.R;

/**
 * Binds LaunchActivity's views and its four click handlers; each listener view is kept so unbind
 * can detach it.
 */
public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  private View leftChangeView;
  private View rightChangeView;
  private View startView;
  private View unKnowView;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // An activity looks up its views through the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type.
    target.mLaunchViewPager = Utils.findRequiredViewAsType(source, R.id.launch_view_pager, "field 'mLaunchViewPager'", CycleViewPager.class);
    target.mTvNameView = Utils.findRequiredViewAsType(source, R.id.launch_constellation_tv_title, "field 'mTvNameView'", TextView.class);
    target.mTvDateView = Utils.findRequiredViewAsType(source, R.id.launch_constellation_tv_date, "field 'mTvDateView'", TextView.class);
    target.mTvTitleView = Utils.findRequiredViewAsType(source, R.id.common_tv_title, "field 'mTvTitleView'", TextView.class);
    target.mLottieView = Utils.findRequiredViewAsType(source, R.id.launch_lottie_view, "field 'mLottieView'", LottieAnimationView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.launch_change_iv_left, "method 'onChangeLeftClick'");
    leftChangeView = view;
    // The debouncing listener drops a second click that comes before the first has been
    // dispatched, so one tap doesn't switch pages or start Home twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLeftClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.launch_change_iv_right, "method 'onChangeRightClick'");
    rightChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.launch_btn_start, "method 'onStartClick'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.launch_btn_un_know, "method 'onUnKnowClick'");
    unKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnKnowClick(p0);
      }
    });
  }

  /**
   * May run once only; a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLaunchViewPager = null;
    target.mTvNameView = null;
    target.mTvDateView = null;
    target.mTvTitleView = null;
    target.mLottieView = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    leftChangeView.setOnClickListener(null);
    leftChangeView = null;
    rightChangeView.setOnClickListener(null);
    rightChangeView = null;
    startView.setOnClickListener(null);
    startView = null;
    unKnowView.setOnClickListener(null);
    unKnowView = null;
  }
}
