/*
 * A latitude and longitude pair held as public mutable doubles that start at 0.0.
 */
package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class DistScope implements Serializable {
    public double latitude;
    public double longitude;
}
