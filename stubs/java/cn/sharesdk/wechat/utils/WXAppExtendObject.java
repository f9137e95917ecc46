/* Stand-in for WeChat's WXAppExtendObject: an app message's extra information. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

	public String extInfo;
}
