// Plain stand-in for the MaxLeap SDK's in-app payment MLIapTransaction (com.maxleap), which no registry serves:
// only the pay source the code names; no payment is ever made here.
package com.maxleap;

public class MLIapTransaction {
    public enum PaySource {
        ALI_APP, WX_APP, UN_APP
    }
}
