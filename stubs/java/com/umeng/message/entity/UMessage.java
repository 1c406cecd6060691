// Stand-in for the Umeng push SDK's message: the fields the app reads, filled in by a test.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

	/** "notification" (shown in the tray) or "custom" (handed to the app only). */
	public String display_type = "notification";
	public String title;
	public String text;
	public String custom;
	public int builder_id;
	public Map<String, String> extra = new HashMap<String, String>();

	@Override
	public String toString() {
		return display_type + ":" + title + "/" + text + " custom=" + custom + " extra=" + extra;
	}
}
