/*
 * Handles WeChat callbacks through ShareSDK's WechatHandlerActivity. A message request from WeChat
 * brings up the app's launcher activity, and a shown message carrying an app-extend object has its
 * extra info displayed as a short toast.
 */
package com.eltario.unite.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
	
    /**
     * The intent comes from the package manager's launch intent for this app's own package.
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        //从微信启动应用
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(launchIntent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        //显示微信消息中的附加信息
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            // Only WXAppExtendObject payloads are shown; any other media type, or a null message,
            // does nothing.
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
           }
    }

}
