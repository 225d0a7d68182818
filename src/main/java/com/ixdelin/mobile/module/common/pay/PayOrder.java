package com.ixdelin.mobile.module.common.pay;

import android.app.Activity;

import com.maxleap.MLIapTransaction;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.pay.PayCallback;

/**
 * The fields every pay request shares (bill, fee in fen, subject, timeout, extras) and the channel
 * it goes through; a subclass writes them as the request's JSON.
 */
public abstract class PayOrder {
    protected final MLIapTransaction.PaySource source;
    protected final Activity activity;
    protected final String billNum;
    protected final Integer totalFee;
    protected final Map<String, String> extras;
    protected final PayCallback callback;
    protected final String subject;
    protected final Integer billTimeout;
    protected final AtomicReference<String> payChannel = new AtomicReference<>();
    protected final OnPayListener onPayListener;

    public PayOrder(MLIapTransaction.PaySource source, Activity activity, String billNum, Integer totalFee, Map<String, String> extras, PayCallback callback, String subject, int timeout, OnPayListener onPayListener) {
        this.source = source;
        this.activity = activity;
        this.billNum = billNum;
        this.totalFee = totalFee;
        this.extras = extras;
        this.callback = callback;
        this.subject = subject;
        this.billTimeout = timeout;
        this.onPayListener = onPayListener;
        if (source != null) {
            payChannel.set(source.name());
        }
    }

    /** Sends the request through the payment SDK; its answer reaches the callback. */
    public void pay(PayCallback payCallback) {
        MLIapTransaction.pay(source, buildJson(), payCallback);
    }

    protected abstract JSONObject buildJson();
}
