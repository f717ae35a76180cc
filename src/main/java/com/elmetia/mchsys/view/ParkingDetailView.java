/*
 * Contract for parking detail: supplies the ticket and receives its detail.
 */
package com.elmetia.mchsys.view;

import com.elmetia.mchsys.bean.ParkingDetail;

public interface ParkingDetailView extends BaseView {
    String getTicket();

    void showParkingDetail(ParkingDetail detail);
}
