/*
 * The two build modes; AppConfig.buildModel fixes one of them.
 */
package com.elmetia.mchsys.bean;

public enum DevModel {
    DEBUG,
    RELEASE
}
