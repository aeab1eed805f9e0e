/*
 * A RequestTask that also carries type for the answer's handler; the caller picks the dialog and
 * nothing is cached.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

public class ShopListTask extends RequestTask {
	/** The list asked for: "1" the brand street, else the shop type sent. */
	public final String type;

	public ShopListTask(String message, Context context, ViewGroup parent, String request, String type, boolean showIndicator) {
		super(message, context, parent, request, showIndicator, false);
		this.type = type;
	}
}
