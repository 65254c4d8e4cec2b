/*
 * Runs the game's front-end menus as a state machine keyed by ScreenManager.currentScreen(), from
 * loading and splash screens through the main menu, level map, character choice, results, help,
 * options and exit. paint() dispatches each frame to one paint method. That method builds its
 * widget tree under the screen field only when ScreenManager.isEntering() is true, then syncs the
 * list selection and paints on every frame. onKey and scroll only record input: keyPressed, cursor
 * and scroll offsets are acted on by the next paint. pushScreen and popScreen keep a back stack of
 * (screen id, cursor) pairs, and setScreen resets per-screen navigation state. A separate
 * digit-entry mode in onKey fills codeBuffer and can jump straight to a stage.
 */
package unnamed;

import fensaro.FamilyGuy;
import fensaro.mengine.menu.ExtraWidget;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen implements GameScreen {

    /**
     * Set by onKey for the fire and select keys and cleared by setScreen, so a press acts once on
     * the screen that was showing when it arrived.
     */
    private boolean keyPressed;
    /**
     * Whether vertical scroll input moves the cursor or text. scroll() ignores an axis whose flag
     * is false.
     */
    private boolean vertical;
    private boolean horizontal;
    /**
     * Sign of the last dy and dx passed to scroll(): -1, 0 or 1.
     */
    private int stepY;
    private int stepX;
    /**
     * Number of entries the cursor wraps over. Zero turns off cursor movement and text scrolling
     * alike, because scroll() requires menuCount > 0.
     */
    private int menuCount;
    private int cursor;
    /* State of the scrollable text view */
    private boolean mobile = false;
    /**
     * Number of coming setScreen calls that keep the cursor instead of resetting it. popScreen
     * sets it to 1.
     */
    private int mobileWait = 0;
    /**
     * Largest scroll offset the text view may reach. It is computed from the line count when the
     * text is laid out.
     */
    private int scrollMax = 0;
    /**
     * Pixel height of one text line, which is also the distance one scroll step moves the text.
     */
    private int rowHeight = 0;
    /**
     * Hold-to-repeat state: whether a direction is held, when the current repeat period started,
     * and the direction as stepY + stepX.
     */
    private boolean touch = false;
    private long touchTime = 0L;
    private int touchDir = 0;
    /**
     * Loading progress level raised by advanceProgress. It only grows, and 133 means the shared
     * menu sprites exist.
     */
    private int stage;
    /**
     * True when paintLoading still has to run its one-time setup. It is set back to true each time
     * loading moves on, so the next visit to screen 0 repeats the setup.
     */
    private boolean start = true;
    /**
     * Clock time at which the current timed screen was entered. The splash, title, story and
     * goodbye screens compare it with Clock.now.
     */
    private long ascent = 0L;
    /**
     * paint() returns !finished, so setting this ends the menu loop.
     */
    private boolean finished;
    private int stackPos;
    private boolean startup;
    /**
     * Back stack of {screen id, cursor} pairs with room for 15. stackPos is the count of pairs in
     * use.
     */
    private int[][] stack = new int[15][2];
    private LayoutWidget screen;
    /**
     * The list or scrollable built by the current screen. Which one it is depends on the screen,
     * so calls on it must match how that screen built it.
     */
    private ExtraWidget listWidget;
    private ExtraWidget secondList;
    /**
     * Chooses where the third intro message leads: the level map when the intro came from starting
     * a game, help when it came from the story entry in help.
     */
    private boolean fromNewGame;
    private Sprite cursorSprite;
    private Sprite levelLetterSprite;
    private Sprite flagSprite;
    private Sprite iconSprite;
    private Sprite levelFrameSprite;
    /**
     * Four recorded code digits, each stored with bit 7 set so that digit 0 differs from an empty
     * position (0).
     */
    private byte[] codeBuffer;
    /**
     * Level letter positions on the map: one per level, plus a sixth for getEmptyLevel's result 5.
     */
    private int[][] slots = {{5, 105}, {10, 110}, {45, 130}, {60, 135}, {125, 100}, {83, 56}};
    /**
     * Flag positions on the level map, one per completed level. The constructor overwrites every
     * value given here.
     */
    private int[][] flags = {{7, 69}, {0, 147}, {55, 93}, {52, 173}, {116, 65}};
    /**
     * Positions of the icon sprite beside the level letter, one per level. The constructor
     * overwrites every value given here.
     */
    private int[][] letters = {{43, 71}, {35, 149}, {91, 95}, {87, 175}, {116, 67}};
    /**
     * Main menu string ids. paintLoading and paintNewGame may remove entries, and paintMainMenu
     * maps the cursor back to the full five-entry order.
     */
    private int[] menu = {StringIds.MENU_NEW_GAME, StringIds.MENU_CONTINUE, StringIds.MENU_HELP, StringIds.MENU_OPTIONS, StringIds.MENU_EXIT};
    private final int[] secondMenu = {StringIds.HELP_STORY, StringIds.HELP_CONTROLS, StringIds.HELP_TIPS, StringIds.HELP_CREDITS, StringIds.HELP_ABOUT};
    /**
     * Options list. The sound entry is removed when not in game, so the vibration entry sits at
     * index 1 in game and index 0 otherwise, as refreshMenuIds assumes.
     */
    private int[] ingameMenu = {StringIds.SOUND_ON, StringIds.VIBRATION_ON};
    private final int[] thirdMenu = {StringIds.MENU_NEXT_STAGE, StringIds.MENU_QUIT_TO_MAIN};
    private final int[] fourthMenu = {StringIds.MENU_PLAY_AGAIN, StringIds.MENU_QUIT_TO_MAIN};
    /**
     * Both are set at the start of every paint() call. pg lets pushScreen and the continue paths
     * draw the loading dialog without a Graphics parameter.
     */
    public static Graphics g;
    private static Graphics pg;
    /**
     * Layout values set by addScrollText for the text screen being built.
     */
    public static boolean small = false;
    public static int ySep;
    public static int yEnd;
    public static boolean big = false;

    /**
     * Builds the initial navigation state and then replaces all level-map coordinates with the
     * values this layout uses.
     */
    public MenuScreen(boolean startup_) {
        reset(startup_);
        flags[0][0] = 39;
        flags[0][1] = 125;
        flags[1][0] = 32;
        flags[1][1] = 203;
        flags[2][0] = 87;
        flags[2][1] = 149;
        flags[3][0] = 84;
        flags[3][1] = 229;
        flags[4][0] = 148;
        flags[4][1] = 121;
        slots[0][0] = 8;
        slots[0][1] = 131;
        slots[1][0] = 38;
        slots[1][1] = 148;
        slots[2][0] = 65;
        slots[2][1] = 160;
        slots[3][0] = 94;
        slots[3][1] = 174;
        slots[4][0] = 171;
        slots[4][1] = 131;
        slots[5][0] = 98;
        slots[5][1] = 76;
        letters[0][0] = 75;
        letters[0][1] = 127;
        letters[1][0] = 67;
        letters[1][1] = 205;
        letters[2][0] = 123;
        letters[2][1] = 151;
        letters[3][0] = 119;
        letters[3][1] = 231;
        letters[4][0] = 131;
        letters[4][1] = 123;
    }

    /**
     * Clears the back stack and navigation state and moves to screen 0. Screen 0 lacks bit 128, so
     * nothing is pushed for it.
     */
    private void reset(boolean startup_) {
        stackPos = 0;
        startup = startup_;
        setScreen(false, false, 0, false);
        pushScreen(0);
    }

    public final void onShow() {
    }

    /**
     * When in game, restarts the current stage's audio after the application resumes.
     */
    public final void onResume() {
        if (GameState.inGame) {
            GameState.playStage(GameState.currentStage);
        }
    }

    /**
     * Records the step signs and, when the active axis moved, either moves the cursor through
     * ScreenManager.wrap with menuCount as the bound or scrolls the text view by one row. A zero
     * dx and dy means release and stops auto-repeat. Any scroll call also leaves code-entry mode.
     */
    public final void scroll(int dx, int dy) {
        stepY = ScreenManager.sign(dy);
        stepX = ScreenManager.sign(dx);
        if (((vertical && dy != 0) || (horizontal && dx != 0)) && menuCount > 0) {
            if (!mobile) {
                cursor = ScreenManager.wrap(cursor + stepY + stepX, menuCount);
            } else if (dy != 0 && (listWidget.scrollableGetDy() > 0 || stepY >= 0)
                    && (listWidget.scrollableGetDy() < scrollMax || stepY <= 0)) {
                listWidget.scrollableMove(0, -rowHeight * stepY);
            }
            // Only the first step of a hold starts the repeat timer and stores its direction.
            // Later repeats keep the original touchTime base, which repeatScroll resets itself.
            if (!touch) {
                touch = true;
                touchTime = Clock.now;
                touchDir = stepY + stepX;
            }
        }
        if (dy == 0 && dx == 0) {
            touch = false;
            touchDir = 0;
        }
        GameState.codeMode = false;
    }

    /**
     * Acts only on presses. Key value 16384, when GameState.menuKeyOk allows it, starts or ends
     * code entry, and while code entry is active every other pressed key is recorded as a digit.
     */
    public final void onKey(int key, boolean pressed) {
        if (pressed) {
            if (key == 16384 && GameState.menuKeyOk) {
                handleCodeEntry();
            } else if (GameState.codeMode) {
                recordCode(key);
            } else if (key == KeyCodes.KEY_FIRE || key == KeyCodes.KEY_SELECT || key == 512) {
                keyPressed = true;
            } else if (key == KeyCodes.KEY_BACK) {
                // Back from the main menu (133) has no earlier screen, so it opens the exit
                // confirmation instead of popping.
                if (ScreenManager.currentScreen() != 133) {
                    popScreen();
                } else {
                    pushScreen(20);
                }
            }
        }
    }

    /**
     * Repeats the held direction through scroll(), using dx when the screen is not vertical. The
     * first repeat needs more than 500 ms of holding. Setting touchTime to now - 400 then makes
     * each later repeat wait just over 100 ms. For example, a hold starting at 1000 repeats at a
     * frame after 1500, say 1510, which sets touchTime to 1110, and the next repeat comes after
     * 1610.
     */
    private void repeatScroll() {
        if (vertical || horizontal) {
            if (Clock.now >= touchTime + 400L && Clock.now > touchTime + 500L) {
                if (vertical) {
                    scroll(0, touchDir);
                } else {
                    scroll(touchDir, 0);
                }
                touchTime = Clock.now - 400L;
            }
        }
    }

    public final boolean paint(Graphics graphics) {
        pg = graphics;
        g = graphics;
        // Screen ids with bit 128 set (133 and above here) are the ones pushScreen records for the
        // back key. The ids below 24 are never recorded.
        switch (ScreenManager.currentScreen()) {
            case 0:
                paintLoading(graphics);
                break;
            case 1:
                paintSplash1(graphics);
                break;
            case 2:
                paintSplash2(graphics);
                break;
            case 3:
                paintSplash3(graphics);
                break;
            case 4:
                paintTitle(graphics);
                break;
            case 7:
                paintCharacterChoice(graphics);
                break;
            case 8:
                paintResults(graphics);
                break;
            case 9:
                paintUnlock(graphics);
                break;
            case 13:
                // Third and last intro message. Its storeStack call replaces the pairs that
                // screens 139 and 140 pushed, so back from the next screen returns to the main
                // menu with the cursor at the given index: 1 for the level map, 2 for help.
                paintMessage(graphics, StringIds.INTRO_TEXT_3, StringIds.SOFTKEY_CONTINUE);
                if (keyPressed) {
                    if (fromNewGame) {
                        GameState.drawHud(g, 0);
                        storeStack(133, 1);
                        pushScreen(134);
                    } else {
                        storeStack(133, 2);
                        pushScreen(138);
                    }
                }
                break;
            case 19:
                paintNewGame(graphics);
                break;
            case 20:
                paintConfirm(graphics);
                break;
            case 21:
                paintStoryIntro(graphics);
                break;
            case 22:
                paintLoadGame(graphics);
                break;
            case 23:
                paintGoodbye(graphics);
                break;
            case 133:
                paintMainMenu(graphics);
                break;
            case 134:
                paintLevelMap(graphics);
                break;
            case 138:
                paintHelp(graphics);
                break;
            case 139:
                // MenuState.phase is reset on every frame this first intro message is shown. Each
                // continue press moves 139 to 140 and then to 13.
                MenuState.phase = 0;
                paintMessage(graphics, StringIds.INTRO_TEXT_1, StringIds.SOFTKEY_CONTINUE);
                if (keyPressed) {
                    if (GameState.introPlayed) {
                        GameState.drawHud(graphics, 0);
                    }
                    pushScreen(140);
                }
                break;
            case 140:
                paintMessage(graphics, StringIds.INTRO_TEXT_2, StringIds.SOFTKEY_CONTINUE);
                if (keyPressed) {
                    if (GameState.introPlayed) {
                        GameState.drawHud(graphics, 0);
                    }
                    pushScreen(13);
                }
                break;
            case 142:
                paintMessage(graphics, StringIds.CONTROLS_TEXT, -1);
                break;
            case 143:
                paintMessage(graphics, StringIds.TIPS_TEXT, -1);
                break;
            case 144:
                paintMessage(graphics, StringIds.CREDITS_TEXT, -1);
                break;
            case 145:
                paintMessage(graphics, StringIds.ABOUT_TEXT, -1);
                break;
            case 146:
                paintOptions(graphics);
                break;
            default:
                break;
        }
        // Auto-repeat is driven from paint, so it runs once per frame after the screen's input has
        // been handled.
        if (touch) {
            repeatScroll();
        }
        return !finished;
    }

    /**
     * Startup mode on screen 0: reads menu data and save slots once, asks for the boot, splash and
     * menu packages, and moves to splash 1 as soon as the boot package is flagged. Return mode:
     * waits for the common menu package, or for skipIntro, and then picks the main menu, story
     * intro, unlock or results screen from the game state. The dialog is drawn while waiting.
     */
    private void paintLoading(Graphics graphics) {
        if (start) {
            start = false;
            // The first frame also drops the previous MenuState and runs System.gc() before any
            // new resources are requested.
            GameState.menuState = null;
            System.gc();
            if (startup) {
                startGame();
                onStart();
                ScreenManager.setFlag(StringIds.RES_PACKAGE, StringIds.RES_BOOT);
                ScreenManager.setFlag(StringIds.RES_PACKAGE, StringIds.RES_SPLASH_1);
                ScreenManager.setFlag(StringIds.RES_PACKAGE, StringIds.RES_SPLASH_2);
                ScreenManager.setFlag(StringIds.RES_PACKAGE, StringIds.RES_SPLASH_3);
                ScreenManager.setFlag(StringIds.RES_PACKAGE, StringIds.RES_MENU);
            } else {
                if (!GameState.skipIntro) {
                    ScreenManager.setNext(0);
                }
            }
            ScreenManager.setFlag(StringIds.RES_PACKAGE, StringIds.RES_MENU_COMMON);
            ScreenManager.setFlag(StringIds.RES_PACKAGE, StringIds.RES_GAME);
            // Prunes the menus for this session. Continue goes when there is nothing to continue.
            // When not in game the sound option goes, and Options goes as well if that leaves its
            // list empty.
            if (GameState.nothingToContinue()) {
                menu = removeValue(menu, StringIds.MENU_CONTINUE);
            }
            if (!GameState.inGame) {
                ingameMenu = removeValue(ingameMenu, StringIds.SOUND_ON);
                if (ingameMenu.length == 0) {
                    menu = removeValue(menu, StringIds.MENU_OPTIONS);
                }
            }
        }

        if (startup) {
            if (ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_BOOT)) {
                // Clearing startup and setting start again means the next visit to screen 0 takes
                // the return path and reruns the one-time setup.
                startup = false;
                advanceProgress(1);
                setScreen(false, false, 0, false);
                pushScreen(1);
                start = true;
            }
            return;
        } else {
            if (GameState.skipIntro || ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_MENU_COMMON)) {
                if (!GameState.skipIntro) {
                    ScreenManager.setPrev(0);
                }
                advanceProgress(133);
                // With no battle open: story mode in world 0 shows the story intro, a newly
                // unlocked slot shows the unlock screen first, and any other case shows the
                // results.
                if (!GameState.battleOpen) {
                    if (GameState.storyMode && GameState.worldIndex == 0) {
                        pushScreen(21);
                    } else {
                        if (GameState.unlockedSlot != -1) {
                            pushScreen(9);
                        } else {
                            pushScreen(8);
                        }
                    }
                } else {
                    pushScreen(133);
                }
                start = true;
            }
            if (!GameState.skipIntro) {
                GameState.drawDialog(graphics, 2, 20);
            }
        }
    }

    /**
     * Resets navigation, builds a bare screen holding just the splash image, and starts the
     * display timer that the splash and title screens measure 3500 ms against.
     */
    private void enterScreen(int imageId, boolean withVersion) {
        setScreen(false, false, 0, false);
        screen = ExtraWidget.makeScreen();
        addSplashImage(imageId, withVersion);
        ascent = Clock.now;
    }

    private void paintSplash1(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            // In game, the stage music is restarted from splash 1 by stopping it and playing the
            // current stage's track.
            if (GameState.inGame) {
                GameState.stopMusic();
                GameState.playTrack(GameState.currentStage);
            }
            enterScreen(StringIds.IMG_SPLASH_1, false);
        }

        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

        screen.paint(graphics);
        // Moves on only once both the splash image and the fonts are flagged ready. After that a
        // key press or 3500 ms elapsed leaves the screen.
        if (ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_SPLASH_1) && ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_FONTS)) {
            if (keyPressed || ascent + 3500 < Clock.now) {
                ScreenManager.releaseSprite(StringIds.IMG_SPLASH_1);
                advanceProgress(2);
                GameState.resetCursor();
                pushScreen(2);
            }
        }
    }

    private void paintSplash2(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            enterScreen(StringIds.IMG_SPLASH_2, false);
        }
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        screen.paint(graphics);

        // Advances when the package is ready and either a key was pressed or 3500 ms have passed
        // since enterScreen.
        if (ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_SPLASH_2) && (keyPressed || ascent + 3500 < Clock.now)) {
            ScreenManager.releaseSprite(StringIds.IMG_SPLASH_2);
            advanceProgress(3);
            pushScreen(3);
        }
    }

    private void paintSplash3(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            enterScreen(StringIds.IMG_SPLASH_3, false);
        }
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

        screen.paint(graphics);
        if (ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_SPLASH_3) && (keyPressed || ascent + 3500 < Clock.now)) {
            ScreenManager.releaseSprite(StringIds.IMG_SPLASH_3);
            ScreenManager.setPrev(3);
            advanceProgress(4);
            pushScreen(4);
            // The title is built and painted in the same frame that screen 4 is pushed. paintTitle
            // later frees this same widget tree on entry.
            enterScreen(StringIds.IMG_TITLE, true);
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
            screen.paint(graphics);
        }
    }

    /**
     * Screen 4 paints no widgets itself. On entry it releases the title image and frees the widget
     * tree that paintSplash3 built. It then waits until the menu packages are ready, plus the game
     * package when skipIntro is set, and until a key press or 3500 ms from the time splash 3
     * stamped ascent.
     */
    private void paintTitle(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            GameState.drawHud(graphics, 0);
            ScreenManager.releaseSprite(StringIds.IMG_TITLE);
            LayoutWidget.free(screen);
            screen = null;
            System.gc();
            ScreenManager.setNext(0);
            if (GameState.skipIntro) {
                ScreenManager.setNext(1);
            }
        }
        if (ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_MENU)
                && ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_MENU_COMMON)
                && (!GameState.skipIntro || ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_GAME))
                && (keyPressed || ascent + 3500L < Clock.now)) {
            ScreenManager.setPrev(0);
            if (GameState.skipIntro) {
                ScreenManager.setPrev(1);
            }
            advanceProgress(133);
            // Clears the version text that addSplashImage stored in the shared drawFromString.
            LayoutWidget.drawFromString = "";
            pushScreen(133);
        }
    }

    private void paintMainMenu(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            // The main menu is the root screen, so its setScreen call empties the back stack.
            setScreen(true, false, menu.length, true);
            LayoutWidget column = createScreen(StringIds.SOFTKEY_SELECT, StringIds.SOFTKEY_EXIT, true);
            addIcon(column, StringIds.IMG_LOGO);
            addOptionList(graphics, column, menu, 0, GameState.fontLarge, true);
            // The cursor is set to 0 after setScreen, so a cursor restored by popScreen does not
            // carry over to this screen.
            cursor = 0;
        }
        listWidget.listSetSelection(cursor);
        screen.paint(graphics);
        if (keyPressed) {
            int item;
            // The continue entry is missing from the list, so later entries shift by one
            if (GameState.nothingToContinue() && cursor > 0) {
                // For example, with Continue removed the list is New Game, Help, Options, Exit.
                // Cursor 1 becomes item 2 and opens help.
                item = cursor + 1;
            } else {
                item = cursor;
            }
            switch (item) {
                case 0:
                    // When a saved game exists, New Game first asks for confirmation on screen 19.
                    // Otherwise it starts the intro chain at once, with back set to return to the
                    // main menu with cursor 0.
                    if (!GameState.nothingToContinue()) {
                        pushScreen(19);
                    } else {
                        fromNewGame = true;
                        storeStack(133, 0);
                        pushScreen(139);
                    }
                    break;
                case 1:
                    // Continue with no level chosen opens the level map. With a level, it opens
                    // character choice if any character is unlocked, or goes straight to loading
                    // otherwise.
                    if (GameState.selectedLevel == -1) {
                        pushScreen(134);
                    } else if (GameState.hasUnlockedCharacter()) {
                        pushScreen(7);
                    } else {
                        GameState.drawDialog(pg, 1, 2);
                        pushScreen(22);
                    }
                    break;
                case 2:
                    pushScreen(138);
                    break;
                case 3:
                    pushScreen(146);
                    break;
                case 4:
                    pushScreen(20);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Entry tears down all menu state, including the widget tree, both list references and the
     * back stack, and sets up the stage background when a character stage is chosen. Later frames
     * wait for the game package, unless skipIntro is set, and then hand control to a new MenuState
     * by making it the game's current screen.
     */
    private void paintLoadGame(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            if (GameState.inGame) {
                GameState.playStage(GameState.currentStage);
                StageData.loadStage(GameState.currentStage);
            }
            if (!GameState.skipIntro) {
                ScreenManager.setFlag(StringIds.RES_PACKAGE, StringIds.RES_MENU_COMMON);
                ScreenManager.clearFlag(StringIds.RES_PACKAGE, StringIds.RES_MENU_COMMON);
            }
            LayoutWidget.free(screen);
            screen = null;
            listWidget = null;
            secondList = null;
            stack = null;
            stackPos = 0;
            System.gc();
            if (GameState.lastStage != -1) {
                ScreenManager.setNext(2);
                ScreenManager.setBackground(StringIds.IMG_STAGE_BASE + GameState.lastStage);
                ScreenManager.setPrev(2);
            }
            if (!GameState.skipIntro) {
                ScreenManager.setNext(1);
            }
        }
        if (GameState.skipIntro || ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_GAME)) {
            if (!GameState.skipIntro) {
                ScreenManager.setPrev(1);
            }
            GameState.battleOpen = false;
            GameState.menuState = new MenuState();
            FamilyGuy.game.currentScreen = GameState.menuState;
        }
        if (!GameState.skipIntro) {
            GameState.drawDialog(graphics, 1, 2);
        }
    }

    /**
     * Horizontal cursor over the levels not yet done. getEmptyLevel turns the cursor into a level
     * index for the portrait frame, the letter sprites and the selection. On entry, in-game battle
     * music is loaded on first use (loadSoundId 0) and started.
     */
    private void paintLevelMap(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            setScreen(false, true, 5 - GameState.countSlots(), false);
            screen = ExtraWidget.makeScreen(GameState.stageSprites[0], StringIds.SOFTKEY_CONTINUE, GameState.stageSprites[1], StringIds.SOFTKEY_BACK, GameState.fontLarge, null, false);
            LayoutWidget column = LayoutWidget.makeColumn(screen);
            column.setAnchor(20);
            column.setFlex(1);
            addLevelBar(graphics, column, GameState.fontLarge);
            if (GameState.inGame && GameState.battleReady) {
                if (GameState.loadSoundId == 0) {
                    GameState.loadSoundId = GameState.loadSound("/StewieBattle");
                }
                GameState.playTrack(GameState.loadSoundId);
            }
        }
        // The map image is drawn after the cursor sync and before the widgets. The letter sprites
        // are drawn last so they sit on top.
        syncCursor();
        graphics.drawImage(ScreenManager.loadImage(StringIds.IMG_LEVEL_MAP), 0, 0, Graphics.TOP | Graphics.LEFT);
        screen.paint(graphics);
        paintLevelLetter(graphics);
        if (keyPressed) {
            // If every level is filled, getEmptyLevel returns 5 here.
            GameState.selectedLevel = getEmptyLevel();
            if (GameState.hasUnlockedCharacter()) {
                pushScreen(7);
            } else {
                GameState.drawDialog(pg, 1, 2);
                pushScreen(22);
            }
        }
    }

    private void paintCharacterChoice(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            // Horizontal cursor over a "none" row plus one row per entry counted by
            // GameState.countSlots().
            setScreen(false, true, GameState.countSlots() + 1, false);
            LayoutWidget column = createScreen(StringIds.SOFTKEY_SELECT, StringIds.SOFTKEY_BACK, true);
            addCharacterList(column);
        }
        syncSelection();
        screen.paint(graphics);
        if (keyPressed) {
            // getCharacter returns 0 for the "none" row, so lastStage becomes -1 for "none" and
            // the slot index otherwise.
            GameState.lastStage = (byte) (getCharacter() - 1);
            // Choosing the character already in use does not reload. The press is cleared and the
            // current track is replayed.
            if (GameState.selectedSlot == -1 || GameState.lastStage != GameState.selectedSlot) {
                pushScreen(22);
            } else {
                keyPressed = false;
                if (GameState.inGame) {
                    GameState.playTrack(GameState.trackId);
                }
            }
        }
    }

    /**
     * Shows the result text, a titled banner and the two follow-up choices. On entry, in game, the
     * music moves to the next story or battle track. Choice 0 continues the same way Continue does
     * on the main menu, with the back stack set to the main menu at cursor 1. Choice 1 returns to
     * the main menu.
     */
    private void paintResults(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            // The entry count is taken from thirdMenu in both modes. thirdMenu and fourthMenu both
            // hold two entries.
            setScreen(true, false, thirdMenu.length, true);
            addResultsPanel(graphics, createPlainScreen(StringIds.SOFTKEY_SELECT, -1));
            if (GameState.inGame) {
                if (GameState.storyMode) {
                    if (GameState.storyReady) {
                        GameState.storyIndex = GameState.nextIndex(GameState.storyIndex);
                        GameState.playTrack(GameState.storyIndex);
                    }
                } else if (GameState.unitReady) {
                    GameState.battleIndex = GameState.nextIndex(GameState.battleIndex);
                    GameState.playTrack(GameState.battleIndex);
                }
            }
        }
        listWidget.listSetSelection(cursor);
        screen.paint(graphics);
        if (keyPressed) {
            switch (cursor) {
                case 0:
                    if (GameState.selectedLevel == -1) {
                        storeStack(133, 1);
                        pushScreen(134);
                    } else if (GameState.hasUnlockedCharacter()) {
                        storeStack(133, 1);
                        pushScreen(7);
                    } else {
                        GameState.drawDialog(pg, 1, 2);
                        pushScreen(22);
                    }
                    break;
                case 1:
                    pushScreen(133);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the newly unlocked character once. Clearing unlockedSlot before moving on to the
     * results stops paintLoading from choosing this screen again.
     */
    private void paintUnlock(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            setScreen(false, false, 0, false);
            LayoutWidget column = createPlainScreen(StringIds.SOFTKEY_CONTINUE, -1);
            addUnlockInfo(column, GameState.fontLarge);
        }
        screen.paint(graphics);
        if (keyPressed) {
            GameState.unlockedSlot = -1;
            pushScreen(8);
        }
    }

    private void paintHelp(Graphics graphics) {
        // drawFromString is cleared on every frame, so version text from an earlier screen is not
        // reused here.
        LayoutWidget.drawFromString = "";
        if (ScreenManager.isEntering()) {
            setScreen(true, false, secondMenu.length, false);
            LayoutWidget column = createScreen(StringIds.SOFTKEY_SELECT, StringIds.SOFTKEY_BACK, true);
            addMessage(column, StringIds.MENU_HELP, GameState.fontLarge);
            addOptionList(graphics, column, secondMenu, 0, GameState.fontLarge, true);
        }
        listWidget.listSetSelection(cursor);
        screen.paint(graphics);
        if (keyPressed) {
            switch (cursor) {
                case 0:
                    // The story entry sets fromNewGame to false so the intro chain ends back on
                    // help rather than on the level map.
                    fromNewGame = false;
                    pushScreen(139);
                    break;
                case 1:
                    pushScreen(142);
                    break;
                case 2:
                    pushScreen(143);
                    break;
                case 3:
                    pushScreen(144);
                    break;
                case 4:
                    pushScreen(145);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * id is the text to show. title is the left softkey label, and -1 (used by the help pages)
     * gives no left softkey. setScreen runs before addScrollText because setScreen clears mobile
     * and addScrollText sets it, which sends scroll input to the text.
     */
    private void paintMessage(Graphics graphics, int id, int title) {
        if (ScreenManager.isEntering()) {
            setScreen(true, false, 1, false);
            LayoutWidget column = createScreen(title, StringIds.SOFTKEY_BACK, true);
            addScrollText(column, id, GameState.fontSmall);
        }
        // The up and down markers are updated from the current scroll offset before each paint.
        updateMarkers();
        screen.paint(graphics);
    }

    private void paintOptions(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            setScreen(true, false, ingameMenu.length, false);
            LayoutWidget column = createScreen(StringIds.SOFTKEY_SELECT, StringIds.SOFTKEY_BACK, true);
            addMessage(column, StringIds.MENU_OPTIONS, GameState.fontLarge);
            // The sound and vibration labels are refreshed only when the screen is entered, before
            // the list reads ingameMenu.
            refreshMenuIds();
            addOptionList(graphics, column, ingameMenu, 0, GameState.fontLarge, true);
        }
        listWidget.listSetSelection(cursor);
        screen.paint(graphics);
        if (keyPressed) {
            switch (cursor) {
                case 0:
                    // Out of game the list holds only the vibration entry, so row 0 toggles
                    // vibration.
                    if (GameState.inGame) {
                        GameState.toggleSound();
                    } else {
                        GameState.toggleVibration();
                    }
                    break;
                case 1:
                    GameState.toggleVibration();
                    break;
                default:
                    break;
            }
            ScreenManager.clearInput();
        }
    }

    /**
     * Confirms starting over on a saved game. Yes resets the game, drops Continue from the main
     * menu and starts the intro chain with back set to the main menu at cursor 0.
     */
    private void paintNewGame(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            setScreen(false, false, 0, false);
            LayoutWidget column = createScreen(StringIds.SOFTKEY_YES, StringIds.SOFTKEY_NO, true);
            addMessage(column, StringIds.NEW_GAME_TITLE, GameState.fontLarge);
            addTextBox(column, StringIds.NEW_GAME_WARNING, GameState.fontSmall);
        }
        screen.paint(graphics);
        if (keyPressed) {
            GameState.newGame();
            menu = removeValue(menu, StringIds.MENU_CONTINUE);
            fromNewGame = true;
            storeStack(133, 0);
            pushScreen(139);
        }
    }

    /**
     * Runs in two phases. While screen is set, the text appears after 1166 ms, and presses before
     * that are discarded. A press frees the text widgets and restarts the timer. With screen null
     * only the background stays, and a key or 4500 ms (1000 + 3500) after that press leads to the
     * main menu.
     */
    private void paintStoryIntro(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            setScreen(true, false, 1, false);
            screen = ExtraWidget.makeScreen(GameState.stageSprites[0], StringIds.SOFTKEY_CONTINUE, GameState.stageSprites[1], -1, GameState.fontLarge, null, false);
            LayoutWidget column = LayoutWidget.makeColumn(screen);
            column.setAnchor(20);
            column.setFlex(1);
            addScrollText(column, StringIds.STORY_INTRO_TEXT, GameState.fontSmall);
            ScreenManager.setNext(3);
            ScreenManager.setBackground(StringIds.IMG_STORY_INTRO);
            ascent = Clock.now;
        }

        updateMarkers();
        graphics.drawImage(ScreenManager.loadImage(StringIds.IMG_STORY_INTRO), 0, 0, Graphics.TOP | Graphics.LEFT);
        // Once screen is null this branch is always taken, so the final phase never discards key
        // presses.
        if (ascent + 1166L < Clock.now || screen == null) {
            if (screen != null) {
                screen.paint(graphics);
            }
            if (keyPressed || ((ascent + 1000) + 3500L < Clock.now && screen == null)) {
                if (screen != null) {
                    LayoutWidget.free(screen);
                    screen = null;
                    System.gc();
                    keyPressed = false;
                    ascent = Clock.now;
                } else {
                    ScreenManager.releaseSprite(StringIds.IMG_STORY_INTRO);
                    ScreenManager.setPrev(2);
                    System.gc();
                    pushScreen(133);
                }
            }
        } else {
            keyPressed = false;
        }
    }

    /**
     * Yes leads to the goodbye screen. No leaves through onKey's back handling.
     */
    private void paintConfirm(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            setScreen(false, false, 0, false);
            LayoutWidget column = createScreen(StringIds.SOFTKEY_YES, StringIds.SOFTKEY_NO, true);
            addScrollText(column, StringIds.EXIT_CONFIRM_TEXT, GameState.fontSmall);
        }
        updateMarkers();
        screen.paint(graphics);
        if (keyPressed) {
            pushScreen(23);
        }
    }

    /**
     * After a key or 3500 ms, ends the session, saves the slots and sets finished, so paint()
     * returns false from this frame on.
     */
    private void paintGoodbye(Graphics graphics) {
        if (ScreenManager.isEntering()) {
            setScreen(true, false, 1, true);
            LayoutWidget column = createScreen(StringIds.SOFTKEY_EXIT, -1, false);
            addScrollText(column, StringIds.GOODBYE_TEXT, GameState.fontSmall);
            ascent = Clock.now;
            if (GameState.inGame) {
                GameState.playStage(GameState.currentStage);
            }
        }
        updateMarkers();
        screen.paint(graphics);
        if (keyPressed || ascent + 3500L < Clock.now) {
            GameState.endSession();
            GameState.saveSlots();
            finished = true;
        }
    }

    /**
     * Loads menu.bin into resource slot 0 only when it is not already loaded, and keeps its bytes
     * as GameState.menuData.
     */
    private void startGame() {
        ScreenManager.enableLayer(2);
        ScreenManager.setNext(3);
        if (!ScreenManager.isLoaded(0)) {
            ScreenManager.loadResource(0, "/menu.bin");
            GameState.menuData = ScreenManager.readFile(0);
        }
    }

    /**
     * Initialises the save slots and then loads them, in that order.
     */
    private void onStart() {
        GameState.initSlots(true);
        GameState.loadSlots();
    }

    /**
     * In code mode raw key values pass through unchanged so recordCode can match them. Otherwise
     * four key values are turned into direction constants and all others pass through.
     */
    public final int mapKey(int key) {
        if (GameState.codeMode) {
            return key;
        }
        switch (key) {
            case 64:
                return KeyCodes.KEY_UP;
            case 256:
                return KeyCodes.KEY_LEFT;
            case 1024:
                return KeyCodes.KEY_RIGHT;
            case 4096:
                return KeyCodes.KEY_DOWN;
            default:
                return key;
        }
    }

    /**
     * With withVersion, the image and a version string share a layer. The string is kept in
     * LayoutWidget.drawFromString until paintTitle clears it.
     */
    private void addSplashImage(int imageId, boolean withVersion) {
        LayoutWidget image;
        if (!withVersion) {
            image = LayoutWidget.makeImage(screen, imageId);
        } else {
            String ver = ScreenManager.versionString();
            LayoutWidget.drawFromString = new String("Version: ".concat(ver));
            LayoutWidget layer = LayoutWidget.makeLayer(screen);
            image = LayoutWidget.makeImage(layer, imageId);
            LayoutWidget version = LayoutWidget.makeStringFromString(layer, LayoutWidget.drawFromString);
            version.set_I(1, 0);
            version.setAnchor(20);
            version.stringSetFont(4);
        }
        image.setAnchor(3);
    }

    private void addIcon(LayoutWidget parent, int icon) {
        LayoutWidget image;
        image = LayoutWidget.makeImage(parent, icon);
        image.setAnchor(17);
    }

    /**
     * Builds a title banner: a filled orange frame (font height - 5) centred vertically in an area
     * as tall as the logo, with the label on top. For example, a logo 40 px high and a font 15 px
     * high give a frame 10 px high, a top margin of 20 - 5 = 15 and a border of 2.
     */
    private void addMessage(LayoutWidget parent, int label, int fontId) {
        LayoutWidget layer = LayoutWidget.makeLayer(parent);
        int iconH = ScreenManager.loadImage(StringIds.IMG_LOGO).getHeight();
        int height = ScreenManager.fontHeight(fontId) - 5;
        LayoutWidget slot = LayoutWidget.makeChildArea(layer, GameState.screenWidth, iconH);
        LayoutWidget offsetWrap = LayoutWidget.makeLayer(slot);
        offsetWrap.setMargin(0, 0, iconH / 2 - height / 2, 0);
        offsetWrap.setAnchor(17);
        ExtraWidget box = (ExtraWidget) ExtraWidget.makeFrame(offsetWrap, GameState.screenWidth, height);
        box.frameSetBorder(height / 4);
        box.mColor = 0xE99733;
        box.mFilled = true;
        LayoutWidget msg = LayoutWidget.makeString(offsetWrap, label);
        msg.stringSetFont(fontId);
    }

    /**
     * Fills the level bar list with names of levels whose slot is not filled, in index order. This
     * matches the order getEmptyLevel counts, so list row n is the nth unfinished level. Filled
     * levels instead get a flag sprite placed at its flags[] position on the map.
     */
    private void addLevelBar(Graphics graphics, LayoutWidget parent, int fontId) {
        LayoutWidget row = LayoutWidget.makeRow(parent);
        row.setAnchor(17);
        row.setMargin(5, 0, 5, 0);
        cursorSprite.frame = 1;
        LayoutWidget portrait = LayoutWidget.makeSprite(row, cursorSprite);
        portrait.setAnchor(20);
        secondList = (ExtraWidget) ExtraWidget.makeSingleList(row);
        secondList.setAnchor(10);
        secondList.setListFontID(fontId);
        secondList.singleListShowArrows(false);
        int i = -1;
        while (++i < 5) {
            if (!GameState.isSlotFilled(i)) {
                LayoutWidget.makeString(secondList, StringIds.LEVEL_NAME_BASE + i);
                continue;
            }
            // Completed levels get a flag on the map
            LayoutWidget flag = LayoutWidget.makeSprite(parent, flagSprite);
            flag.setIndependentPosition(flags[i][0], flags[i][1]);
            // Flag frame by level: frame 0 for levels 0 and 2, frame 1 for levels 1 and 3, and
            // frame 2 for level 4.
            switch (i) {
                case 0:
                case 2:
                    flag.spriteSetFrame(0);
                    break;
                case 1:
                case 3:
                    flag.spriteSetFrame(1);
                    break;
                case 4:
                    flag.spriteSetFrame(2);
                    break;
                default:
                    break;
            }
        }
        // menuCount was set by paintLevelMap's setScreen call before this runs. Zero remaining
        // entries adds the all-complete text.
        if (menuCount == 0) {
            LayoutWidget.makeString(secondList, StringIds.ALL_COMPLETE_TEXT, true);
        }
    }

    /**
     * Builds a rounded box holding a scrollable column with the text wrapped to 6/7 of the screen
     * width, plus a row of up and down marker sprites. It also sets the shared layout statics and
     * scrollMax, and sets mobile so scroll() moves the text instead of a cursor.
     */
    private void addScrollText(LayoutWidget parent, int text, int fontId) {
        // Intro, goodbye and exit-confirm texts get a top gap 30 px larger and a box 80 px
        // shorter. Goodbye also sets big, which gives the scrollable a -11 top margin instead of
        // 4.
        if (text != StringIds.INTRO_TEXT_1 && text != StringIds.INTRO_TEXT_2 && text != StringIds.INTRO_TEXT_3
                && text != StringIds.GOODBYE_TEXT && text != StringIds.EXIT_CONFIRM_TEXT) {
            big = false;
            small = false;
            ySep = GameState.screenHeight / 15;
        } else {
            small = true;
            ySep = GameState.screenHeight / 15 + 30;
            if (text == StringIds.GOODBYE_TEXT) {
                big = true;
            }
        }
        // Overwrites the first two bytes of the about text in loaded file 0 each time this screen
        // is built.
        if (text == StringIds.ABOUT_TEXT) {
            int index = ScreenManager.stringAddr(StringIds.STRING_TABLE, StringIds.ABOUT_TEXT);
            ScreenManager.files[0][index] = 70;
            ScreenManager.files[0][index + 1] = 65;
        }
        // For example, on a 240 px screen ySep is 16 (46 in the small layout), the visible height
        // is 160 and yEnd is 168 (88 in the small layout).
        int visibleHeight = GameState.screenHeight * 2 / 3;
        int labelWidth = GameState.screenWidth * 6 / 7;
        rowHeight = ScreenManager.fontHeight(fontId);
        int maxRows = visibleHeight / rowHeight;
        LayoutWidget.makeChildArea(parent, GameState.screenWidth, ySep);
        if (small) {
            yEnd = GameState.screenHeight * 2 / 3 + 8 - 80;
        } else {
            yEnd = GameState.screenHeight * 2 / 3 + 8;
        }
        ExtraWidget box = (ExtraWidget) ExtraWidget.makeFrame(parent, labelWidth, yEnd);
        box.setAnchor(17);
        box.mFilled = true;
        box.frameSetFrameRounded(20);
        listWidget = (ExtraWidget) ExtraWidget.makeScrollable(box);
        listWidget.setMargin(0, 0, big ? -11 : 4, 4);
        listWidget.setAnchor(17);
        LayoutWidget arrowRow = LayoutWidget.makeRow(parent);
        LayoutWidget.makeSprite(arrowRow, GameState.markerSprites[2]);
        LayoutWidget.makeSprite(arrowRow, GameState.markerSprites[3]);
        arrowRow.setMargin(-5, 0, 2, 0);
        LayoutWidget inner = LayoutWidget.makeColumn(listWidget);
        inner.setFlex(1);
        inner.setAnchor(20);
        LayoutWidget header = LayoutWidget.makeString(inner, text, true, labelWidth);
        header.stringSetFont(fontId);
        header.setAnchor(17);
        if (text == StringIds.ABOUT_TEXT) {
            String ver = ScreenManager.versionString();
            LayoutWidget.drawFromString = new String("VERSION ".concat(ver));
            LayoutWidget meta = LayoutWidget.makeStringFromString(inner, LayoutWidget.drawFromString);
            meta.setMargin(0, 0, 10, 0);
            meta.stringSetFont(fontId);
            meta.setAnchor(17);
            meta.set_I(1, 0);
        }
        // Only the main text's lines are counted. For example, 14 lines at rowHeight 16 give
        // maxRows 160 / 16 = 10 and scrollMax (14 - 10 + 1) * 16 + 16 = 96. Text shorter than the
        // view gives scrollMax ≤ 0, and then scroll() never steps down.
        int lineCount = header.stringNbLines();
        mobile = true;
        scrollMax = (lineCount - maxRows + 1) * rowHeight + rowHeight;
    }

    /**
     * Marker 3 is shown once the text has scrolled away from offset 0, and marker 2 while the
     * offset is still below scrollMax. listWidget must be the scrollable built by addScrollText.
     */
    private void updateMarkers() {
        GameState.markerSprites[3].enabled = listWidget.scrollableGetDy() > 0;
        GameState.markerSprites[2].enabled = listWidget.scrollableGetDy() < scrollMax;
    }

    /**
     * The upper list shows "none" and then one name per filled slot. The footer list has one
     * description per row: a current-character text for the slot already selected, and the slot's
     * own description for the others.
     */
    private void addCharacterList(LayoutWidget parent) {
        LayoutWidget.makeBox(parent);
        LayoutWidget.makeSprite(parent, cursorSprite);
        cursorSprite.frame = 0;
        LayoutWidget.makeBox(parent);
        listWidget = (ExtraWidget) ExtraWidget.makeSingleList(parent);
        listWidget.setListFontID(GameState.fontLarge);
        listWidget.singleListShowArrows(true);
        LayoutWidget.makeBox(parent);
        LayoutWidget footer = LayoutWidget.makeLayer(parent);
        LayoutWidget bg = ExtraWidget.makeFrame(footer, GameState.screenWidth, GameState.screenHeight / 5);
        bg.mColor = 0x000000;
        bg.mFilled = true;
        secondList = (ExtraWidget) ExtraWidget.makeSingleList(footer);
        secondList.setListFontID(GameState.fontSmall);
        secondList.singleListShowArrows(false);
        LayoutWidget.makeString(listWidget, StringIds.CHARACTER_NONE);
        LayoutWidget info = LayoutWidget.makeString(secondList, StringIds.CHARACTER_NONE_DESC, true, GameState.screenWidth);
        info.setMargin(0, 0, 4, 0);
        info.setAnchor(17);
        for (int j = -1; ++j < 5;) {
            if (GameState.isSlotFilled(j)) {
                // Names follow the "none" row in slot order, the same order getCharacter counts.
                // The footer list mirrors it, one entry per row.
                LayoutWidget.makeString(listWidget, StringIds.CHARACTER_NAME_BASE + j);
                if (j != GameState.selectedSlot) {
                    info = LayoutWidget.makeString(secondList, StringIds.CHARACTER_DESC_BASE + j, true, GameState.screenWidth);
                    info.setMargin(0, 0, 4, 0);
                    info.setAnchor(17);
                } else {
                    info = LayoutWidget.makeString(secondList, StringIds.CHARACTER_CURRENT_DESC, true, GameState.screenWidth);
                    info.setMargin(0, 0, 4, 0);
                    info.setAnchor(17);
                }
            }
        }
        LayoutWidget.makeBox(parent);
        addFooter(parent, StringIds.CHARACTER_SELECT_HINT);
    }

    /**
     * Builds the text in the top third of the screen, then the frame sprite with an orange bar and
     * the title anchored together 1/7 of the frame height up from the bottom, then the choices in
     * the small font without a footer. For example, a frame 70 px high gives a margin of 10 and a
     * bar 17 px high.
     */
    private void addResultsPanel(Graphics graphics, LayoutWidget parent) {
        int message;
        int titleId;
        int[] items;
        if (GameState.storyMode) {
            message = GameState.stringIdAfter(11, 3);
            titleId = StringIds.STORY_RESULT_TITLE;
            items = thirdMenu;
        } else {
            message = GameState.stringIdAfter(11, 4);
            titleId = StringIds.BATTLE_RESULT_TITLE;
            items = fourthMenu;
        }
        LayoutWidget slot = LayoutWidget.makeChildArea(parent, GameState.screenWidth, GameState.screenHeight / 3);
        LayoutWidget text = LayoutWidget.makeString(slot, message, true, GameState.screenWidth);
        text.stringSetFontId(GameState.fontLarge);
        text.setAnchor(3);
        LayoutWidget layer = LayoutWidget.makeLayer(parent);
        LayoutWidget.makeSprite(layer, levelFrameSprite);
        int margin = levelFrameSprite.height / 7;
        ExtraWidget btn = (ExtraWidget) ExtraWidget.makeFrame(layer, GameState.screenWidth, levelFrameSprite.height / 4);
        btn.mColor = 0xE99733;
        btn.frameSetBorder(2);
        btn.mFilled = true;
        btn.setAnchor(33);
        btn.setMargin(0, 0, 0, margin);
        LayoutWidget title = LayoutWidget.makeString(layer, titleId);
        title.setAnchor(33);
        title.stringSetFontId(GameState.fontLarge);
        title.setMargin(0, 0, 0, margin);
        addOptionList(graphics, parent, items, 0, GameState.fontSmall, false);
    }

    /**
     * The portrait frame is unlockedSlot + 1 because frame 0 is the "none" portrait, the same
     * offset getCharacter uses.
     */
    private void addUnlockInfo(LayoutWidget parent, int fontId) {
        LayoutWidget.makeBox(parent);
        LayoutWidget key = LayoutWidget.makeString(parent, StringIds.UNLOCK_TITLE_BASE + GameState.unlockedSlot);
        key.stringSetFontId(fontId);
        LayoutWidget.makeBox(parent);
        LayoutWidget.makeSprite(parent, cursorSprite);
        cursorSprite.frame = GameState.unlockedSlot + 1;
        LayoutWidget.makeBox(parent);
        LayoutWidget value = LayoutWidget.makeString(parent, StringIds.CHARACTER_DESC_BASE + GameState.unlockedSlot, true, GameState.screenWidth);
        value.stringSetFontId(fontId);
        LayoutWidget.makeBox(parent);
    }

    private LayoutWidget createPlainScreen(int id, int layout) {
        return createScreen(id, layout, false);
    }

    /**
     * Every screen's tree is rooted here with the two softkey sprites and labels. A label of -1 is
     * passed through for an empty softkey. withBg adds the frame sprite as background. The
     * returned flexible column is where callers add content.
     */
    private LayoutWidget createScreen(int id, int layout, boolean withBg) {
        screen = ExtraWidget.makeScreen(GameState.stageSprites[0], id, GameState.stageSprites[1], layout, GameState.fontLarge, withBg ? levelFrameSprite : null, true);
        LayoutWidget col = LayoutWidget.makeColumn(screen);
        col.setAnchor(20);
        col.setFlex(1);
        return col;
    }

    /**
     * Only the first strings.length - startDelta entries are considered, so a positive startDelta
     * drops entries from the end. Every call here passes 0. Entries equal to -1 are skipped.
     */
    private void addOptionList(Graphics graphics, LayoutWidget parent, int[] strings, int startDelta, int fontId, boolean addFooter) {
        listWidget = (ExtraWidget) ExtraWidget.makeList(parent);
        listWidget.setMargin(0, 0, 1, 1);
        listWidget.setAnchor(3);
        for (int i = -1; ++i < strings.length - startDelta;) {
            if (strings[i] != -1) {
                ExtraWidget.addListString(listWidget, strings[i]);
            }
        }
        listWidget.setListFontID(fontId);
        if (addFooter) {
            LayoutWidget.makeBox(parent);
            addFooter(parent, StringIds.MENU_HINT);
        }
    }

    /**
     * Black footer band one fifth of the screen high. Its text is indented by 7/6 of the frame
     * sprite width, for example 28 px for a 24 px sprite, and wraps in the remaining width.
     */
    private void addFooter(LayoutWidget parent, int str) {
        LayoutWidget slot = LayoutWidget.makeLayer(parent);
        LayoutWidget background = ExtraWidget.makeFrame(slot, GameState.screenWidth, GameState.screenHeight / 5);
        background.mColor = 0x000000;
        background.mFilled = true;
        LayoutWidget row = LayoutWidget.makeRow(slot);
        int arrowW = levelFrameSprite.width * 7 / 6;
        LayoutWidget.makeChildArea(row, arrowW, 1);
        LayoutWidget text = LayoutWidget.makeString(row, str, true, GameState.screenWidth - arrowW);
        text.stringSetFontId(GameState.fontSmall);
    }

    /**
     * Called every frame so the portrait and the level name always follow the cursor. The portrait
     * frame is the level index + 1.
     */
    private void syncCursor() {
        cursorSprite.frame = getEmptyLevel() + 1;
        secondList.singleListSetSelection(cursor);
    }

    /**
     * The icon is placed and drawn only for a real level (0 to 4): frame 0 for levels 0 to 3,
     * frame 1 for level 4. The letter sprite is always drawn and uses slots[5] when every level is
     * done.
     */
    private void paintLevelLetter(Graphics graphics) {
        int current = getEmptyLevel();
        if (current < 5) {
            iconSprite.setPosition(letters[current][0], letters[current][1]);
        }
        if (current < 4) {
            iconSprite.frame = 0;
        } else {
            iconSprite.frame = 1;
        }
        if (current < 5) {
            iconSprite.draw(graphics);
        }
        levelLetterSprite.setPosition(slots[current][0], slots[current][1]);
        levelLetterSprite.draw(graphics);
    }

    /**
     * Both lists share the cursor, so the footer description stays on the same row as the name.
     */
    private void syncSelection() {
        cursorSprite.frame = getCharacter();
        listWidget.singleListSetSelection(cursor);
        secondList.singleListSetSelection(cursor);
    }

    /**
     * Returns 0 for cursor 0 (the "none" row), and otherwise 1 + the index of the cursor-th filled
     * slot. For example, with slots 1 and 3 filled, cursor 2 stops after index 3 and returns 4.
     * The cursor must not exceed the number of filled slots, or the loop keeps calling
     * isSlotFilled with growing indices.
     */
    private int getCharacter() {
        int left = 0;
        int i = 0;
        while (left != cursor) {
            if (GameState.isSlotFilled(i++)) {
                left++;
            }
        }
        return i;
    }

    /**
     * Returns the index of the (cursor + 1)-th unfilled slot among 0 to 4, or 5 when there are not
     * that many. For example, with slots 0 and 2 filled, cursor 1 passes 1 and 3 and returns 3.
     * With all five filled, i reaches 5, is set to 6 and the method returns 5.
     */
    private int getEmptyLevel() {
        int left = 0;
        int i = 0;
        while (left != cursor + 1) {
            if (i == 5) {
                i = 6;
                break;
            }
            if (!GameState.isSlotFilled(i++)) {
                left++;
            }
        }
        return i - 1;
    }

    /**
     * Writes the current sound and vibration labels into ingameMenu before it is listed. The
     * vibration index depends on whether paintLoading kept the sound entry.
     */
    private void refreshMenuIds() {
        if (GameState.inGame) {
            if (GameState.soundOn()) {
                ingameMenu[0] = StringIds.SOUND_ON;
            } else {
                ingameMenu[0] = StringIds.SOUND_OFF;
            }
        }
        int y = GameState.inGame ? 1 : 0;
        if (GameState.vibrateOn()) {
            ingameMenu[y] = StringIds.VIBRATION_ON;
        } else {
            ingameMenu[y] = StringIds.VIBRATION_OFF;
        }
    }

    /**
     * Returns a new array without any entry equal to val, in the original order. The result can be
     * empty, and the input array is left unchanged.
     */
    private int[] removeValue(int[] old, int val) {
        int[] result = new int[0];
        for (int i = -1; ++i < old.length;) {
            if (old[i] != val) {
                result = appendValue(result, old[i]);
            }
        }
        return result;
    }

    /**
     * Returns a copy of old that is one longer, with val as its last entry.
     */
    private int[] appendValue(int[] old, int val) {
        int[] result = new int[old.length + 1];
        for (int i = -1; ++i < old.length;) {
            result[i] = old[i];
        }
        result[result.length - 1] = val;
        return result;
    }

    /**
     * Raises stage to the highest of 1, 2, 3, 4 or 133 that progress reaches and never lowers it.
     * For example, 133 from stage 2 steps through 3 and 4 and then creates the softkey, marker,
     * portrait, frame, letter, flag and icon sprites. Later calls with 133 skip that creation.
     */
    private void advanceProgress(int progress) {
        if (progress >= 1 && stage < 1) {
            stage = 1;
        }
        if (progress >= 2 && stage < 2) {
            stage = 2;
        }
        if (progress >= 3 && stage < 3) {
            stage = 3;
        }
        if (progress >= 4 && stage < 4) {
            stage = 4;
        }
        if (progress >= 133 && stage < 133) {
            for (int i = -1; ++i < GameState.stageSprites.length;) {
                GameState.stageSprites[i] = new Sprite(StringIds.SPR_SOFTKEY);
            }
            for (int i = -1; ++i < 4;) {
                GameState.markerSprites[i] = new Sprite(StringIds.SPR_ARROW);
                GameState.markerSprites[i].frame = i;
            }
            cursorSprite = new Sprite(StringIds.SPR_PORTRAITS);
            levelFrameSprite = new Sprite(StringIds.SPR_FRAME);
            levelFrameSprite.frame = 0;
            levelLetterSprite = new Sprite(StringIds.SPR_LEVEL_LETTER);
            levelLetterSprite.frame = 0;
            flagSprite = new Sprite(StringIds.SPR_FLAG);
            iconSprite = new Sprite(StringIds.SPR_ICON);
            stage = 133;
        }
    }

    /**
     * Resets per-screen navigation before a screen builds its tree. The cursor goes to 0 only when
     * ScreenManager.resetPending() reports true and no popScreen restore is waiting. keyPressed is
     * cleared so the press that caused the change is not acted on by the new screen.
     */
    private void setScreen(boolean v, boolean h, int count, boolean clearStack) {
        vertical = v;
        horizontal = h;
        menuCount = count;
        mobile = false;
        if (mobileWait == 0) {
            if (ScreenManager.resetPending()) {
                cursor = 0;
            }
        } else {
            mobileWait--;
        }
        keyPressed = false;
        if (clearStack) {
            stackPos = 0;
        }
    }

    /**
     * Before switching, the screen being left is recorded with its cursor if its id has bit 128
     * set. For example, leaving the main menu (133) at cursor 2 for help pushes {133, 2}, and back
     * from help restores it. The load screen (22) also draws the loading dialog first.
     */
    private void pushScreen(int screen) {
        if (screen == 22) {
            GameState.drawDialog(pg, 1, 2);
        }
        // Screens with the high bit set are remembered for the back key
        if ((ScreenManager.currentScreen() & 128) != 0) {
            stack[stackPos][0] = ScreenManager.currentScreen();
            stack[stackPos++][1] = cursor;
        }
        GameState.inputTimer = 0;
        ScreenManager.setScreen(screen);
    }

    /**
     * Does nothing when the stack is empty. Otherwise it returns to the last recorded screen and
     * puts back its cursor.
     */
    private void popScreen() {
        if (stackPos > 0) {
            ScreenManager.setScreen(stack[--stackPos][0]);
            cursor = stack[stackPos][1];
            // The next setScreen call skips the cursor reset. This lets the restored cursor
            // survive while the popped screen is built.
            mobileWait = 1;
        }
    }

    private void storeStack(int firstId, int firstIdx) {
        storeStack(firstId, firstIdx, -1, -1);
    }

    /**
     * Replaces the whole back stack with one pair, or two when secondId is not -1, dropping
     * anything pushed before. Every call here uses the one-pair form.
     */
    private void storeStack(int firstId, int firstIdx, int secondId, int secondIdx) {
        stack[0][0] = firstId;
        stack[0][1] = firstIdx;
        if (secondId == -1) {
            stackPos = 1;
        } else {
            stack[1][0] = secondId;
            stack[1][1] = secondIdx;
            stackPos = 2;
        }
    }

    /**
     * Digit keys map to 0 to 9 in the order of the values below, and any other key counts as digit
     * 0. Digits are stored in the first empty position with bit 7 set. Once the fourth position is
     * used, further keys are ignored.
     */
    private void recordCode(int key) {
        if (codeBuffer[3] == 0) {
            int i = 0;
            switch (key) {
                case 16:
                    i = 0;
                    break;
                case 32:
                    i = 1;
                    break;
                case 64:
                    i = 2;
                    break;
                case 128:
                    i = 3;
                    break;
                case 256:
                    i = 4;
                    break;
                case 512:
                    i = 5;
                    break;
                case 1024:
                    i = 6;
                    break;
                case 2048:
                    i = 7;
                    break;
                case 4096:
                    i = 8;
                    break;
                case 8192:
                    i = 9;
                    break;
                default:
                    break;
            }
            int p = 0;
            while (codeBuffer[p] != 0) {
                p++;
            }
            codeBuffer[p] = (byte) (i | 128);
        }
    }

    /**
     * The first call starts code entry with an empty four-digit buffer. The second call ends it
     * and reads the digits as two two-digit numbers. Positions never entered read as digit 0.
     */
    private void handleCodeEntry() {
        if (!GameState.codeMode) {
            GameState.codeMode = true;
            codeBuffer = new byte[4];
            return;
        }
        // The second press ends code entry, whatever the code.
        GameState.codeMode = false;
        // An entry whose first position was never used is dropped.
        if (codeBuffer[0] == 0 || codeBuffer[1] == 1 || codeBuffer[2] == 2) {
            return;
        }
        int b = 10 * (codeBuffer[0] & 127) + (codeBuffer[1] & 127);
        int c = 10 * (codeBuffer[2] & 127) + (codeBuffer[3] & 127);
        byte d = (byte) (codeBuffer[3] & 127);
        // Cheat code toggle
        if (b == 62 && c == 53 && d == 3) {
            GameState.cheatOn = !GameState.cheatOn;
            return;
        }
        // Past these limits nothing is chosen and no screen is pushed.
        if (b - 1 > 17 || (codeBuffer[2] & 127) - 1 > 5) {
            return;
        }
        // Otherwise the digits select world, level and stage directly
        GameState.worldIndex = 10 * (codeBuffer[0] & 127) + (codeBuffer[1] & 127) - 1;
        GameState.selectedLevel = (codeBuffer[2] & 127) - 1;
        if (GameState.worldIndex > 2) {
            GameState.lastStage = (byte) ((codeBuffer[3] & 127) - 1);
        }
        pushScreen(22);
    }

    /**
     * Fixed-height scrollable text box whose height is trimmed to whole rows. For example, a 240
     * px screen and rowHeight 16 give boxHeight 76, maxRows 4, 64 px shown and a 72 px frame.
     * Unlike addScrollText, scrollMax adds no extra row, and it does not touch the shared layout
     * statics.
     */
    private void addTextBox(LayoutWidget parent, int text, int fontId) {
        rowHeight = ScreenManager.fontHeight(fontId);
        int top = GameState.screenHeight / 15;
        int boxHeight = GameState.screenHeight / 4 + rowHeight;
        int labelWidth = GameState.screenWidth * 6 / 7;
        int maxRows = boxHeight / rowHeight;
        int shownHeight = rowHeight * maxRows;
        LayoutWidget.makeChildArea(parent, GameState.screenWidth, top);
        ExtraWidget box = (ExtraWidget) ExtraWidget.makeFrame(parent, labelWidth + 4, shownHeight + 8);
        box.setAnchor(17);
        box.mFilled = true;
        box.frameSetFrameRounded(20);
        listWidget = (ExtraWidget) ExtraWidget.makeScrollable(box);
        listWidget.setMargin(4, 4, 24, 4);
        listWidget.setAnchor(17);
        LayoutWidget body = LayoutWidget.makeString(listWidget, text, true, labelWidth);
        body.stringSetFont(fontId);
        body.setAnchor(17);
        int lineCount = body.stringNbLines();
        mobile = true;
        scrollMax = (lineCount - maxRows + 1) * rowHeight;
    }

}
