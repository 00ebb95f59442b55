import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The pause menu, and an interruption. */
class PauseTest extends Harness {

    @BeforeAll
    static void begin() throws Exception {
        startAtMenu();
    }

    @Test
    void pauseMenuContinuesOpensOptionsAndHelpAndLeavesForTheMainMenu() {
        play(0, Engine.EASY);
        // Held for 2 frames so the role is moving when paused.
        hold(RIGHT, 2);
        press(SOFT_LEFT);
        assertEquals(Game.GS_MID_MENU, game.iGameState);
        int x = role().x;
        frames(5);
        // Paused frames move nothing.
        assertEquals(x, role().x, "the level stands still");
        frame();
        assertEquals(0x505050, pixel(5, 120), "the pause menu's band");
        press(FIRE);
        assertEquals(Game.GS_GAME, game.iGameState, "continue");

        press(SOFT_LEFT);
        press(RIGHT);
        press(FIRE);
        assertEquals(Game.GS_OPTIONS, game.iGameState);
        press(SOFT_RIGHT);
        assertEquals(Game.GS_MID_MENU, game.iGameState);
        // Back from options, two steps right reach help.
        press(RIGHT);
        press(RIGHT);
        press(FIRE);
        assertEquals(Game.GS_HELP, game.iGameState);
        press(SOFT_RIGHT);
        assertEquals(Game.GS_MID_MENU, game.iGameState);
        // LEFT then FIRE leaves for the main menu and drops the engine.
        press(LEFT);
        press(FIRE);
        assertEquals(Game.GS_MENU, game.iGameState);
        assertNull(Game.getEngine(), "the level left");
    }

    @Test
    void interruptionPausesStopsTheMusicAndAnyKeyResumes() {
        menu();
        // On before play, so the level's music loads.
        game.soundOn = true;
        play(0, Engine.EASY);
        assertEquals(1, game.sound.musicIndex, "the battle's music");

        // pauseApp stands in for an interruption such as a call.
        GameMIDlet.midlet.pauseApp();
        assertEquals(Game.GS_MID_MENU, game.iGameState, "the pause menu set");
        game.paint(screen.getGraphics());
        assertEquals(0, pixel(5, 5), "按任意键继续");
        assertTrue(firstRow(0xFFFFFF, 128, 144) >= 0, "its message");

        // Any key resumes, onto the pause menu with the menu's music.
        press(DOWN);
        assertEquals(Game.GS_MID_MENU, game.iGameState);
        assertEquals(0, game.sound.musicIndex, "music again, the menu's");
        // Sound off and the player freed, so later tests run silent.
        game.soundOn = false;
        game.sound.del();
    }
}
