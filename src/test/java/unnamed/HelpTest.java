package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {
    /** Each Help entry opens its text and Back returns to it; the story pages end at Help. */
    @Test
    public void everyEntryOpensItsTextAndBackReturns() throws Exception {
        Game.toMainMenu();
        Game.go(138, Game.DOWN, Game.FIRE);
        Game.press(Game.FIRE);
        for (int screen : new int[] {139, 140, 13}) {
            Game.waitScreen(screen);
            Game.press(Game.FIRE);
        }
        Game.waitScreen(138);
        int[] pages = {142, 143, 144, 145};
        for (int i = 0; i < pages.length; i++) {
            Game.press(Game.DOWN, Game.FIRE);
            Game.waitScreen(pages[i]);
            Game.go(138, Game.RIGHT_SOFT);
            assertEquals(i + 1, ((Integer) Game.menu("cursor")).intValue());
        }
    }
}
