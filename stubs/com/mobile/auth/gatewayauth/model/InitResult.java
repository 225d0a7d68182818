// Plain stand-in for Aliyun number auth's InitResult (com.mobile.auth.gatewayauth.model): whether this device
// can sign in with one key.
package com.mobile.auth.gatewayauth.model;

public class InitResult {
    private final boolean can4GAuth;

    public InitResult(boolean can4GAuth) {
        this.can4GAuth = can4GAuth;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }
}
