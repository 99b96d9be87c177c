/*
 * Serializable settings object holding update-prompt text and flags, ad switches, a service
 * number, a client id and a keyword filter, each behind a plain getter and setter. Fields start at
 * fixed defaults, so an untouched instance reports no forced or shown update, showAD and
 * tubeDownload true, and null promotion and VIP strings. GooglePlayHelper reads the promotion
 * title, message, package id and forced flag from it to build the update dialog.
 */
package com.raltebex.gramophone.ads;

import java.io.Serializable;

public class MusicUpdate implements Serializable {

    private String promotionTitle = null;
    private String promotionMsg = null;
    /**
     * GooglePlayHelper.showUpdateDialog passes this as the package name to open in the store; it
     * is null until set.
     */
    private String promotionID = null;
    private boolean forcedUpdate = false;
    private boolean showUpdate = false;
    private boolean tubeDownload = true;
    private String vipID = null;
    private boolean showAD = true;
    /**
     * Defaults to 4; how the number becomes a chance is left to callers, since this class only
     * stores it.
     */
    private int showAdProbability = 4;
    private String jamendoID = "YOUR_JAMENDO_CLIENT_ID";
    private int service = 8;
    /**
     * Held as one hyphen-separated string; this class never splits or checks it.
     */
    private String keywordFilter = "erock-manuelcarrasco-ozuna-rosal\u00eda-yoxti-\u043e\u043b\u0447\u0430\u043d\u0438\u0435-\u0435\u0432\u0430\u043f\u043e\u043b\u044c\u043d\u0430-\u043f\u043e\u0451\u0442\u043b\u044e\u0431\u043e\u0432\u044c-\u043f\u043e\u043b\u044c\u043d\u0430-melendi-paapi-aaipa-tips-kismatkonnection";

    public String getJamendoID() {
        return jamendoID;
    }

    public String getKeywordFilter() {
        return keywordFilter;
    }

    public String getPromotionID() {
        return promotionID;
    }

    public String getPromotionMsg() {
        return promotionMsg;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public int getService() {
        return service;
    }

    public int getShowAdProbability() {
        return showAdProbability;
    }

    public String getVipID() {
        return vipID;
    }

    public boolean isForcedUpdate() {
        return forcedUpdate;
    }

    public boolean isShowAD() {
        return showAD;
    }

    public boolean isShowUpdate() {
        return showUpdate;
    }

    public boolean isTubeDownload() {
        return tubeDownload;
    }

    public void setForcedUpdate(boolean forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setJamendoID(String jamendoID) {
        this.jamendoID = jamendoID;
    }

    public void setKeywordFilter(String keywordFilter) {
        this.keywordFilter = keywordFilter;
    }

    public void setPromotionID(String promotionID) {
        this.promotionID = promotionID;
    }

    public void setPromotionMsg(String promotionMsg) {
        this.promotionMsg = promotionMsg;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public void setService(int service) {
        this.service = service;
    }

    public void setShowAD(boolean showAD) {
        this.showAD = showAD;
    }

    public void setShowAdProbability(int showAdProbability) {
        this.showAdProbability = showAdProbability;
    }

    public void setShowUpdate(boolean showUpdate) {
        this.showUpdate = showUpdate;
    }

    public void setTubeDownload(boolean tubeDownload) {
        this.tubeDownload = tubeDownload;
    }

    public void setVipID(String vipID) {
        this.vipID = vipID;
    }
}
