// Plain stand-in for the CMCC one-key sign-in SDK's AuthThemeConfig (com.cmic.sso.sdk): the look of its sign-in page.
package com.cmic.sso.sdk;

public class AuthThemeConfig {
}
