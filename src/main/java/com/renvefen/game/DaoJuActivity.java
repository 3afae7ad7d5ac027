package com.renvefen.game;

/**
 * The battle lobby, opened from the main menu, after a forced exit and from a result's "again".
 */
public class DaoJuActivity extends MyBaseActivity {
}
