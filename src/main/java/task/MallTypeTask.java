/*
 * A RequestTask where the caller chooses whether a loading dialog shows; its answers are never
 * cached.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

public class MallTypeTask extends RequestTask {
	public MallTypeTask(String message, Context context, ViewGroup parent, String request, boolean showIndicator) {
		super(message, context, parent, request, showIndicator, false);
	}
}
