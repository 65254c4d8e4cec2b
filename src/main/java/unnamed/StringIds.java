/*
 * Names the int ids in three groups, each consumed by different calls. String ids go to
 * ScreenManager.stringAddr, which finds that line of the table in slot STRING_TABLE. Image and
 * sprite ids go to ScreenManager.loadImage, which builds the file name from them. RES_ values are
 * bit numbers for ScreenManager.setFlag and isFlagSet. StageData and Sprite compute ids by adding
 * offsets to the bases declared here.
 */
package unnamed;

/**
 * Resource ids. Strings are line numbers of the string table /menu.bin; images and sprites share
 * one numbering (the file /img&lt;id&gt;.png); RES_ are bit numbers of the resource flags.
 */
public final class StringIds {
    public static final int STRING_TABLE = 0;

    public static final int SOFTKEY_SELECT = 1;
    public static final int SOFTKEY_BACK = 2;
    public static final int SOFTKEY_CONTINUE = 3;
    public static final int SOFTKEY_YES = 4;
    public static final int SOFTKEY_NO = 5;
    public static final int SOFTKEY_EXIT = 6;
    public static final int MENU_NEW_GAME = 7;
    public static final int MENU_CONTINUE = 8;
    public static final int MENU_HELP = 9;
    public static final int MENU_OPTIONS = 10;
    public static final int MENU_EXIT = 11;
    public static final int MENU_NEXT_STAGE = 12;
    public static final int MENU_PLAY_AGAIN = 13;
    // 14 and 15 are the results messages, GameState.stringIdAfter(11, 3) and (11, 4)
    public static final int MENU_QUIT_TO_MAIN = 16;
    public static final int HELP_STORY = 17;
    public static final int HELP_CONTROLS = 18;
    public static final int HELP_TIPS = 19;
    public static final int HELP_CREDITS = 20;
    public static final int HELP_ABOUT = 21;
    public static final int SOUND_ON = 22;
    public static final int SOUND_OFF = 23;
    public static final int VIBRATION_ON = 24;
    public static final int VIBRATION_OFF = 25;
    public static final int MENU_HINT = 26;
    public static final int INTRO_TEXT_1 = 27;
    public static final int INTRO_TEXT_2 = 28;
    public static final int INTRO_TEXT_3 = 29;
    public static final int CONTROLS_TEXT = 30;
    public static final int TIPS_TEXT = 31;
    public static final int CREDITS_TEXT = 32;
    public static final int ABOUT_TEXT = 33;
    public static final int NEW_GAME_TITLE = 34;
    public static final int NEW_GAME_WARNING = 35;
    public static final int EXIT_CONFIRM_TEXT = 36;
    public static final int GOODBYE_TEXT = 37;
    public static final int STORY_INTRO_TEXT = 38;
    public static final int STORY_RESULT_TITLE = 39;
    public static final int BATTLE_RESULT_TITLE = 40;
    public static final int ALL_COMPLETE_TEXT = 41;
    public static final int CHARACTER_NONE = 42;
    public static final int CHARACTER_NONE_DESC = 43;
    public static final int CHARACTER_CURRENT_DESC = 44;
    public static final int CHARACTER_SELECT_HINT = 45;
    /** Six entries: levels 0 to 4 and the final level 5. */
    public static final int LEVEL_NAME_BASE = 46;
    /**
     * Character names run from 52 to 56 before the descriptions begin. CharacterChoiceTest finds
     * NAME_BASE and NAME_BASE + 2 once two characters are unlocked.
     */
    public static final int CHARACTER_NAME_BASE = 52;
    /**
     * Descriptions run from 57 to 61, in the same order as the names.
     */
    public static final int CHARACTER_DESC_BASE = 57;
    /**
     * Nothing declared here bounds this range from above.
     */
    public static final int UNLOCK_TITLE_BASE = 62;

    /**
     * Image ids start again at 0, so the same number names a table line or an image file depending
     * on the call that takes it.
     */
    public static final int IMG_SPLASH_1 = 0;
    public static final int IMG_SPLASH_2 = 1;
    public static final int IMG_SPLASH_3 = 2;
    public static final int IMG_TITLE = 3;
    public static final int IMG_LOGO = 4;
    public static final int IMG_LEVEL_MAP = 5;
    public static final int IMG_STORY_INTRO = 6;
    public static final int backgroundImageId = 7;
    /** Six stage backgrounds, 8 to 13. */
    public static final int IMG_STAGE_BASE = 8;
    /**
     * Ids 14 to 17 are the sheets Sprite cuts into several frames, looked up by id - SPR_ARROW;
     * sheets from SPR_SOFTKEY on are drawn as one frame.
     */
    public static final int SPR_ARROW = 14;
    public static final int SPR_PORTRAITS = 15;
    public static final int SPR_FLAG = 16;
    public static final int SPR_ICON = 17;
    public static final int SPR_SOFTKEY = 18;
    public static final int SPR_FRAME = 19;
    public static final int SPR_LEVEL_LETTER = 20;

    /**
     * Bit numbers inside a package's flag word. RES_PACKAGE, also 0, is passed as the package
     * index instead, as in init's setFlag(RES_PACKAGE, RES_FONTS).
     */
    public static final int RES_PACKAGE = 0;
    public static final int RES_BOOT = 1;
    public static final int RES_FONTS = 2;
    public static final int RES_SPLASH_1 = 3;
    public static final int RES_SPLASH_2 = 4;
    public static final int RES_SPLASH_3 = 5;
    public static final int RES_MENU = 6;
    public static final int RES_MENU_COMMON = 7;
    public static final int RES_GAME = 8;
}
