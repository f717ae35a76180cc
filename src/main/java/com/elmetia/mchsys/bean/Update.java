/*
 * An offered app version: display string ver, integer build, note, download url, md5_hash and a
 * force flag. needUpdate compares only build, never ver.
 */
package com.elmetia.mchsys.bean;

import com.android.utils.AppUtils;
import com.elmetia.mchsys.MyApplication;
import java.io.Serializable;

public class Update implements Serializable {
    private String ver;
    private int build;
    private String note;
    private String url;
    private String md5_hash;
    private boolean force;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5_hash() {
        return md5_hash;
    }

    public void setMd5_hash(String md5_hash) {
        this.md5_hash = md5_hash;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /** True when the offered build is newer than the installed one. */
    public boolean needUpdate() {
        // Reads the installed version code through MyApplication's instance, so
        // Application.onCreate must have run; build 12 against an installed 12 gives false, and 13
        // gives true.
        return build > AppUtils.getVersionCode(MyApplication.getInstance());
    }

}
