/*
 * One callback per execute call, given the answer text or null.
 */
package task;

/**
 * Takes a request's answer on the main thread: the answer text, or null when the request failed.
 */
public interface TaskCallback {
	void onResult(String result);
}
