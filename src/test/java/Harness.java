import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Starts the game in MicroEmulator behind the publisher's splash check, where Engine.runShutdown hands over,
 * and drives it from the test's thread with the keys a player presses.
 */
class Harness {
    /**
     * Digit keys carry their character codes: 50 is '2' (up), 52 and 54 are '4' and '6', 53 is '5'
     * (fire), 56 is '8' (down).
     */
    static final int SOFT_LEFT = -21, SOFT_RIGHT = -22, KEY_1 = 49, UP = 50, KEY_3 = 51, LEFT = 52, FIRE = 53,
            RIGHT = 54, KEY_7 = 55, DOWN = 56, KEY_9 = 57;

    static Game game;
    /**
     * An offscreen 240x320 image that every frame paints into; pixel reads show the last painted
     * frame.
     */
    static Image screen;

    /** The game at its opening, as StartedMIDlet starts it; the check answers as it does once passed. */
    static Game start() throws Exception {
        // stub-only: the mock keeps no record of the game's many calls
        MockedStatic<Engine> check = Mockito.mockStatic(Engine.class,
                Mockito.withSettings().defaultAnswer(Mockito.CALLS_REAL_METHODS).stubOnly());
        // Stubbed before the game starts, so no frame sees the real check.
        check.when(Engine::checkSlot8).thenReturn(false);
        check.when(Engine::checkSlot14).thenReturn(false);
        check.when(Engine::checkSlot16).thenReturn(false);
        // startedFlag is a private static: reached by reflection, with null as the receiver.
        Field started = Engine.class.getDeclaredField("startedFlag");
        started.setAccessible(true);
        started.setInt(null, 1);
        // The system class loader makes the game use this Engine class, the mocked one; a loader
        // of its own would load a second, unmocked Engine.
        Headless.main(new String[] {"--appclassloader", "system", "StartedMIDlet"});
        game = GameMIDlet.game;
        // the test's thread runs the frames from here: the check's answer holds only on it
        game.isRunning = false;
        // Waits for the game's thread to leave its loop, so no two threads ever run frames at
        // once.
        game.thread.join();
        // The phone's 240x320 screen: the game area and the touch keypad below it.
        screen = Image.createImage(240, 320);
        return game;
    }

    /** Started once, through the opening with the sound off, at the main menu. */
    static Game startAtMenu() throws Exception {
        // A game already running is reused and only taken back to the menu.
        if (game != null) {
            menu();
            return game;
        }
        start();
        // Presses during the logo are ignored, so this repeats until the state leaves GS_XJOYS, at
        // most 100 frames.
        for (int i = 0; i < 100 && game.iGameState == Game.GS_XJOYS; i++) {
            press(SOFT_RIGHT);
            frame();
        }
        press(FIRE); // skips the story
        return game;
    }

    /**
     * One frame is a logic step, then a paint, so pixel checks see the state just reached.
     */
    static void frame() {
        game.gameLoop();
        game.paint(screen.getGraphics());
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    /**
     * Down and up between frames: no frame sees the key held, so only what the game does on the
     * press itself shows.
     */
    static void press(int key) {
        game.keyPressed(key);
        game.keyReleased(key);
    }

    /** A tap on the touch keypad. */
    static void tap(int x, int y) {
        game.pointerPressed(x, y);
        game.pointerReleased(x, y);
    }

    /** The key held down for some frames, then let go. */
    static void hold(int key, int n) {
        game.keyPressed(key);
        frames(n);
        game.keyReleased(key);
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte.
        return rgb[0] & 0xFFFFFF;
    }

    /** The first row from `fromY` to `toY` that holds this colour, or -1. */
    static int firstRow(int colour, int fromY, int toY) {
        for (int y = fromY; y < toY; y++) {
            // Columns 10 to 229: the screen's outer 10 px are skipped.
            for (int x = 10; x < 230; x++) {
                if (pixel(x, y) == colour) {
                    return y;
                }
            }
        }
        return -1;
    }

    static Engine engine() {
        return Game.getEngine();
    }

    static Role role() {
        return Game.getEngine().role;
    }

    /** The first enemy of this kind in the level, as it stood at its start. */
    static Enemy enemy(int id) {
        for (int i = 0; i < engine().enemy.length; i++) {
            if (engine().enemy[i] != null && engine().enemy[i].objectIndex == id) {
                return engine().enemy[i];
            }
        }
        return null;
    }

    /** The main menu, with the statics that tests change back at their start values. */
    static void menu() {
        Engine.gameLevel = 0;
        Engine.roleLife = Engine.BEGIN_LIFT;
        Engine.randomCount = 0;
        Engine.gameDifficulty = Engine.NORMAL;
        // Seed 1: the random choices repeat from test to test.
        Engine.random.setSeed(1);
        Game.recordLevel = 0;
        game.isConfirmQuit = false;
        game.isGMG = false;
        game.setGameState(Game.GS_MENU);
        game.inMenuFlash = false;
    }

    /** Picks item `index` of the main menu. */
    static void choose(int index) {
        for (int i = 0; i < index; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Level `level` in play at a difficulty (1 to 3), chosen from the main menu as a player does. */
    static Engine play(int level, int difficulty) {
        menu();
        // Level 0 comes from New game; the others from Continue, which lists levels up to
        // recordLevel.
        if (level == 0) {
            choose(0);
        } else {
            Game.recordLevel = level;
            choose(1);
            choose(level);
        }
        // UP puts the highlight on EASY (1); each DOWN adds one.
        press(UP);
        for (int i = 1; i < difficulty; i++) {
            press(DOWN);
        }
        press(FIRE);
        // One frame takes the loading screen into play.
        frame();
        return engine();
    }

    /** Frames while the game is in this state, at most n. */
    static void framesWhile(int state, int n) {
        for (int i = 0; i < n && game.iGameState == state; i++) {
            frame();
        }
    }

    /** Walks until the role's x passes `x`, then stops. */
    static void walkTo(int x) {
        // The direction is chosen once, and the role stops only after passing x, so it may end a
        // step beyond it; at most 400 frames.
        int key = role().x < x ? RIGHT : LEFT;
        game.keyPressed(key);
        for (int i = 0; i < 400 && (key == RIGHT ? role().x < x : role().x > x); i++) {
            frame();
        }
        game.keyReleased(key);
        frames(3);
    }

    /**
     * Plays on as a player heading right does: jumps walls and pits, strikes what stands in front, reads the
     * tips. Returns once the level has left play (passed, lost) or the frames ran out.
     */
    static void playOn(int maxFrames) {
        int lastX = -1;
        int stuck = 0;
        for (int t = 0; t < maxFrames; t++) {
            int state = game.iGameState;
            if (state == Game.GS_TIP) {
                press(FIRE);
            } else if (state != Game.GS_GAME && state != Game.GS_MIDDLE) {
                return;
            } else if (state == Game.GS_GAME) {
                Role r = role();
                Sprite target = target(r);
                // RIGHT steps off a ladder.
                if (r.curStatus == Sprite.ST_CLIMB) {
                    press(RIGHT);
                } else if (target != null && r.curStatus == Sprite.ST_STAND) {
                    // Turns first when facing away: isLeft is the facing.
                    if ((target.x < r.x) != r.isLeft) {
                        press(target.x < r.x ? LEFT : RIGHT);
                    }
                    press(FIRE);
                } else if (target != null && r.curStatus == Sprite.ST_RUN) {
                    // Running into a target only stops the role; the strike comes on a later
                    // frame, once it stands.
                    game.keyReleased(RIGHT); // stops to strike
                } else if (r.curStatus == Sprite.ST_STAND || r.curStatus == Sprite.ST_RUN) {
                    // Counts frames standing or running without moving; more than 2, or a pit
                    // ahead, and it jumps forward with KEY_3.
                    stuck = r.x == lastX ? stuck + 1 : 0;
                    if (stuck > 2 || pitAhead(r)) {
                        game.keyReleased(RIGHT);
                        press(KEY_3);
                        stuck = 0;
                    } else if (r.curStatus == Sprite.ST_STAND) {
                        game.keyPressed(RIGHT);
                    }
                }
                lastX = r.x;
            }
            frame();
        }
    }

    /** A living enemy (the statue 9 never dies) or an unbroken box just ahead. */
    private static Sprite target(Role r) {
        // The last match wins, and boxes come after enemies, so a box is struck before an enemy.
        Sprite target = null;
        Engine e = engine();
        for (int i = 0; i < e.enemy.length; i++) {
            Enemy en = e.enemy[i];
            // Enemies within 60 px across and 40 up or down; boxes only within 8 px up or down, on
            // the role's own row.
            if (en != null && !en.isDead && en.objectIndex != 9 && Math.abs(en.x - r.x) < 60
                    && Math.abs(en.y - r.y) < 40) {
                target = en;
            }
        }
        for (int i = 0; i < e.allItem.length; i++) {
            Trap b = e.allItem[i];
            if (b != null && !b.isDead && (b.objectIndex == 0 || b.objectIndex == 71 && b.curStatus == 0)
                    && Math.abs(b.x - r.x) < 45 && Math.abs(b.y - r.y) < 8) {
                target = b;
            }
        }
        return target;
    }

    /** No ground, or deadly ground, in the column just ahead. */
    private static boolean pitAhead(Role r) {
        Engine e = engine();
        // The column 20 px ahead of the role.
        int col = (r.x + 20) / 16;
        // Looks down from the role's row at most 6 rows; the first non-empty cell decides, bit 16
        // of its attribute marking deadly ground.
        for (int row = r.y / 16; row < e.mapHNum && row < r.y / 16 + 6 && col < e.mapWNum; row++) {
            int tile = e.mapData[row][col];
            if (tile >= 0) {
                return (Data.info[tile] & 16) != 0;
            }
        }
        // No cell found, or a column past the map's right edge, counts as a pit.
        return true;
    }
}
