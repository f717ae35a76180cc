/*
 * A callback result that also carries an untyped payload object.
 */
package com.elmetia.mchsys.bean;

public class BeanResult extends CallBackResult {
    public Object bean;

    public BeanResult(int code, String msg, Object obj) {
        super(code, msg);
        this.bean=obj;
    }

}
