/*
 * An empty class that declares no fields or methods.
 */
package com.ixdelin.mobile.module.product.models;

public class ActiveBlock {
}
