/*
 * Screen contract for applying the user's permissions and showing an available update.
 */
package com.elmetia.mchsys.view;

import com.elmetia.mchsys.bean.Update;

public interface UpdateView extends BaseView {
    void applyPermissions();

    void showUpdate(Update update);
}
