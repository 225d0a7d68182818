package app.pay;

import com.maxleap.MLCallback;
import com.maxleap.exception.MLException;

/**
 * Callback for a pay request.
 */
public abstract class PayCallback extends MLCallback<String> {
    /**
     * Called when the pay request is complete.
     *
     * @param payCode The result of the request.
     * @param e       The exception raised by the request, or null if it succeeded.
     */
    abstract public void done(String payCode, MLException e);

    /**
     * Final, so subclasses cannot change how results arrive. The result and error always reach
     * done unchanged.
     */
    final public void internalDone(String result, MLException e) {
        done(result, e);
    }
}
