package com.ixdelin.mobile.module.feed.models;

import java.io.Serializable;

public class Comment implements Serializable {
}
