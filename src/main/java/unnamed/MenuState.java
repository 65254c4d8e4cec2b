/*
 * Runs a stage in the game's screen loop, keeping all shared state in static GameState fields.
 * Constructing it marks play as in progress, then loads and starts the selected stage, and
 * onResume starts that stage again. FIRE or SELECT marks the stage's slot, sets story mode and
 * saves, while BACK only clears story mode. Either way a new MenuScreen becomes the current
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import fensaro.FamilyGuy;

/**
 * The stage screen: FIRE or SELECT clears the stage, BACK loses it, and either way the menu comes
 * back.
 */
public final class MenuState implements GameScreen {
    public static int phase;

    public MenuState() {
        GameState.inGame = true;
        GameState.currentStage = GameState.selectedLevel;
        GameState.selectedSlot = GameState.lastStage;
        // The stage data is loaded before playStage is called on the same stage.
        StageData.loadStage(GameState.currentStage);
        GameState.playStage(GameState.currentStage);
    }

    public void onShow() {
    }

    public void onResume() {
        GameState.playStage(GameState.currentStage);
    }

    public void scroll(int dx, int dy) {
    }

    public void onKey(int key, boolean pressed) {
        if (!pressed) {
            return;
        }
        if (key == KeyCodes.KEY_FIRE || key == KeyCodes.KEY_SELECT) {
            int stage = GameState.currentStage;
            // the final level (5) has no slot
            if (stage >= 0 && stage < 5) {
                // unlockedSlot is set only the first time a slot is filled, so clearing a stage
                // again leaves it unchanged.
                if (!GameState.slots[stage]) {
                    GameState.unlockedSlot = stage;
                }
                GameState.slots[stage] = true;
            }
            GameState.selectedLevel = -1;
            GameState.storyMode = true;
            GameState.saveSlots();
            this.leave();
        } else if (key == KeyCodes.KEY_BACK) {
            // Nothing is saved on this path, so the slots keep their state.
            GameState.storyMode = false;
            this.leave();
        }
    }

    private void leave() {
        GameState.menu = new MenuScreen(false);
        FamilyGuy.game.currentScreen = GameState.menu;
    }

    public boolean paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        // The background is drawn only when bit 2 of layers is set and an image exists, for
        // example layers 4 or 5.
        if ((ScreenManager.layers & 1 << 2) != 0 && ScreenManager.background != null) {
            g.drawImage(ScreenManager.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        // The HUD receives a 1-based number, so stage 0 is shown as 1.
        GameState.drawHud(g, GameState.currentStage + 1);
        return true;
    }

    public int mapKey(int key) {
        return key;
    }
}
