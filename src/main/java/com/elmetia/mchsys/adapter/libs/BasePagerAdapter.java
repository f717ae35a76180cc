/*
 * Empty generic PagerAdapter base that adds no members, so subclasses still implement every
 * PagerAdapter method.
 */
package com.elmetia.mchsys.adapter.libs;

import android.support.v4.view.PagerAdapter;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

}
