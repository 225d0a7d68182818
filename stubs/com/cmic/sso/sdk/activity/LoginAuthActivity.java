// Plain stand-in for the CMCC one-key sign-in SDK's LoginAuthActivity (com.cmic.sso.sdk.activity): its sign-in page,
// which never opens here (one-key sign-in is unavailable).
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
