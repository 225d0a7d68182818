/*
 * MLException subtype for payment errors; both constructors pass the message, and optionally a
 * code, straight to the superclass.
 */
package app.pay;

import com.maxleap.exception.MLException;

public class PayException extends MLException {
    public PayException(String theMessage) {
        super(theMessage);
    }

    public PayException(int theCode, String theMessage) {
        super(theCode, theMessage);
    }
}
