/*
 * An empty serializable type with no fields, so instances carry no data.
 */
package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;

public class BalanceOutDetail implements Serializable {
}
