package org.evvovo.common.base;

import io.reactivex.observers.DisposableObserver;

import org.evvovo.common.utils.LogUtils;

/**
 * Observer of a request whose result nobody reads; an error is only logged.
 */
public class DefaultObserver<T> extends DisposableObserver<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("DefaultObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
