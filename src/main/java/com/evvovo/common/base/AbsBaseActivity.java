/*
 * Sets up each screen from subclass hooks and ties it to RxBus and PermissionManager across the
 * activity lifecycle. Subclasses override the hooks below rather than onCreate. setupView runs
 * after setContentView, so findViewById works inside it.
 */
package com.evvovo.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.hwangjr.rxbus.RxBus;

import org.evvovo.common.permissions.PermissionManager;

/**
 * Base of the app's screens: the bindTitleView() layout above the bindContentView() layout (0 means
 * none), then setupView. A screen whose initRxBus() is true is registered on RxBus while it lives.
 */
public abstract class AbsBaseActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the layout is built. onDestroy checks initRxBus() again, so it
        // must give the same answer both times or register and unregister will not pair up.
        if (initRxBus()) {
            RxBus.get().register(this);
        }
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Each layout is inflated with rootView as its parent, so it is attached at once and
        // stacked in this order: title, then content.
        for (int layout : new int[]{bindTitleView(), bindContentView()}) {
            if (layout != 0) {
                getLayoutInflater().inflate(layout, rootView);
            }
        }
        setContentView(rootView);
        setupView(rootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so the activity started last is the one PermissionManager asks
        // permissions from.
        PermissionManager.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (initRxBus()) {
            RxBus.get().unregister(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer so that a pending PermissionManager request gets its
        // callback.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected boolean initRxBus() {
        return false;
    }

    protected int bindTitleView() {
        return 0;
    }

    protected int bindContentView() {
        return 0;
    }

    protected void setupView(View rootView) {
    }

    protected Activity getThisContext() {
        return this;
    }
}
