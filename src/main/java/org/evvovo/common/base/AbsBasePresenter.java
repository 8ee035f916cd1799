/*
 * Holds a presenter's view and its Rx subscriptions. onDestroy disposes every registered
 * subscription and drops the view.
 */
package org.evvovo.common.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class AbsBasePresenter<V extends IBaseView> {
    protected V mView;
    private final CompositeDisposable mSubscriptions = new CompositeDisposable();

    public void attachView(V view) {
        mView = view;
    }

    /**
     * Once onDestroy has run, the composite disposes any newly added disposable at once.
     */
    protected void registerSub(Disposable disposable) {
        mSubscriptions.add(disposable);
    }

    public void onDestroy() {
        mSubscriptions.dispose();
        mView = null;
    }
}
