/*
 * Stand-in for ShareSDK's Platform: a share target known by name (Wechat, WechatMoments,
 * SinaWeibo, QQ, ShortMessage, Email) and the content it is given. It reaches no platform.
 */
package cn.sharesdk.framework;

public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		private String title;
		private String text;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}
}
