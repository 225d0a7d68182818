// Plain stand-in for the Aliyun number auth SDK's internal base of its monitor records (com.mobile.auth.d.d_2).
package com.mobile.auth.d;

public class d_2 {
}
