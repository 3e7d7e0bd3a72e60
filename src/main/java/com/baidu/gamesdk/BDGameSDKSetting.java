package com.baidu.gamesdk;

/**
 * What BDGameSDK.init needs: the app's id and key, the server to use and the screen orientation.
 */
public class BDGameSDKSetting {

    /** DEBUG uses the debug server address of the settings, RELEASE the release one. */
    public enum Domain {
        DEBUG, RELEASE
    }

    public enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    private int appId;
    private String appKey;
    private Domain domain = Domain.RELEASE;
    private Orientation orientation = Orientation.PORTRAIT;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public int getAppID() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public Domain getDomain() {
        return domain;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
