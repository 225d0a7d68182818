// Plain stand-in for the MaxLeap SDK's in-app payment MLIapTransaction (com.maxleap), which no registry serves:
// the pay source the code names and the pay request, which this stand-in always answers unpaid.
package com.maxleap;

import com.maxleap.exception.MLException;

import org.json.JSONObject;

public class MLIapTransaction {
    public enum PaySource {
        ALI_APP, WX_APP, UN_APP
    }

    /** No payment is made here: every request ends unpaid. */
    public static void pay(PaySource source, JSONObject request, MLCallback<String> callback) {
        callback.internalDone(null, new MLException(MLException.UNPAID, "unpaid: " + request.optString("billNum")));
    }
}
