/*
 * Sends a plain-text share. The text and url, joined by one space, form the body, and the title is
 * both the subject and the chooser's heading.
 */
package share;

import android.content.Context;
import android.content.Intent;

public class ShareHelper {
	/** Offers the platform's send chooser with title, text and url. */
	public static void share(Context context, String title, String text, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		context.startActivity(Intent.createChooser(send, title));
	}
}
