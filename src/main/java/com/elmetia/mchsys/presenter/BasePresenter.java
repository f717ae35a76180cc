/*
 * Base for presenters that send tagged requests and receive their results through the inner
 * ResponseHandler. A success calls onStart and then onResult with code 1001. A failure reaches
 * onResult with its own code, except 401, which shows the session-expired prompt on the view once
 * per presenter and is not forwarded.
 */
package com.elmetia.mchsys.presenter;

import android.content.Context;

import com.elmetia.mchsys.view.BaseView;
import com.elmetia.mchsys.callback.RequestCallback;
import com.elmetia.mchsys.helper.NavigationHelper;

abstract public class BasePresenter {
	public boolean needsRelogin = true;
	private BaseView sessionView;

	public BasePresenter (BaseView sessionView) {
		this.sessionView = sessionView;
	}

	abstract void onResult(String tag, int code, String msg);

	public Context getContext() {
		return NavigationHelper.getInstance().getContext();
	}

	protected void onStart(String tag) {

	}

	class ResponseHandler implements RequestCallback {

		/**
		 * Lets one presenter tell its requests apart, since every handler feeds into the same
		 * onResult.
		 */
		String tag;

		public ResponseHandler(String tag) {
			this.tag = tag;
		}

		@Override
		public void onSuccess() {
			onStart(tag);
			onResult(tag, 1001, "网络处理成功");
		}

		@Override
		public void onFailure(int code, String msg) {
			handleResponse(tag, code, msg);
		}

	}

	private void handleResponse(String tag, int code, String msg) {
		switch (code) {
			case 401:
				// session expired: notify the view only once
				synchronized(this) {
					if(needsRelogin) {
						sessionView.showLoginExpired();
						needsRelogin = false;
					}
				}
				break;
			default:
				onResult(tag, code, msg);
				break;
		}
	}
}
