/*
 * A RequestTask where the caller chooses caching; the dialog shows only with a non-empty message.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

public class StoreInfoTask extends RequestTask {
	public StoreInfoTask(String message, Context context, ViewGroup parent, String request, boolean needCache) {
		super(message, context, parent, request, false, needCache);
	}
}
