import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A new game, playing it, its enemies and items, the touch keypad. */
class PlayTest extends Harness {

    @BeforeAll
    static void begin() throws Exception {
        startAtMenu();
    }

    /** A shot or drop of this kind in flight. */
    static Trap shot(int id) {
        // fire holds shots and drops alike; the first of the kind is returned.
        for (int i = 0; i < engine().fire.length; i++) {
            if (engine().fire[i] != null && engine().fire[i].objectIndex == id) {
                return engine().fire[i];
            }
        }
        return null;
    }

    @Test
    void newGameChoosesTheDifficultyLoadsAndPlaysTheFirstLevel() {
        menu();
        choose(0);
        assertEquals(Game.GS_SELECT_DIFFICULTY, game.iGameState);
        press(UP); // 简单
        press(FIRE);
        assertEquals(Game.GS_LOADING, game.iGameState);
        game.paint(screen.getGraphics());
        assertEquals(0, pixel(5, 5), "the loading screen");

        frame();
        assertEquals(Game.GS_GAME, game.iGameState);
        assertEquals(0, Engine.gameLevel);
        assertEquals(300, role().hp);
        assertEquals(10, Role.INJURE_DELAY_FRAME);
        // Integer division: 20 / 3 is 6.
        assertEquals(20 / 3, Text.attackSpeedBoss_0);
        // The role starts on the row birthData gives, 16 px a row.
        assertEquals(Engine.birthData[0][1] * 16, role().y);
    }

    @Test
    void playWalksJumpsStrikesShootsClimbsAndFalls() {
        Engine engine = play(0, Engine.EASY);
        Role role = role();
        frame();
        hold(RIGHT, 2);
        // 2 frames of RIGHT take it to x 18.
        assertEquals(18, role.x, "walked");
        press(UP);
        frames(3);
        assertTrue(role.y < 176, "jumped");
        frames(20);
        // 176 = 11 * 16: the top of row 11, the ground.
        assertEquals(176, role.y, "landed");

        press(KEY_3); // onto the step two rows up
        framesWhile(Game.GS_GAME, 30);
        assertEquals(128, role.y);
        // The first FIRE closes the tip, the second strikes.
        press(FIRE); // the tip there
        press(FIRE);
        assertEquals(Sprite.ST_ATTACK, role.curStatus);
        frames(2);
        assertNotNull(shot(33), "the blow's fire");
        // Seven blows, one a frame, count as quick.
        for (int i = 0; i < 7; i++) {
            press(FIRE);
            frame();
        }
        frames(3);
        assertNotNull(shot(74), "quick blows give the floor fire");
        press(KEY_7);
        assertEquals(Sprite.ST_ATTACK_SKILL, role.curStatus, "the arrow");
        frames(3);
        press(KEY_9);
        frames(3);
        assertNotNull(shot(37), "the javelin");

        press(KEY_3);
        framesWhile(Game.GS_GAME, 30);
        // The ladder's column middle is 17 * 16 + 8 = 280.
        walkTo(280); // off the step's edge, down to the ladder
        assertEquals(176, role.y, "fell down");
        assertTrue(engine.leftTopX > 0, "the view follows");
        press(UP);
        frames(3);
        assertEquals(Sprite.ST_CLIMB, role.curStatus);
        hold(UP, 30);
        assertTrue(role.y < 112, "climbed");
        press(RIGHT);
        frames(3);
        // 96 = 6 * 16, the ledge's top.
        assertEquals(96, role.y, "onto the ledge");

        frame();
        // HUD checks at fixed pixels.
        assertEquals(0xFF0000, pixel(112, 28), "the HP bar, full");
        assertEquals(0xFF6090, pixel(58, 46), "the lives");
        assertEquals(0xFFD700, pixel(55, 15), "the gold count");
    }

    @Test
    void enemiesChaseStrikeAndDieOfBlowsBossesHoldTheLevel() {
        Engine engine = play(4, Engine.EASY);
        Enemy walker = enemy(10);
        // A Role made here, not the one in play, fed straight to Sprite.AI.
        Role above = new Role(walker.startX + 30, walker.y - 15); // a step up, in the walker's sight
        walker.setStatus(Sprite.ST_RUN);
        for (int i = 0; i < 3; i++) {
            // Each call leaves the walker chasing, not turning back.
            Sprite.AI(above, walker);
            assertEquals(Sprite.ST_CHASE, walker.curStatus, "it sees the role a step up and goes on chasing");
        }
        walker.setStatus(Sprite.ST_RUN);
        walkTo(175);
        int hp = role().hp;
        for (int i = 0; i < 40 && role().hp == hp; i++) {
            frame();
        }
        assertTrue(role().hp < hp, "the walker came and struck");
        // Turns to face the walker on every blow, since it may have passed the role.
        for (int i = 0; i < 40 && !walker.isDead; i++) {
            press(role().x > walker.x ? LEFT : RIGHT);
            press(FIRE);
            frames(3);
        }
        frame();
        // A dead enemy leaves the array after a frame.
        assertNull(enemy(10), "killed, and gone");

        Enemy boss = enemy(5);
        assertEquals(Text.boss_hp_1 * 3 / 2, boss.hp, "the boss's HP from attack_speed.txt");
        assertFalse(engine.bossIsDead);
        walkTo(300);
        press(KEY_3); // up the step
        framesWhile(Game.GS_GAME, 30);
        walkTo(760);
        boolean shot = false;
        boolean helper = false;
        // Up to 200 frames, until both a shot (kind 7 or 8) and a helper have been seen.
        for (int i = 0; i < 200 && !(shot && helper); i++) {
            frame();
            shot |= shot(7) != null || shot(8) != null;
            helper |= engine.smallEnemy[0] != null;
        }
        assertTrue(shot, "the boss shoots");
        assertTrue(helper, "and sends a helper");
        playOn(1500);
        assertTrue(boss.isDead);
        assertTrue(engine.bossIsDead);
        assertEquals(Game.GS_PASS, game.iGameState);
    }

    @Test
    void boxesDropHeartsAndWeaponsGoldCountsGunsShoot() {
        Engine engine = play(0, Engine.EASY);
        press(KEY_3);
        framesWhile(Game.GS_GAME, 30);
        press(FIRE); // the tip
        press(KEY_3);
        framesWhile(Game.GS_GAME, 30);
        walkTo(400);

        int[] drops = {26, 27, 28};
        // The first three items are the boxes, dropping 26, 27 and 28 in that order.
        Trap[] boxes = {engine.allItem[0], engine.allItem[1], engine.allItem[2]};
        for (int i = 0; i < drops.length; i++) {
            Trap box = boxes[i];
            assertEquals(0, box.objectIndex);
            for (int n = 0; n < 20 && !box.isDead; n++) {
                press(FIRE);
                frames(3);
            }
            assertTrue(box.isDead, "broken");
            Trap drop = shot(drops[i]);
            assertNotNull(drop, "dropped " + drops[i]);
            // Walks right onto the drop; it is gone once picked up.
            game.keyPressed(RIGHT);
            for (int n = 0; n < 30 && !drop.isDead; n++) {
                frame();
            }
            game.keyReleased(RIGHT);
            if (i == 0) {
                assertEquals("+" + Role.MAX_HP / 3, engine.scrollText, "a heart's HP");
            }
        }
        // The weapons picked up set the role's fireId.
        assertEquals(-33, role().fireId, "the weapons");

        walkTo(632);
        assertEquals(7, engine.goldCount, "copper 5, gold 1 and 1");
        walkTo(680);
        press(FIRE);
        frames(4);
        // The gold box adds 10 once struck and touched: 7 + 10 = 17.
        assertEquals(17, engine.goldCount, "the gold box struck and touched: 10");

        walkTo(744);
        int hp = role().hp;
        // 35 frames stood before the gun.
        frames(35);
        assertTrue(role().hp < hp, "the gun fires on the role standing at it");
    }

    @Test
    void movingPlatformCarriesTheRole() {
        Engine engine = play(3, Engine.EASY);
        walkTo(100);
        press(KEY_3); // over the pit
        framesWhile(Game.GS_GAME, 30);
        walkTo(480);
        Trap platform = engine.allItem[1];
        assertEquals(25, platform.objectIndex);
        // Waits until the platform is at y 128 with isUp false, so the role steps on as it sinks.
        for (int i = 0; i < 100 && (platform.y != 128 || platform.isUp); i++) {
            frame();
        }
        game.keyPressed(RIGHT);
        // onBoard turns non-negative once the role is carried.
        for (int n = 0; n < 10 && role().onBoard < 0; n++) {
            frame();
        }
        game.keyReleased(RIGHT);
        assertTrue(role().onBoard >= 0, "on board");
        int top = role().y;
        int bottom = role().y;
        for (int i = 0; i < 30; i++) {
            frame();
            // While riding, the role's y stays 8 px above the platform's.
            assertEquals(platform.y - 8, role().y, "rides in it");
            top = Math.min(top, role().y);
            bottom = Math.max(bottom, role().y);
        }
        assertEquals(Sprite.ST_STAND, role().curStatus);
        // More than 60 px between the highest and lowest point: moved both ways.
        assertTrue(bottom - top > 60, "carried down and up");
    }

    @Test
    void keypadTapsActAsTheSoftKeysAndOneThreeNine() throws Exception {
        startAtMenu();
        play(0, Engine.EASY);
        Role role = role();

        // Taps fall below the 256 px game area, on the keypad; each acts as a key's press and
        // release.
        tap(140, 260); // 3
        assertEquals(Sprite.ST_UP, role.curStatus);
        assertFalse(role.isLeft);
        // Lets the jump end before the next one.
        frames(30);
        tap(100, 260); // 1
        assertEquals(Sprite.ST_UP, role.curStatus);
        assertTrue(role.isLeft);
        frames(30);
        tap(140, 300); // 9
        assertEquals(Sprite.ST_TEMP, role.curStatus);
        frames(5);

        // The soft keys sit at the keypad's left and right ends.
        tap(20, 290); // left soft
        assertEquals(Game.GS_MID_MENU, game.iGameState);
        // Two steps left of the first item reach help.
        press(LEFT);
        press(LEFT);
        press(FIRE);
        assertEquals(Game.GS_HELP, game.iGameState);
        tap(210, 290); // right soft
        assertEquals(Game.GS_MID_MENU, game.iGameState);
    }
}
