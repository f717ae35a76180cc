/*
 * Contract for payment stats: supplies the payment number and receives its stats.
 */
package com.elmetia.mchsys.view;

import com.elmetia.mchsys.bean.PaymentStats;

public interface PaymentStatsView extends BaseView {
    String getPaymentNo();

    void showPaymentStats(PaymentStats stats);
}
