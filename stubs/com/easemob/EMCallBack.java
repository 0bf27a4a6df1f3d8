package com.easemob;

/**
 * Stand-in for the easemob chat SDK's callback (the chat service can't be had here): the result of a
 * call to the local stand-in chat manager.
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
