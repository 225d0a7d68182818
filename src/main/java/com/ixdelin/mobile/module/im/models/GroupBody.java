package com.ixdelin.mobile.module.im.models;

/**
 * The body the IM server takes for a new group; the caller fills it.
 */
public class GroupBody {
}
