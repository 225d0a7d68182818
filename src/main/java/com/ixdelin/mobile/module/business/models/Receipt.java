/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.ixdelin.mobile.module.business.models;

public class Receipt {
}
