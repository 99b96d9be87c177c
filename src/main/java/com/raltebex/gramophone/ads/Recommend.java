/*
 * Serializable record of an icon URL, title, description, package name and show flag, each behind
 * a plain getter and setter; the strings start null and the flag false.
 */
package com.raltebex.gramophone.ads;

import java.io.Serializable;

public class Recommend implements Serializable {
   private String icon_url = null;
   private String title = null;
   private String description = null;
   private String package_name = null;
   private boolean isShow = false;

    public String getDescription() {
        return description;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
