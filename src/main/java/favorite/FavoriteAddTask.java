/*
 * A RequestTask with no forced loading dialog and no cached answer; a non-empty message still
 * shows one.
 */
package favorite;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

public class FavoriteAddTask extends RequestTask {
	public FavoriteAddTask(String message, Context context, ViewGroup parent, String request) {
		super(message, context, parent, request, false, false);
	}
}
