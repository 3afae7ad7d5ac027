package com.renvefen.model;

/**
 * A side-menu entry; the screens only keep an (unused) list of them.
 */
public class LeftItem {

}
