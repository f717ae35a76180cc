/*
 * An empty serializable type with no fields or behaviour.
 */
package com.elmetia.mchsys.helper.libs.sv;

import java.io.Serializable;

public class ShadowProperty implements Serializable {
}
