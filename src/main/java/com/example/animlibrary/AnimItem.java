package com.example.animlibrary;

/**
 * What to play (item) and which player class plays it.
 */
public class AnimItem {

    public Class<? extends AnimPlayer> playerClass;

    public Object item;

    public AnimItem(Class<? extends AnimPlayer> playerClass, Object item) {
        this.playerClass = playerClass;
        this.item = item;
    }
}
