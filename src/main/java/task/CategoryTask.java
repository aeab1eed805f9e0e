/*
 * A RequestTask where the caller chooses caching; the dialog shows only with a non-empty message.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

public class CategoryTask extends RequestTask {
	public CategoryTask(String message, Context context, ViewGroup parent, String request, boolean needCache) {
		super(message, context, parent, request, false, needCache);
	}
}
