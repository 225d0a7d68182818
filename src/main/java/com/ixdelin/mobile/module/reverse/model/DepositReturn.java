package com.ixdelin.mobile.module.reverse.model;

/** The progress of a deposit return; no screen reads its fields yet. */
public class DepositReturn {
}
