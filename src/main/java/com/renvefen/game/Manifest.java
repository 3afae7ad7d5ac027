/*
 * Declares the app's custom push-message permission name as a constant.
 */
package com.renvefen.game;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.renvefen.game.permission.JPUSH_MESSAGE";
    }
}
