package com.ixdelin.mobile.module.im.models;

/**
 * The body the IM server takes for a friend request or a group invitation; the caller fills it.
 */
public class AddRequest {
}
