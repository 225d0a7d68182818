package com.ixdelin.mobile.module.forum.models;

import java.io.Serializable;

/**
 * x
 */
public class ShangPostBody implements Serializable {
}
