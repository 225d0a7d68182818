/*
 * An empty serializable type sent as the body of the categories update.
 */
package com.ixdelin.mobile.module.cms.models;

import java.io.Serializable;

public class CategoryData implements Serializable {
}
