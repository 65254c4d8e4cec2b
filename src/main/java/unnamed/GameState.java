package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Progress and settings (kept in a RecordStore), the session, the last stage's outcome, sound,
 * and the loading box and status bar.
 */
public final class GameState {
    private static final String STORE = "progress";
    /** Slot i: level i cleared, and with it character i unlocked. */
    static boolean[] slots = new boolean[5];
    private static boolean sound = true;
    private static boolean vibration = true;

    public static int selectedLevel = -1;
    public static boolean inGame;
    public static MenuScreen menu;
    public static MenuState menuState;
    public static byte[] menuData;
    public static Sprite[] stageSprites = new Sprite[2];
    public static Sprite[] markerSprites = new Sprite[4];
    public static int fontLarge = 2;
    public static int fontSmall = 0;
    public static int screenWidth;
    public static int screenHeight;

    public static byte lastStage = -1;
    public static int selectedSlot = -1;
    public static int unlockedSlot = -1;
    public static int worldIndex = -1;
    public static int currentStage;
    public static boolean storyMode;
    public static boolean battleOpen;
    public static boolean cheatOn;
    public static boolean codeMode;
    public static boolean menuKeyOk = true;
    public static boolean skipIntro;
    public static boolean introPlayed;
    public static int inputTimer;

    public static int storyIndex;
    public static int battleIndex;
    public static int trackId;
    public static int loadSoundId;
    public static boolean storyReady;
    public static boolean unitReady;
    public static boolean battleReady;
    private static int firstJingle;
    private static Player playing;
    private static final Vector players = new Vector();
    private static final Hashtable soundIds = new Hashtable();

    /** Empties the table; with clearChoice no level or character is chosen either. */
    public static void initSlots(boolean clearChoice) {
        slots = new boolean[5];
        if (clearChoice) {
            selectedLevel = -1;
            lastStage = -1;
            selectedSlot = -1;
        }
    }

    public static void loadSlots() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() > 0) {
                byte[] data = store.getRecord(1);
                for (int i = 0; i < 5; i++) {
                    slots[i] = data[i] != 0;
                }
                selectedLevel = data[5];
                sound = data[6] != 0;
                vibration = data[7] != 0;
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Writes the progress and the settings. */
    public static void saveSlots() {
        byte[] data = new byte[8];
        for (int i = 0; i < 5; i++) {
            data[i] = (byte) (slots[i] ? 1 : 0);
        }
        data[5] = (byte) selectedLevel;
        data[6] = (byte) (sound ? 1 : 0);
        data[7] = (byte) (vibration ? 1 : 0);
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSlotFilled(int i) {
        return slots[i];
    }

    public static int countSlots() {
        int count = 0;
        for (int i = 0; i < 5; i++) {
            if (slots[i]) {
                count++;
            }
        }
        return count;
    }

    /** True when there is nothing to continue: no level cleared and none chosen. */
    public static boolean nothingToContinue() {
        return countSlots() == 0 && selectedLevel == -1;
    }

    /** True when a character is unlocked, so one is chosen before a stage. */
    public static boolean hasUnlockedCharacter() {
        return countSlots() > 0;
    }

    /** A new game: the progress emptied and stored. */
    public static void newGame() {
        initSlots(true);
        saveSlots();
    }

    public static boolean soundOn() {
        return sound;
    }

    public static boolean vibrateOn() {
        return vibration;
    }

    public static void toggleSound() {
        sound = !sound;
        if (sound) {
            playTrack(trackId);
        } else {
            stopMusic();
        }
        saveSlots();
    }

    public static void toggleVibration() {
        vibration = !vibration;
        if (vibration) {
            Display.getDisplay(AppLauncher.midlet).vibrate(200);
        }
        saveSlots();
    }

    public static void endSession() {
        stopMusic();
        inGame = false;
    }

    /** The string id n entries after first. */
    public static int stringIdAfter(int first, int n) {
        return first + n;
    }

    /** An id above 0 for the MIDI resource name + ".mid"; it plays nothing when it can't be had. */
    public static int loadSound(String name) {
        Integer id = (Integer) soundIds.get(name);
        if (id == null) {
            Player player = null;
            try {
                player = Manager.createPlayer(GameState.class.getResourceAsStream(name + ".mid"), "audio/midi");
                player.realize();
            } catch (Throwable e) {
                player = null;
            }
            players.addElement(player);
            id = new Integer(players.size());
            soundIds.put(name, id);
        }
        return id.intValue();
    }

    /** Plays sound id, stopping the one before; only in a game with the sound on. */
    public static void playTrack(int id) {
        stopMusic();
        trackId = id;
        if (inGame && sound && id > 0 && id <= players.size()) {
            playing = (Player) players.elementAt(id - 1);
            try {
                playing.start();
            } catch (Throwable e) {
                playing = null;
            }
        }
    }

    public static void stopMusic() {
        if (playing != null) {
            try {
                playing.stop();
            } catch (Throwable e) {
            }
            playing = null;
        }
    }

    /** Plays the stage's music; the first call also loads the jingles. */
    public static void playStage(int stage) {
        if (!storyReady) {
            firstJingle = loadSound("/jingle1");
            loadSound("/jingle2");
            storyReady = true;
            unitReady = true;
            battleReady = true;
        }
        playTrack(loadSound("/stage" + stage));
    }

    /** The jingle after id i in the rotation of the two jingles. */
    public static int nextIndex(int i) {
        return i == firstJingle ? firstJingle + 1 : firstJingle;
    }

    public static void resetCursor() {
        storyIndex = 0;
        battleIndex = 0;
    }

    /** A centred loading box with a bar filled done/total, while a loading step is under way. */
    public static void drawDialog(Graphics g, int done, int total) {
        if (ScreenManager.steps == 0) {
            return;
        }
        int width = screenWidth * 2 / 3;
        int x = (screenWidth - width) / 2;
        int y = screenHeight / 2 - 12;
        g.setColor(0x000000);
        g.fillRect(x, y, width, 24);
        g.setColor(0xE99733);
        g.drawRect(x, y, width - 1, 23);
        g.fillRect(x + 4, y + 8, (width - 8) * done / total, 8);
    }

    /** The stage's status bar, a strip along the top showing value, once a stage is played. */
    public static void drawHud(Graphics g, int value) {
        if (!inGame) {
            return;
        }
        int height = ScreenManager.fontHeight(fontSmall) + 4;
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, height);
        g.setColor(0xFFFFFF);
        g.setFont(ScreenManager.fonts[fontSmall]);
        g.drawString(String.valueOf(value), screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
    }
}
