// Plain stand-in for an internal type of the Unicom one-key sign-in SDK (com.unicom.xiaowo.login.a_2), which the
// Aliyun SDK's Unicom carrier class only holds a field of.
package com.unicom.xiaowo.login;

public class a_2 {
}
