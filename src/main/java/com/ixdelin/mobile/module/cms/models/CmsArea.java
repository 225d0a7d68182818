/*
 * An empty serializable type with no fields, constructor or behaviour.
 */
package com.ixdelin.mobile.module.cms.models;

import java.io.Serializable;

public class CmsArea implements Serializable {
}
