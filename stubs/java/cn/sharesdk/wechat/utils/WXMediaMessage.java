/* Stand-in for WeChat's WXMediaMessage: a message carrying a media object. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public Object mediaObject;
}
