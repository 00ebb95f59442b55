import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The main menu and what it leads to. */
class MenuTest extends Harness {

    @BeforeAll
    static void begin() throws Exception {
        startAtMenu();
    }

    @Test
    void highlightMovesOverTheSevenItemsAndFireOrLeftSoftPicks() {
        menu();
        assertEquals(0, game.menu.getCurrentIndex());
        press(DOWN);
        // RIGHT moves as DOWN does, LEFT as UP.
        press(RIGHT);
        assertEquals(2, game.menu.getCurrentIndex());
        frame();
        // Items are 20 px rows, the seventh ending at 256: item 2 spans 156 to 175, and 166 is its
        // middle.
        assertEquals(0xFFFF00, pixel(10, 256 - 5 * 20 + 10), "the highlight on the third item");
        press(UP);
        press(LEFT);
        press(UP);
        // From 0, UP wraps to the last of the 7, index 6.
        assertEquals(6, game.menu.getCurrentIndex(), "wraps round");
        press(DOWN);
        assertEquals(0, game.menu.getCurrentIndex());

        choose(4);
        assertEquals(Game.GS_HELP, game.iGameState);
        menu();
        for (int i = 0; i < 5; i++) {
            press(DOWN);
        }
        // Index 5 picked with the left soft key instead of FIRE.
        press(SOFT_LEFT);
        assertEquals(Game.GS_ABOUT, game.iGameState);
    }

    @Test
    void continueListsTheLevelsReachedAndPlaysTheChosenOne() {
        menu();
        choose(1);
        // recordLevel 0 lists no levels, so Continue goes straight to the difficulty.
        assertEquals(Game.GS_SELECT_DIFFICULTY, game.iGameState, "nothing reached yet");

        menu();
        Game.recordLevel = 2;
        Engine.roleLife = 4;
        choose(1);
        assertEquals(Game.GS_SELECT_LEVEL, game.iGameState);
        // Levels 0 to recordLevel are listed; UP from 0 wraps to 2.
        press(UP);
        assertEquals(2, game.menu.getCurrentIndex(), "three levels listed");
        press(DOWN);
        // DOWN wraps back to 0, so choose(2) lands on level 2.
        choose(2);
        assertEquals(Game.GS_SELECT_DIFFICULTY, game.iGameState);
        press(FIRE);
        frame();
        assertEquals(Game.GS_GAME, game.iGameState);
        assertEquals(2, Engine.gameLevel);
        assertEquals(4, Engine.roleLife, "the lives go on");
    }

    @Test
    void optionsToggleTheMusicAndGoBack() {
        menu();
        game.soundOn = false;
        choose(2);
        assertEquals(Game.GS_OPTIONS, game.iGameState);
        frame();
        assertEquals(0xD03030, pixel(140, 138), "off");
        press(FIRE);
        assertTrue(game.soundOn);
        // Music index 0 is the menu's; -1 is none loaded.
        assertEquals(0, game.sound.musicIndex, "the menu's music loaded");
        frame();
        assertEquals(0x30C030, pixel(140, 138), "on");
        press(SOFT_LEFT);
        assertFalse(game.soundOn);
        assertEquals(-1, game.sound.musicIndex, "the music dropped");
        press(SOFT_RIGHT);
        assertEquals(Game.GS_MENU, game.iGameState, "back where it came from");
    }

    @Test
    void helpAndAboutTurnTheirPagesAndGoBack() {
        menu();
        choose(4);
        assertEquals(0, game.script.curPage);
        press(DOWN);
        assertEquals(1, game.script.curPage);
        press(UP);
        assertEquals(0, game.script.curPage);
        press(SOFT_RIGHT);
        assertEquals(Game.GS_MENU, game.iGameState);

        choose(5);
        assertEquals(Game.GS_ABOUT, game.iGameState);
        press(DOWN);
        // About has one page: DOWN leaves it on page 0.
        assertEquals(0, game.script.curPage, "one page");
        press(SOFT_RIGHT);
        assertEquals(Game.GS_MENU, game.iGameState);
    }

    @Test
    void quitAsksNoReturnsYesShowsMoreGamesWhoseButtonsExit() {
        menu();
        choose(6);
        assertTrue(game.isConfirmQuit);
        press(SOFT_RIGHT);
        assertFalse(game.isConfirmQuit);
        assertEquals(Game.GS_MENU, game.iGameState);

        // Quit is still highlighted: FIRE asks again, and yes shows the more-games screen.
        press(FIRE);
        press(SOFT_LEFT);
        assertTrue(game.isGMG);
        frame();
        assertEquals(0x301840, pixel(5, 100), "the more-games screen");
        // Exit there ends the loop without the portal.
        press(SOFT_RIGHT);
        assertFalse(game.isRunning);
        assertFalse(Game.isExitConnect, "Exit: no portal");

        menu();
        choose(6);
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        assertTrue(Game.isExitConnect, "OK: the portal");
        // A static: cleared so it does not carry into other tests.
        Game.isExitConnect = false;
    }

    @Test
    void leavingSavesLevelLivesAndSoundAndTheNextStartReadsThem() throws Exception {
        menu();
        Game.recordLevel = 3;
        Engine.roleLife = 5;
        game.soundOn = false;
        choose(6);
        press(SOFT_LEFT);
        press(SOFT_RIGHT);
        RecordStore store = RecordStore.openRecordStore("Game0xFF05F0", false);
        // The record holds level, lives, and sound as 0 or 1.
        assertArrayEquals(new byte[] {3, 5, 0}, store.getRecord(1));
        store.closeRecordStore();

        Game.recordLevel = 0;
        Engine.roleLife = 2;
        game.isGMG = false;
        game.xjoys = null;
        // The opening runs again and reads the record back, replacing the level and lives set just
        // above.
        game.setGameState(Game.GS_XJOYS);
        for (int i = 0; i < 100 && game.iGameState == Game.GS_XJOYS; i++) {
            press(SOFT_RIGHT);
            frame();
        }
        assertEquals(3, Game.recordLevel);
        assertEquals(5, Engine.roleLife);

        choose(6);
        press(SOFT_LEFT);
        press(SOFT_RIGHT);
        // Deleted so that no later start reads this record.
        RecordStore.deleteRecordStore("Game0xFF05F0"); // refused while the load or the save holds it open
    }
}
