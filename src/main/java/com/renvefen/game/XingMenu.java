/*
 * Declares an empty class in the game package with no members.
 */
package com.renvefen.game;

public class XingMenu {
}
