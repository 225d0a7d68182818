/*
 * Adapts an RxJava Observer to two abstract callbacks. Each emitted value goes to handleResult,
 * and an error is logged through MessageUtil and then passed to handleError. Subscription and
 * completion are ignored, so the Disposable is not kept.
 */
package app.api;

import app.util.MessageUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResultObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
        handleResult(value);
    }

    @Override
    public void onError(Throwable e) {
        MessageUtil.logTrace("onError : " + e.getMessage());
        handleError(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void handleResult(T value);

    public abstract void handleError(Throwable throwable);
}
