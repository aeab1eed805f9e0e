/*
 * A RequestTask where the caller chooses whether a loading dialog shows; its answers are never
 * cached.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

public class BuyEarlyTask extends RequestTask {
	public BuyEarlyTask(String message, Context context, ViewGroup parent, String request, boolean showIndicator) {
		super(message, context, parent, request, showIndicator, false);
	}
}
