package com.ixdelin.mobile.module.common.models;

import java.io.Serializable;

public class MallScope implements Serializable {
}
