/*
 * A RequestTask that also carries type, so whoever handles the answer can read back which list was
 * asked for.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Loads a store's goods list; type is the list asked for ("NEWGOOD" or "GLIST").
 */
public class FavoriteTask extends RequestTask {
	public final String type;

	public FavoriteTask(String message, Context context, ViewGroup parent, String type, String request, boolean needCache) {
		super(message, context, parent, request, false, needCache);
		this.type = type;
	}
}
