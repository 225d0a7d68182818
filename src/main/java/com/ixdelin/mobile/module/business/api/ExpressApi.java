package com.ixdelin.mobile.module.business.api;

public class ExpressApi {
}
