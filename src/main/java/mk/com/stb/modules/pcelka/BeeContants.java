/*
 * Shared constants for the bee module: mail details for sending game and colouring pictures, and
 * one game setting.
 */
package mk.com.stb.modules.pcelka;

import java.io.File;

import mk.com.stb.MyApp;

public interface BeeContants {
    public static final String MAIL_GAME_ADDRESS = "mail@store.example";
    public static final String MAIL_GAME_SUBJECT = "igra";
    public static final String MAIL_GAME_MESSAGE = "slika od igra";
    public static final String MAIL_GAME_FILE_NAME = "pcelka-igra";

    public static final String MAIL_COLOR_ADDRESS = "mail@store.example";
    public static final String MAIL_COLOR_SUBJECT = "boenka";
    public static final String MAIL_COLOR_MESSAGE = "slika od boenka";
    /**
     * This is not a compile-time constant, because it calls MyApp.getInstance() when the interface
     * is first initialised, so the application instance must exist by then. The game path below
     * reuses the same directory.
     */
    public static final String MAIL_COLOR_FILE_PATH = MyApp.getInstance().getPersonalDirectory() + File.separator;
    public static final String MAIL_GAME_FILE_PATH = MAIL_COLOR_FILE_PATH;
    public static final String MAIL_COLOR_FILE_NAME = "pcelka-boenka";

    public static final int SHOW_ZAJAK_AT = 4; // defines at when the zajak will be showed in the game
}
