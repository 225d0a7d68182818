package com.ixdelin.mobile.module.business.utils;

public class ProductLauncher {
}
