/*
 * Callback through which a NetBean result is handed to its caller.
 */
package com.elmetia.mchsys.callback.net;

import com.elmetia.mchsys.bean.NetBean;

public interface NetBeanCallback {
	void onResult(NetBean netBean);
}
