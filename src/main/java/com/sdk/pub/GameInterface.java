package com.sdk.pub;

/**
 * What the Unity side calls: each message of the game, by type, with its argument.
 */
public interface GameInterface {
    String gameMessage(int type, String s);
}
