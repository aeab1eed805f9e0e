/*
 * A RequestTask where the caller chooses whether a loading dialog shows; its answers are never
 * cached.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

public class GoodsTask extends RequestTask {
	public GoodsTask(String message, Context context, ViewGroup parent, String request, boolean showIndicator) {
		super(message, context, parent, request, showIndicator, false);
	}
}
