/*
 * Adapts an RxJava Observer so subclasses implement only two hooks. Each emitted item goes to
 * handleResult; an error is logged with its message and then passed to handleError. Subscription
 * and completion do nothing.
 */
package app.api3;

import app.util.MessageUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        MessageUtil.logTrace("onError : " + e.getMessage());
        handleError(e);
    }

    @Override
    public void onComplete() {}

    @Override
    public void onNext(T t) {
        handleResult(t);
    }

    public abstract void handleError(Throwable e);

    public abstract void handleResult(T t);
}
