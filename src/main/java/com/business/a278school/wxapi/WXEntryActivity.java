/*
 * Inherits all of its behaviour from WXCallbackActivity and adds nothing.
 */
package com.business.a278school.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
