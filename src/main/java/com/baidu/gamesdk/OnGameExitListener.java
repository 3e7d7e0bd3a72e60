package com.baidu.gamesdk;

/**
 * Told when the player confirms the exit dialog.
 */
public interface OnGameExitListener {
    void onGameExit();
}
