/*
 * An empty serializable type that the allCategories call deserializes into.
 */
package com.ixdelin.mobile.module.cms.models;

import java.io.Serializable;

public class AllCategories implements Serializable {
}
