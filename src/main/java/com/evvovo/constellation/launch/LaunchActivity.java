package com.evvovo.constellation.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.evvovo.common.base.AbsBaseActivity;
import com.evvovo.constellation.R;
import com.evvovo.constellation.birthday.BirthdayActivity;
import com.evvovo.constellation.constants.ResConstants;
import com.evvovo.constellation.home.HomeActivity;
import com.evvovo.constellation.manager.LocalSetting;
import com.evvovo.feature.analysis.AnalyticsManager;
import com.google.android.gms.ads.container.activity.WatchActivity;

import org.evvovo.common.utils.AppUtils;
import org.evvovo.common.utils.DeviceUtils;

/**
 * First-run screen where the user picks a sign from a looping pager of 12 pages.
 */
public class LaunchActivity extends AbsBaseActivity implements LaunchContract.IView {
    @BindView(R.id.launch_view_pager)
    protected CycleViewPager mLaunchViewPager;
    @BindView(R.id.launch_constellation_tv_title)
    protected TextView mTvNameView;
    @BindView(R.id.launch_constellation_tv_date)
    protected TextView mTvDateView;
    @BindView(R.id.common_tv_title)
    protected TextView mTvTitleView;
    @BindView(R.id.launch_lottie_view)
    protected LottieAnimationView mLottieView;

    private LaunchPresenter mLaunchPresenter;

    @Override
    protected int bindTitleView() {
        return R.layout.common_center_title_layer;
    }

    @Override
    protected int bindContentView() {
        return R.layout.activity_launch;
    }

    public static void intentStart(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        AppUtils.launchApp(context, intent);
    }

    /**
     * Runs after setupView, so the views are bound before the device report is sent.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mLaunchPresenter = new LaunchPresenter();
        mLaunchPresenter.attachView(this);
        mLaunchPresenter.launchActive(DeviceUtils.getDeviceID());
    }

    @Override
    protected void setupView(View rootView) {
        super.setupView(rootView);
        // Binding must come first, since the setup calls below use the bound fields.
        ButterKnife.bind(this);
        setupLottie();
        setupTitleView();
        setupPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released here and set to null so a second destroy does nothing.
        if (mLaunchPresenter != null) {
            mLaunchPresenter.onDestroy();
            mLaunchPresenter = null;
        }
        if (mLottieView != null) {
            mLottieView.cancelAnimation();
        }
    }

    private void setupLottie() {
        mLottieView.setImageAssetsFolder("images");
        mLottieView.setAnimation("launch_background.json");
        mLottieView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieView.setRepeatMode(LottieDrawable.RESTART);
        mLottieView.playAnimation();
    }

    private void setupTitleView() {
        mTvTitleView.setText(R.string.launch_select_horoscope);
    }

    private void setupPager() {
        LaunchPageAdapter launchPageAdapter = new LaunchPageAdapter();
        mLaunchViewPager.setAdapter(launchPageAdapter);
        mLaunchViewPager.setInfiniteLoop(true);
        mLaunchViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The looping pager can hand out positions past 11; modulo 12 keeps them inside
                // the NAME and DATE tables, e.g. 13 becomes 1.
                setupTitle(position % 12);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * index must be 0..11; NAME and DATE are read at the same index.
     */
    private void setupTitle(int index) {
        mTvNameView.setText(ResConstants.NAME[index]);
        mTvDateView.setText(ResConstants.DATE[index]);
    }

    @OnClick(R.id.launch_change_iv_left)
    public void onChangeLeftClick(final View view) {
        int nowIndex = mLaunchViewPager.getCurrentItem();
        // Adding 12 before subtracting keeps the result from going negative: 0 gives 11, 5 gives
        // 4.
        int nextIndex = (nowIndex + 12 - 1) % 12;
        mLaunchViewPager.setCurrentItem(nextIndex, false);
    }

    @OnClick(R.id.launch_change_iv_right)
    public void onChangeRightClick(final View view) {
        int nowIndex = mLaunchViewPager.getCurrentItem();
        // Wraps forward: 11 gives 0, 4 gives 5.
        int nextIndex = (nowIndex + 1) % 12;
        mLaunchViewPager.setCurrentItem(nextIndex, false);
    }

    @OnClick(R.id.launch_btn_start)
    public void onStartClick(final View view) {
        AnalyticsManager.getInstance().onEvent(getThisContext(),
                "launch_start_click");
        // The current pager item is stored as the chosen sign before Home opens; finish drops this
        // screen from the back stack.
        int nowIndex = mLaunchViewPager.getCurrentItem();
        LocalSetting.setConstellationIndex(nowIndex);
        HomeActivity.intentStart(getThisContext());
        finish();
    }

    @OnClick(R.id.launch_btn_un_know)
    public void onUnKnowClick(final View view) {
        AnalyticsManager.getInstance().onEvent(getThisContext(),
                "launch_select_click");
        BirthdayActivity.intentStart(getThisContext());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this,WatchActivity.class));
    }
}
