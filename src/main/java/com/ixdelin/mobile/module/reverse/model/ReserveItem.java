package com.ixdelin.mobile.module.reverse.model;

import java.io.Serializable;

/**
 * A bookable reserve item as the server lists it (MallApi.loadReservesByTag). The reserve screens
 * that read its fields are not built yet; they add the fields they read.
 */
public class ReserveItem implements Serializable {
}
