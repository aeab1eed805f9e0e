/*
 * A RequestTask with no forced dialog and no cached answer; a message still shows one.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

public class OrderStatusTask extends RequestTask {
	public OrderStatusTask(String message, Context context, ViewGroup parent, String request) {
		super(message, context, parent, request, false, false);
	}
}
