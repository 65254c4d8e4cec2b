/*
 * Shows a white "Please Wait..." canvas, loads assets and starts the game loop as a MIDlet.
 * startApp calls AppLauncher.launch and then bootGame, whose body runs once per instance. Unless
 * the static loaded flag is set, bootGame runs initAssets on a worker thread and waits for it,
 * then starts a second thread for startGame. The first time, startGame builds the Clock, shows the
 * menu and runs the Clock on its own thread; on later calls it restores the existing Clock.
 */
package fensaro;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.AppLauncher;
import unnamed.Clock;
import unnamed.GameState;
import unnamed.LoadingCanvas;
import unnamed.MenuScreen;
import unnamed.ScreenManager;

public class FamilyGuy extends MIDlet {
    /**
     * Null until the first startGame call; whether it is null decides between building the game
     * and restoring it.
     */
    public static Clock game;
    public static boolean loaded = false;
    /**
     * Guards bootGame so its body runs once per instance.
     */
    public boolean started = false;

    public FamilyGuy() {
        Display display = Display.getDisplay(this);
        LoadingCanvas loading = new LoadingCanvas() {
            public final void paint(Graphics g) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.setColor(0);
                // The text starts a quarter of the width across and halfway down, e.g. at (60,
                // 160) on a 240x320 screen.
                g.drawString("Please Wait...", this.getWidth() / 4, this.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

                try {
                    // Each paint blocks for 100 ms after drawing.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        display.setCurrent(loading);
    }

    public final void startGame() {
        if (game == null) {
            game = new Clock();
            GameState.menu = new MenuScreen(true);
            game.currentScreen = GameState.menu;
            Display.getDisplay(this).setCurrent(game);
            Thread t = new Thread(game);
            t.start();
        } else {
            game.restore(false, true);
        }

    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    public final void initAssets() {
        ScreenManager.init(this);
    }

    public final void bootGame() {
        if (!this.started) {
            this.started = true;

            if (!loaded) {
                // assets are loaded on a worker thread; wait until it has finished
                Thread t = new Thread() {
                    public int mode = 0;

                    public final void run() {
                        if (this.mode == 0) {
                            FamilyGuy.this.initAssets();
                        } else {
                            FamilyGuy.this.startGame();
                        }

                    }
                };
                t.start();
                loaded = true;

                // Polls every 50 ms until initAssets has ended, so the startGame thread below
                // starts only after ScreenManager.init.
                while(t.isAlive()) {
                    try {
                        Thread.sleep(50L);
                    } catch (Exception e) {
                    }
                }
            }

            Thread th = new Thread() {
                // Mode 1 makes this thread run startGame.
                public int mode = 1;

                public final void run() {
                    if (this.mode == 0) {
                        FamilyGuy.this.initAssets();
                    } else {
                        FamilyGuy.this.startGame();
                    }

                }
            };
            th.start();

        }
    }

    public final void startApp() {
        AppLauncher.launch(this);
        this.bootGame();
    }
}
