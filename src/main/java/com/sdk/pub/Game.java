package com.sdk.pub;

import com.unity3d.player.UnityPlayer;

/**
 * Messages from the app to the game.
 */
public class Game {

    /**
     * Adds gold (diamonds) in the game, through the same "MainMenu" object as UtilsApp's messages.
     */
    public static void addGold(int gold) {
        UnityPlayer.UnitySendMessage("MainMenu", "addGold", String.valueOf(gold));
    }
}
