package com.welbelix.h5.nativesdk.core;

import com.welbelix.fusionsdk.entity.GameRoleInfo;

/**
 * The H5 layer's state: the role the player plays now (null until the game sets one).
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private GameRoleInfo currentRole;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public GameRoleInfo getCurrentRole() {
        return currentRole;
    }

    public void setCurrentRole(GameRoleInfo role) {
        this.currentRole = role;
    }
}
