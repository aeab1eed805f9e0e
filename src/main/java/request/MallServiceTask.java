/*
 * A RequestTask with no forced loading dialog and no cached answer; a non-empty message still
 * shows one.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

public class MallServiceTask extends RequestTask {
	public MallServiceTask(String message, Context context, ViewGroup parent, String request) {
		super(message, context, parent, request, false, false);
	}
}
