import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tips and gold stages, passing levels, death, the ending; and every level. */
class LevelTest extends Harness {

    @BeforeAll
    static void begin() throws Exception {
        startAtMenu();
    }

    @Test
    void tipsShowWhereTheyStandAndLeadIntoTheGoldStageAndBack() {
        Engine engine = play(0, Engine.EASY);
        press(KEY_3);
        framesWhile(Game.GS_GAME, 30);
        assertEquals(Game.GS_TIP, game.iGameState);
        // Column 4 of a tip's row reads 1 once it has shown.
        assertEquals(1, engine.TIP_DATA[0][4]);
        press(FIRE);
        assertEquals(Game.GS_GAME, game.iGameState);
        press(KEY_3);
        framesWhile(Game.GS_GAME, 30);
        walkTo(170);
        assertEquals(Game.GS_TIP, game.iGameState);
        assertEquals(1, engine.TIP_DATA[1][4]);

        play(1, Engine.EASY);
        // Taken before the gold stage, which adds a life at 100 gold.
        int lives = Engine.roleLife;
        walkTo(505);
        assertEquals(Game.GS_TIP, game.iGameState);
        press(FIRE);
        assertEquals(Game.GS_MIDDLE, game.iGameState, "the screen wipe");
        framesWhile(Game.GS_MIDDLE, 100);
        // Arrives in the joined map below the level: y 832 is row 52, row 10 of the gold stage
        // under the 42-row level.
        assertEquals(8, role().x);
        assertEquals(832, role().y);
        assertTrue(Trap.inGoldLevel());

        game.keyPressed(RIGHT);
        framesWhile(Game.GS_GAME, 300); // to the exit door
        game.keyReleased(RIGHT);
        framesWhile(Game.GS_MIDDLE, 100);
        assertEquals(512, role().x);
        assertEquals(432, role().y);
        assertFalse(Trap.inGoldLevel());
        assertEquals(lives + 1, Engine.roleLife, "100 gold, a life");
    }

    @Test
    void aLevelPassesAtItsPassPointOnceTheBossIsDeadAndTheNextOneLoads() {
        Engine engine = play(4, Engine.EASY);
        int lives = Engine.roleLife;
        // The pass point is reached with the boss alive: passLevel is set but the level stays in
        // play.
        walkTo(300);
        press(KEY_3); // up the step
        framesWhile(Game.GS_GAME, 30);
        walkTo(1000); // past the boss, onto the pass point
        frames(5);
        assertTrue(engine.passLevel);
        assertFalse(engine.bossIsDead);
        assertEquals(Game.GS_GAME, game.iGameState, "the boss holds the level");

        // Back to the boss; playOn strikes it until the level passes.
        walkTo(900); // back to the boss
        playOn(1500);
        assertTrue(engine.bossIsDead);
        assertEquals(Game.GS_PASS, game.iGameState);
        assertEquals(engine.totalGoldCount, engine.goldCount);
        // The pass screen lasts up to 30 frames; one more frame loads level 5.
        framesWhile(Game.GS_PASS, 30); // the closing frame
        frame();
        assertEquals(Game.GS_GAME, game.iGameState);
        assertEquals(5, Engine.gameLevel);
        assertEquals(5, Game.recordLevel, "the level reached is kept");
        assertEquals(lives + 1, Engine.roleLife, "all the level's gold, a life");
    }

    /** Holds a key until the role's lives change, at most n frames. */
    static void holdUntilALifeGoes(int key, int n) {
        int lives = Engine.roleLife;
        game.keyPressed(key);
        // At most n frames; ends on the frame the life goes.
        for (int i = 0; i < n && Engine.roleLife == lives; i++) {
            frame();
        }
        game.keyReleased(key);
    }

    @Test
    void deadlyGroundCostsALifeTheRoleBlinksBackAndNoLivesLeftIsGameOver() {
        Engine engine = play(2, Engine.EASY);
        Role first = role();
        holdUntilALifeGoes(RIGHT, 100); // onto the spikes
        assertEquals(Engine.BEGIN_LIFT - 1, Engine.roleLife);
        Role role = role();
        // A lost life brings a new Role object: references to the old one go stale.
        assertNotSame(first, role);
        assertTrue(role.x < 50, "back where it last stood");
        // While isUnDead, setStatus(ST_INJURE) leaves the role standing.
        assertTrue(role.isUnDead);
        role.setStatus(Sprite.ST_INJURE);
        assertEquals(Sprite.ST_STAND, role.curStatus, "unhurt");
        frames(10); // the view back at the start
        frame();
        int seen = rolePixel(engine);
        frame();
        // Two frames in a row differ at the role: it blinks.
        assertNotEquals(seen, rolePixel(engine), "blinking");
        // By 47 frames after its return the grace has ended.
        frames(35);
        assertFalse(role.isUnDead);

        // With no lives left, one more death is game over.
        Engine.roleLife = 0;
        holdUntilALifeGoes(RIGHT, 100);
        assertEquals(Game.GS_OVER, game.iGameState);
        press(FIRE);
        assertEquals(Game.GS_CONTINUE, game.iGameState);
        press(SOFT_LEFT); // 再试一次: yes
        frame();
        assertEquals(Game.GS_GAME, game.iGameState);
        // Continue replays the same level with BEGIN_LIFT lives.
        assertEquals(2, Engine.gameLevel);
        assertEquals(Engine.BEGIN_LIFT, Engine.roleLife);

        Engine.roleLife = 0;
        holdUntilALifeGoes(RIGHT, 100);
        press(FIRE);
        press(SOFT_RIGHT); // no
        assertEquals(Game.GS_MENU, game.iGameState);
    }

    /** The screen's colour at the middle of the role. */
    static int rolePixel(Engine engine) {
        // role().y is the feet, so 15 px up is the role's middle; the view's top left turns map
        // into screen coordinates.
        return pixel(role().x - engine.leftTopX, role().y - 15 - engine.leftTopY);
    }

    @Test
    void fallingOutOfTheMapOrHpAtZeroCostsALife() {
        play(3, Engine.EASY);
        holdUntilALifeGoes(RIGHT, 100); // into the pit
        assertEquals(Engine.BEGIN_LIFT - 1, Engine.roleLife);

        play(4, Engine.EASY);
        // At 5 HP the walker's first blow takes the life.
        role().hp = 5;
        walkTo(175); // where the walker strikes
        holdUntilALifeGoes(FIRE, 100);
        assertEquals(Engine.BEGIN_LIFT - 1, Engine.roleLife);
    }

    @Test
    void afterTheLastLevelTheEndingScrollsThenTheMainMenu() {
        play(7, Engine.EASY);
        playOn(3000);
        assertEquals(Game.GS_PASS_ALL_LEVEL, game.iGameState);
        frames(20);
        assertEquals(0x1C2850, pixel(5, 5), "over the menu's background");
        int top = firstRow(0xFFFFFF, 0, 256);
        frames(5);
        // 10 px in 5 frames: 2 px a frame.
        assertEquals(top - 10, firstRow(0xFFFFFF, 0, 256), "scrolls up");
        framesWhile(Game.GS_PASS_ALL_LEVEL, 500);
        assertEquals(Game.GS_MENU, game.iGameState);
    }

    @Test
    void everyLevelCanBePlayedFromItsStartToItsPassPoint() {
        for (int level = 0; level < 7; level++) {
            play(level, Engine.NORMAL);
            // Set above every level, so a replay's pass must leave it at 7.
            Game.recordLevel = 7; // all reached before: a replay
            playOn(3000);
            assertEquals(Game.GS_PASS, game.iGameState, "level " + level);
            framesWhile(Game.GS_PASS, 30);
            assertEquals(7, Game.recordLevel, "level " + level + " passed again keeps the level reached");
        }
    }
}
