/*
 * Empty class with no fields or methods; nothing in the code shown uses it.
 */
package com.elmetia.mchsys.manager;

public class UserApiManager {
}
