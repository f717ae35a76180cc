/*
 * Requests payment statistics for the payment number from the view. On code 1001 it passes
 * parkingApi.paymentStats back to the view; otherwise it shows the message as a toast.
 */
package com.elmetia.mchsys.presenter;

import com.android.utils.DateUtils;
import com.elmetia.mchsys.view.PaymentStatsView;
import com.elmetia.mchsys.manager.ParkingManager;
import com.elmetia.mchsys.manager.UserApiManager;

public class PaymentStatsPresenter extends BasePresenter{

	private PaymentStatsView view;
	private UserApiManager userApi = new UserApiManager();
	private ParkingManager parkingApi = new ParkingManager();
	
	public PaymentStatsPresenter(PaymentStatsView view) {
		super(view);
		this.view = view;
	}

	public void loadPaymentStats() {
		String no = view.getPaymentNo();
		// Start and end are both today's date in DateUtils.DATE_FORMAT, so the query covers only
		// the current day.
		String start = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.DATE_FORMAT);
		String end = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.DATE_FORMAT);
		parkingApi.queryPaymentStats(no, start, end, new ResponseHandler("getPaymentStats"));
	}

	@Override
	void onResult(String tag, int code, String msg) {
		if("getPaymentStats".equals(tag)) {
			// Loading is dismissed before the code is checked, for success and failure alike.
			view.dismissLoading();
			if(code == 1001) {
				view.showPaymentStats(parkingApi.paymentStats);
			} else {
				view.showToast(msg);
			}
		}
	}

}
