/*
 * A token string with its permission list, the same pair of fields User holds as token and
 * permissions; copying between them is left to callers.
 */
package com.elmetia.mchsys.bean;

import java.io.Serializable;
import java.util.List;

public class Token implements Serializable {
    private String token;
    private List<String> permissions;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}
