package com.ixdelin.mobile.module.reverse.model;

/** The custom form values of a booking sent to the server; no caller builds one yet. */
public class ReserveCustomUpdate {
}
