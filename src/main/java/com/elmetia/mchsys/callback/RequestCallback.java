/*
 * Result callback for a request: onSuccess carries no data, and onFailure gets a code and a
 * message.
 */
package com.elmetia.mchsys.callback;

public interface RequestCallback {
	public void onSuccess();
	public void onFailure(int code, String msg);
}
