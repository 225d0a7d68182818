package com.ixdelin.mobile.module.business.models;

public class BalanceOutDetail {
}
