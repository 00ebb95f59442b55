import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The opening, up to the main menu. */
class OpeningTest extends Harness {

    @Test
    void logoThenSoundQuestionThenStoryThenMenu() throws Exception {
        // start(), not startAtMenu, so the logo is seen.
        start();
        frame();
        assertEquals(0x20A0A0, pixel(120, 160), "the logo");

        int logoFrames = 0;
        // Capped at 100 frames in case the logo never leaves.
        while (pixel(120, 160) == 0x20A0A0 && logoFrames < 100) {
            press(SOFT_RIGHT); // not asked yet: no answer is taken
            frame();
            logoFrames++;
        }
        assertEquals(Game.GS_XJOYS, game.iGameState);
        assertTrue(logoFrames > 10, "the logo shows for a while: " + logoFrames);

        // Yes to sound; by the next frame the game's tables and images are loaded.
        press(FIRE); // 是
        frame();
        assertTrue(game.soundOn);
        assertNotNull(Tools.otherImg[Tools.IMG_GAME_UI]);
        assertEquals(120, Text.boss_hp_4);
        assertEquals(4, Sprite.SPEED_X);
        assertEquals(Data.nDrawPos.length, Data.info.length);
        assertEquals(75, Data.npcFrameLength.length);

        assertEquals(Game.GS_TEXT, game.iGameState);
        // The game area is 256 px high; the 64 px below it on the 320 screen hold the touch
        // keypad.
        assertEquals(256, Game.height);
        assertEquals(0x404040, pixel(120, 300), "the touch keypad below the game area");
        frames(10);
        int top = firstRow(0xFFFFFF, 20, 230);
        frames(10);
        // 20 px in 10 frames: 2 px a frame.
        assertEquals(top - 20, firstRow(0xFFFFFF, 20, 230), "the story scrolls up");

        press(SOFT_LEFT);
        assertEquals(Game.GS_MENU, game.iGameState);
    }
}
