package com.ixdelin.mobile.module.cms.activities;

import app.cms3.CmsBaseActivity;

public class CmsTypeActivity extends CmsBaseActivity {
}
