// Plain stand-in for the Aliyun number auth SDK's internal monitor record (com.mobile.auth.d.c_2).
package com.mobile.auth.d;

public class c_2 extends d_2 {
}
