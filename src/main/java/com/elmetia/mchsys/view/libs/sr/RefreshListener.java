/*
 * Callback contract with one method, implemented by whoever loads the next page.
 */
package com.elmetia.mchsys.view.libs.sr;

/**
 * Told when the list has been scrolled to its end and the next page is wanted.
 */
public interface RefreshListener {
    void onLoadMore();
}
