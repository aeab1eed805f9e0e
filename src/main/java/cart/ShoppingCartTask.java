/*
 * A RequestTask that passes its four arguments on, with both flags set to false.
 */
package cart;

import android.content.Context;
import android.view.ViewGroup;

import task.RequestTask;

public class ShoppingCartTask extends RequestTask {
	public ShoppingCartTask(String message, Context context, ViewGroup parent, String request) {
		super(message, context, parent, request, false, false);
	}
}
