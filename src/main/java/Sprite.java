/*
 * Tracks a tile-map game object's position, facing, status and animation, and moves it against a
 * 16-pixel tile grid and standable traps. setStatus looks up the animation for a status through
 * getActionIndex, and changeFrame steps through that animation's frames. move feeds moveBase,
 * which resolves vertical motion first and horizontal motion second. moveBase queries tile flag
 * bits through canClimb, canFall, canUp and canRun, and queries traps through haveStone, which
 * shares its result with moveBase through the stone and atStone fields. The static AI routines run
 * enemy state machines each tick, testing one sprite's getAttackSize box against another's body
 * box.
 */
import javax.microedition.lcdui.Graphics;

// Base class for all game sprites (player, enemies, traps, items count as sprites with objectIndex).
public class Sprite {
    // Rendering
    int x, y, w, h, actionIndex, frameIndex;
    /**
     * Facing flag: moveBase uses it to choose which edge leads horizontally, and getAttackSize
     * mirrors the hitbox with it.
     */
    boolean isLeft;
    /**
     * Only AI_FLY sets this in the shown code; it is true when the sprite sits below its target,
     * since y grows downward.
     */
    boolean isUp;
    /**
     * Row index into every Data table (frame lengths, actions, hitboxes) and into the Tools type
     * checks.
     */
    int objectIndex;

    // State
    public int curStatus;
    /**
     * isUnDead makes setStatus ignore ST_INJURE and makes isInjuredReady return false.
     */
    boolean isDead, isUnDead;
    int hp;
    /**
     * Reset to 0 by every real status change in setStatus.
     */
    int iCount;

    // AI / spawning
    int startX, startY;
    /**
     * eye_range is a half-width measured around startX/startY, not around the current position.
     */
    int eye_range, chase_range;

    // Attack hitbox (updated per frame by getAttackSize)
    int px, py, pw, ph;

    // Physics constants
    public static int SPEED_X = 4;
    public static final int FLY_SPEED_X = 8;
    public static final int[] SPEED_UP = {12, 12, 10, 8, 6, 4, 2};

    /**
     * Counts AI ticks spent attacking; it is reset only when a hit lands, so after enough ticks
     * every later frame-1 overlap can injure.
     */
    int attackIndex = 0;

    // Status constants
    public static final int ST_STAND = 0;
    public static final int ST_RUN = 1;
    public static final int ST_UP = 2;
    public static final int ST_DOWN = 3;
    public static final int ST_ATTACK = 4;
    public static final int ST_DEAD = 5;
    public static final int ST_INJURE = 6;
    public static final int ST_CLIMB = 7;
    public static final int ST_CHASE = 8;
    public static final int ST_DECLINE = 9;
    public static final int ST_SQUAT = 10;
    public static final int ST_ATTACK_SKILL = 11;
    public static final int ST_ATTACK_JUMP = 12;
    public static final int ST_TEMP = 13;
    public static final int ST_ATTACK_SPECIAL = 14;

    /**
     * Used only for snapping in moveBase; the tile lookups in canRun and related methods divide by
     * a literal 16 instead.
     */
    private int cellWidth, cellHeight;
    /**
     * Negative means not riding anything: moveBase applies falling and landing only while this is
     * below 0.
     */
    public int onBoard;

    private static final int JUMP_UP = 0;
    private static final int JUMP_DOWN = 1;
    private static final int RUN = 2;
    private static final int CLIMB = 3;
    private static final int DEAD = 4;

    /** Blocking obstacle found by haveStone, used to offset horizontal movement. */
    private Trap stone;
    /**
     * Cleared at the start of each moveBase and set by haveStone to any stone touched, including
     * kinds 25 and 37, which never reach stone.
     */
    private Trap atStone;

    // Overridable hooks
    void logic() {
        // A squat from toStopStatus lasts until the next logic call turns it back into standing.
        if (curStatus == ST_SQUAT)
            setStatus(ST_STAND);
    }

    /**
     * Hook that subclasses use to fill w and h; hit calls it before reading the target's body
     * size.
     */
    void getSize() {}
    /**
     * Called by setStatus after the new actionIndex is set and frameIndex is 0, but before iCount
     * is reset.
     */
    void enterStatus() {}

    // Constructor: sets up position, HP, and default state
    // @param objectId  sprite type index
    // @param x         world X (center-bottom)
    // @param y         world Y (feet position)
    // @param hp        hit points
    // @param eye_range AI detection radius; chase_range = eye_range * 2
    Sprite(int objectId, int x, int y, int hp, int eye_range) {
        objectIndex = objectId;
        this.x = x;
        this.y = y;
        this.hp = hp;
        this.eye_range = eye_range;
        // Chase range is twice the eye range, e.g. 40 gives 80.
        this.chase_range = eye_range << 1;
        startX = x;
        startY = y;

        cellWidth = 16;
        cellHeight = 16;

        isLeft = false;
        isDead = false;

        setStatus(ST_STAND);
        // Gives overriding subclasses their w and h, which moveBase needs for its edge probes.
        getSize();
        // -1 means the sprite starts unboarded, so moveBase applies gravity to it.
        onBoard = -1;
        isUnDead = false;
    }

    void paint(Graphics g) {
        Game.clip(g);

        // A negative action from Data.SPRITE_ACTION means the current status has no drawing.
        if (actionIndex >= 0) {
            Tools.drawNpcItem(g, objectIndex, actionIndex, frameIndex, x, y, isLeft);
        }

        g.setColor(0xff0000);
    }

    // Transition to a new status, updating the animation action index.
    // Refuses to re-enter the same status or override injure during invincibility.
    // Subclasses may override enterStatus().
    // @param status  ST_* constant
    void setStatus(int status) {
        // Re-requesting the current status keeps the running animation and iCount instead of
        // restarting them.
        if (curStatus == status) {
            return;
        }

        // An injury is dropped for a dead or isUnDead sprite, and for the player role while its
        // injury delay counter is below Role.INJURE_DELAY_FRAME.
        if (status == ST_INJURE) {
            if (curStatus == ST_DEAD || isUnDead)
                return;
            if (this == Game.getEngine().role
                    && Game.getEngine().role.injureDelayIndex < Role.INJURE_DELAY_FRAME)
                return;
        }

        curStatus = status;
        // This resets frameIndex to 0 and picks the action for the new status before the hook
        // runs.
        getActionIndex(curStatus);

        enterStatus();
        // Because this follows enterStatus, any iCount value the hook sets is overwritten with 0.
        iCount = 0;
    }

    // Advance to the next animation frame.
    // @param isCycle  true = loop back to frame 0; false = freeze on last frame
    // @return true if the animation wrapped/finished (last frame was reached)
    boolean changeFrame(boolean isCycle) {
        // With 4 frames, moving from frame 3 gives 4 >= 4: cycling returns to 0, otherwise it
        // stays on 3, and either way the method reports true.
        if (++frameIndex >= Data.npcFrameLength[objectIndex][actionIndex]) {
            if (isCycle)
                frameIndex = 0;
            else
                frameIndex = Data.npcFrameLength[objectIndex][actionIndex] - 1;
            return true;
        }
        return false;
    }

    // Horizontal steps of 8 or more are split into two halves; the second half
    // is skipped if the first one changed the status.
    void move(int stepX, int stepY) {
        // When Engine.checkSlot14() is true the sprite does not move at all.
        if (Engine.checkSlot14())
            return;

        // A step of 8, e.g. FLY_SPEED_X, becomes 4 then 4, and a step of 9 becomes 4 then 5; only
        // the first half carries stepY, so vertical motion is never applied twice.
        if (stepX >= 8) {
            int oldStatus = curStatus;
            moveBase(stepX >> 1, stepY);
            if (oldStatus == curStatus) {
                moveBase(stepX - (stepX >> 1), 0);
            }
        } else {
            moveBase(stepX, stepY);
        }
    }

    // Vertically moves downward (stepY>0): checks canClimb first, then
    // Applies gravity (canFall) or stops on land.
    // Vertically moves upward (stepY<0): checks canClimb, then canUp.
    // Horizontally uses canRun and stone collision.
    private void moveBase(int stepX, int stepY) {
        // Cleared so that only stones touched during this call can let the horizontal step skip
        // its stone checks.
        atStone = null;

        // --- Vertical movement ---
        if (stepY > 0) {
            // The ladder test uses the feet point; the sprite is centered on its column, e.g. x=37
            // becomes 32+8=40.
            if (canClimb(x, y + stepY)) {
                x = (x / cellWidth) * cellWidth + (cellWidth >> 1);
                if (curStatus == ST_CLIMB) {
                    y += stepY;
                } else {
                    // On grabbing a ladder while falling, the feet snap to a cell boundary plus h,
                    // e.g. y+stepY=50 and h=20 give 48+20=68.
                    y = (short) (((y + stepY) / cellHeight) * cellHeight + h);
                    setStatus(ST_CLIMB);
                }
                return;
            }

            // A boarded sprite (onBoard >= 0) skips falling, landing and stone stops.
            if (onBoard < 0) {
                // Probes sit 1 pixel inside each side of the body at the new feet height, so the
                // sprite lands when either corner rests on a stone.
                if (haveStone(x - (w >> 1) + 1, y + stepY) || haveStone(x + (w >> 1) - 1, y + stepY)) {
                    toStopStatus();
                } else if (canFall(x - (w >> 1) + 1, y + stepY) && canFall(x + (w >> 1) - 1, y + stepY)) {
                    y += stepY;
                    // ST_DOWN is kept while falling; any other status becomes ST_DECLINE.
                    if (curStatus != ST_DOWN) {
                        setStatus(ST_DECLINE);
                    }
                } else {
                    // Landing snaps the feet to the top of the blocking tile row, e.g. 50 becomes
                    // 48.
                    y = (short) (((y + stepY) / cellHeight) * cellHeight);
                    toStopStatus();
                }
            }
        } else if (stepY < 0) {
            // Going up tests for a ladder at head height (y+stepY-h) rather than at the feet.
            if (canClimb(x, y + stepY - h)) {
                x = (x / cellWidth) * cellWidth + (cellWidth >> 1);
                if (curStatus == ST_CLIMB) {
                    y += stepY;
                } else {
                    // The first upward tick on a ladder only switches status; y changes from the
                    // next tick on.
                    setStatus(ST_CLIMB);
                }
                return;
            }

            // A climbing sprite that has left the ladder tiles does not move vertically here.
            if (curStatus != ST_CLIMB) {
                if (canUp(x - (w >> 1) + 1, y + stepY - h) && canUp(x + (w >> 1) - 1, y + stepY - h)) {
                    y += stepY;
                } else {
                    // Bumping the head puts it just under the blocking row, e.g. head 30 gives
                    // 16+16=32 and then y=32+h, and ST_DECLINE starts the fall.
                    y = (short) (((y + stepY - h) / cellHeight) * cellHeight + cellHeight + h);
                    setStatus(ST_DECLINE);
                }
            }
        }

        // --- Horizontal movement ---
        if (stepX == 0)
            return;

        // Each side is probed at the feet (y-2) and at the head (y-h) on the leading edge after
        // the step.
        if (isLeft) {
            if (canRun(x - (w >> 1) - stepX, y - 2) && canRun(x - (w >> 1) - stepX, y - h)) {
                // Having touched a stone during the vertical phase lets the sprite slide over it
                // without further stone checks.
                if (atStone != null
                        || (!haveStone(x - (w >> 1) + 1 - stepX, y - 2)
                            && !haveStone(x - (w >> 1) - 1 - stepX, y - h))) {
                    x -= stepX;
                } else if (stone != null) {
                    // Refreshes the stone's box, then places the body just right of it, e.g.
                    // px=100, pw=20, w=16 give 128.
                    stone.getAttackSize();
                    int besideX = stone.px + stone.pw + (w >> 1);
                    if (canRun(besideX, y - 2) && canRun(besideX, y - h)) {
                        x = besideX;
                    }
                }
            } else {
                // When blocked by a wall tile, the left edge is set 1 pixel right of that tile,
                // e.g. edge 37 with w=16 gives 48+8+1=57.
                x = (short) (((x - (w >> 1) - stepX) / cellWidth) * cellWidth + cellWidth + (w >> 1) + 1);
            }
        } else { // facing right
            if (canRun(x + (w >> 1) + stepX, y - 2) && canRun(x + (w >> 1) + stepX, y - h)) {
                if (atStone != null
                        || (!haveStone(x + (w >> 1) + 1 + stepX, y - 2)
                            && !haveStone(x + (w >> 1) - 1 + stepX, y - h))) {
                    x += stepX;
                } else if (stone != null) {
                    stone.getAttackSize();
                    // Places the body's right edge on the stone's left edge.
                    int besideX = stone.px - (w >> 1);
                    if (canRun(besideX, y - 2) && canRun(besideX, y - h)) {
                        x = besideX;
                    }
                }
            } else {
                // When blocked on the right, the right edge is set 1 pixel left of the wall tile's
                // column, e.g. edge 100 gives 96-(w>>1)-1.
                x = (short) (((x + (w >> 1) + stepX) / cellWidth) * cellWidth - (w >> 1) - 1);
            }
        }
    }

    private void getActionIndex(int curStatus) {
        frameIndex = 0;
        // Data.SPRITE_ACTION maps each object's status to an animation row.
        actionIndex = Data.SPRITE_ACTION[objectIndex][curStatus];
    }

    // Standard basic‑enemy AI for melee enemies.
    public static final void AI(Sprite role, Sprite enemy) {
        // AI only sets status and facing; the enemy's movement happens elsewhere. ST_INJURE only
        // leads on to death when hp has run out here.
        switch (enemy.curStatus) {
            case ST_STAND:
                enemy.setStatus(ST_RUN);
                break;

            case ST_RUN:
                // Outside its patrol band, the enemy turns back toward startX and skips spotting
                // for this tick.
                if (enemy.x > enemy.startX + enemy.eye_range
                        || enemy.x < enemy.startX - enemy.eye_range) {
                    enemy.isLeft = enemy.x > enemy.startX;
                    break;
                }

                // It spots the role only while the role's x is inside the band around startX and
                // within 20 pixels of its y.
                if (role.x < enemy.startX + enemy.eye_range
                        && role.x > enemy.startX - enemy.eye_range
                        && Math.abs(role.y - enemy.y) < 20) {
                    enemy.isLeft = enemy.x > role.x;
                    enemy.setStatus(ST_CHASE);
                }
                break;

            case ST_ATTACK:
                // The counter increases on every attack tick; after 3 ticks, an injury needs both
                // a box overlap and frame 1 of the attack.
                if (++enemy.attackIndex >= 3
                        && hit(enemy, role)
                        && enemy.frameIndex == 1) {
                    enemy.attackIndex = 0;
                    role.setStatus(ST_INJURE);
                }
                break;

            case ST_INJURE:
                if (enemy.hp <= 0) {
                    enemy.setStatus(ST_DEAD);
                }
                break;

            case ST_CHASE:
                // Chase ends once the role leaves the eye band or is 20 or more pixels away
                // vertically.
                if (role.x > enemy.startX + enemy.eye_range
                        || role.x < enemy.startX - enemy.eye_range
                        || Math.abs(role.y - enemy.y) > 20) {
                    enemy.setStatus(ST_RUN);
                    break;
                }

                enemy.isLeft = enemy.x - role.x > 0;
                // hit tests the enemy's attack box against the role's body box.
                if (hit(enemy, role)) {
                    enemy.setStatus(ST_ATTACK);
                }
                break;
        }
    }

    // AI variant with larger chase range (eye_range*2, ±10 vertical threshold).
    public static final void AI_A(Sprite role, Sprite enemy) {
        // Same machine as AI but with a 10-pixel vertical window, and the chase is held over
        // chase_range, e.g. eye_range 40 keeps chasing up to 80 from startX.
        switch (enemy.curStatus) {
            case ST_STAND:
                enemy.setStatus(ST_RUN);
                break;

            case ST_RUN:
                if (enemy.x > enemy.startX + enemy.eye_range
                        || enemy.x < enemy.startX - enemy.eye_range) {
                    enemy.isLeft = enemy.x > enemy.startX;
                    break;
                }

                if (role.x < enemy.startX + enemy.eye_range
                        && role.x > enemy.startX - enemy.eye_range
                        && Math.abs(role.y - enemy.y) < 10) {
                    enemy.isLeft = enemy.x > role.x;
                    enemy.setStatus(ST_CHASE);
                }
                break;

            case ST_ATTACK:
                if (++enemy.attackIndex >= 3
                        && hit(enemy, role)
                        && enemy.frameIndex == 1) {
                    enemy.attackIndex = 0;
                    role.setStatus(ST_INJURE);
                }
                break;

            case ST_INJURE:
                if (enemy.hp <= 0) {
                    enemy.setStatus(ST_DEAD);
                }
                break;

            case ST_CHASE:
                if (role.x > enemy.startX + enemy.chase_range
                        || role.x < enemy.startX - enemy.chase_range
                        || Math.abs(role.y - enemy.y) > 10) {
                    enemy.setStatus(ST_RUN);
                    break;
                }

                enemy.isLeft = enemy.x - role.x > 0;
                if (hit(enemy, role)) {
                    enemy.setStatus(ST_ATTACK);
                }
                break;
        }
    }

    // AI for flying enemies that patrol around their start point and chase diagonally.
    public static final void AI_FLY(Sprite role, Sprite enemy) {
        // Vertical aim offset, e.g. h=20 gives 16-10=6, so the flyer aims 6 pixels above the
        // role's y.
        int offsetY = 16 - enemy.h / 2;

        switch (enemy.curStatus) {
            case ST_STAND:
                enemy.isLeft = enemy.x - role.x > 0;
                enemy.isUp = enemy.y > role.y;
                if (hit(enemy, role)) {
                    enemy.setStatus(ST_ATTACK);
                } else {
                    enemy.setStatus(ST_RUN);
                }
                break;

            case ST_RUN:
                // Vertical patrol reversal does not end the tick, so the horizontal check below
                // still runs.
                if ((enemy.y > enemy.startY + enemy.eye_range)
                        || enemy.y < enemy.startY - enemy.eye_range) {
                    enemy.isUp = enemy.y > enemy.startY;
                }

                if (enemy.x > enemy.startX + enemy.eye_range
                        || enemy.x < enemy.startX - enemy.eye_range) {
                    enemy.isLeft = enemy.x > enemy.startX;
                    break;
                }

                // With false, the role may be up to 49 pixels above or 99 below the flyer.
                if (inEyeRange(role, enemy, false)) {
                    enemy.isLeft = enemy.x > role.x;
                    enemy.isUp = enemy.y > role.y;
                    enemy.setStatus(ST_CHASE);
                }
                break;

            case ST_ATTACK:
                // Flyers wait 10 attack ticks where walkers wait 3.
                if (++enemy.attackIndex >= 10
                        && hit(enemy, role)
                        && enemy.frameIndex == 1) {
                    enemy.attackIndex = 0;
                    role.setStatus(ST_INJURE);
                }
                break;

            case ST_INJURE:
                if (enemy.hp <= 0) {
                    enemy.setStatus(ST_DEAD);
                }
                break;

            case ST_CHASE:
                if (!inEyeRange(role, enemy, false)) {
                    enemy.setStatus(ST_RUN);
                    break;
                }

                enemy.isLeft = enemy.x - role.x > 0;
                enemy.isUp = enemy.y > role.y - offsetY;
                // An attack also needs the flyer within 10 pixels of the aimed height role.y -
                // offsetY.
                if (hit(enemy, role) && Math.abs(enemy.y - role.y + offsetY) < 10) {
                    enemy.setStatus(ST_ATTACK);
                }
                break;
        }
    }

    // --- Hit detection helpers (delegates to Tools.hit) ---

    public static final boolean hit(Sprite s1, Sprite s2) {
        // The attack box comes from getAttackSize; the body box treats x as center and y as the
        // bottom.
        s1.getAttackSize();
        s2.getSize();
        if (Tools.hit(s1.px, s1.py, s1.pw, s1.ph,
                s2.x - (s2.w >> 1), s2.y - s2.h, s2.w, s2.h)) {
            return true;
        }
        return false;
    }

    /**
     * Both operands use attack boxes, for clashes between two attacks.
     */
    public static final boolean allAttackHit(Sprite s1, Sprite s2) {
        s1.getAttackSize();
        s2.getAttackSize();
        if (Tools.hit(s1.px, s1.py, s1.pw, s1.ph, s2.px, s2.py, s2.pw, s2.ph)) {
            return true;
        }
        return false;
    }

    /** @return true if the pixel at (x,y) is empty (traversable). */
    protected boolean canRun(int x, int y) {
        // Row is y/16 and column x/16; tile -1 or flags -1 count as open, and flag bit 2 must be
        // set to pass; any exception, such as an index outside the map, also counts as open.
        try {
            int type = Game.getEngine().mapData[y / 16][x / 16];
            if (type == -1 || Data.info[type] == -1) {
                return true;
            }
            int i = (Data.info[type] >> 2) & 1;
            if (i != 1) {
                return false;
            }
        } catch (Exception ex) {
        }
        return true;
    }

    /** @return true if the pixel at (x,y) can be fallen through. */
    protected boolean canFall(int x, int y) {
        try {
            int type = Game.getEngine().mapData[y / 16][x / 16];
            if (type == -1 || Data.info[type] == -1) {
                return true;
            }
            // Bit 1 marks tiles that can be fallen through.
            int i = (Data.info[type] >> 1) & 1;
            if (i != 1) {
                return false;
            }
        } catch (Exception ex) {
        }
        return true;
    }

    /** @return true if the pixel at (x,y) allows upward movement. */
    protected boolean canUp(int x, int y) {
        try {
            int type = Game.getEngine().mapData[y / 16][x / 16];
            if (type == -1 || Data.info[type] == -1) {
                return true;
            }
            // Bit 0 marks tiles that can be moved up through.
            int i = (Data.info[type] >> 0) & 1;
            if (i != 1) {
                return false;
            }
        } catch (Exception ex) {
        }
        return true;
    }

    /** @return true if the pixel at (x,y) is climbable (ladder). */
    protected boolean canClimb(int x, int y) {
        try {
            // Unlike the movement tests, an empty tile, missing flags or an exception mean no
            // ladder; bit 3 marks ladders.
            int type = Game.getEngine().mapData[y / 16][x / 16];
            if (type == -1 || Data.info[type] == -1) {
                return false;
            }
            int i = (Data.info[type] >> 3) & 1;
            if (i != 1) {
                return false;
            }
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /** @return true if the pixel at (x,y) is deadly. */
    protected boolean canDead(int x, int y) {
        try {
            // Bit 4 marks deadly tiles; the defaults are false as in canClimb.
            int type = Game.getEngine().mapData[y / 16][x / 16];
            if (type == -1 || Data.info[type] == -1) {
                return false;
            }
            int i = (Data.info[type] >> 4) & 1;
            if (i != 1) {
                return false;
            }
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    void toStopStatus() {
        // Only a falling status becomes a squat; other statuses are left unchanged.
        if (curStatus == ST_DOWN || curStatus == ST_DECLINE) {
            setStatus(ST_SQUAT);
        }
    }

    void getAttackSize() {
        // Each frame uses 4 entries: x offset, y offset, width, height.
        pw = Data.npcItemSize0[objectIndex][actionIndex][frameIndex * 4 + 2];
        ph = Data.npcItemSize0[objectIndex][actionIndex][frameIndex * 4 + 3];

        // Whether isLeft mirrors the box depends on Tools.isRight; e.g. x=100, offset 4 and pw=10
        // give px 104 unmirrored or 86 mirrored.
        if (Tools.isRight(objectIndex)) {
            if (!isLeft) {
                px = (short) (x + Data.npcItemSize0[objectIndex][actionIndex][frameIndex * 4 + 0]);
                py = (short) (y + Data.npcItemSize0[objectIndex][actionIndex][frameIndex * 4 + 1]);
            } else {
                px = (short) (x - Data.npcItemSize0[objectIndex][actionIndex][frameIndex * 4 + 0] - pw);
                py = (short) (y + Data.npcItemSize0[objectIndex][actionIndex][frameIndex * 4 + 1]);
            }
        } else {
            if (isLeft) {
                px = (short) (x + Data.npcItemSize0[objectIndex][actionIndex][frameIndex * 4 + 0]);
                py = (short) (y + Data.npcItemSize0[objectIndex][actionIndex][frameIndex * 4 + 1]);
            } else {
                px = (short) (x - Data.npcItemSize0[objectIndex][actionIndex][frameIndex * 4 + 0] - pw);
                py = (short) (y + Data.npcItemSize0[objectIndex][actionIndex][frameIndex * 4 + 1]);
            }
        }

        // The box is lifted by half a tile, 8 pixels.
        py -= (16 >> 1);
    }

    // --- Static helpers ---

    /** Puts the target into injure status when the attacker's hitbox hits it on frame 1. */
    protected static final void attackLogic(Sprite role, Sprite enemy) {
        // Only frame 1 of the attacker's animation deals damage, and a null target is ignored.
        if (role.frameIndex == 1 && enemy != null && hit(role, enemy)) {
            enemy.setStatus(ST_INJURE);
        }
    }

    /** @return true if the enemy is null or its range lies outside the visible screen. */
    protected static final boolean isCancel(Sprite enemy) {
        if (enemy == null) {
            return true;
        }
        // Returns false while the square of eye_range around the start point overlaps the screen
        // rectangle starting at leftTopX/leftTopY.
        if (enemy.startX - enemy.eye_range <= Game.getEngine().leftTopX + MainCanvas.width
                && enemy.startX + enemy.eye_range >= Game.getEngine().leftTopX
                && enemy.startY - enemy.eye_range <= Game.getEngine().leftTopY + MainCanvas.height
                && enemy.startY + enemy.eye_range >= Game.getEngine().leftTopY) {
            return false;
        }
        return true;
    }

    /** Checks if the position (x,y) is on a stone/fire platform. */
    private final boolean haveStone(int x, int y) {
        // The first matching trap decides; items are scanned before fire traps, and only kinds
        // that Tools.isStand accepts.
        stone = null;

        for (int i = 0; i < Game.getEngine().allItem.length; i++) {
            if (Game.getEngine().allItem[i] != null
                    && Tools.isStand(Game.getEngine().allItem[i].objectIndex)) {
                if (haveStone(x, y, Game.getEngine().allItem[i])) {
                    return true;
                }
            }
        }

        for (Trap fp : Game.getEngine().fire) {
            if (fp != null && Tools.isStand(fp.objectIndex)) {
                if (haveStone(x, y, fp)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks if the position is on the specific stone trap. */
    private final boolean haveStone(int x, int y, Trap stone) {
        // The parameter hides the field, hence this.stone below.
        stone.getAttackSize();

        // Kind 37 also needs the probe point itself inside the box, not just an overlap with the
        // body's height.
        if (stone.objectIndex == 37
                && (x > stone.px + stone.pw || x < stone.px
                    || y > stone.py + stone.ph || y < stone.py)) {
            return false;
        }

        // The probe x must lie within the box, and the body span from y-h to y must overlap it
        // vertically.
        if (x <= stone.px + stone.pw && x >= stone.px
                && y - h <= stone.py + stone.ph && y >= stone.py) {
            // A sprite above the stone has its feet set on the stone's top, sunk 16 pixels for
            // kind 25 and 6 pixels for kind 37.
            if (this.y < stone.py) {
                this.y = stone.py;
                if (stone.objectIndex == 25) {
                    this.y = stone.py + 16;
                } else if (stone.objectIndex == 37) {
                    this.y = stone.py + 6;
                }
            }
            // Kinds 25 and 37 are never stored here, so moveBase cannot side-step them, but
            // atStone still lets it pass over them.
            if (stone.objectIndex != 25
                    && stone.objectIndex != 37) {
                this.stone = stone;
            }
            atStone = stone;
            return true;
        }
        return false;
    }

    /** Checks if role is within the enemy's eye range. */
    public static final boolean inEyeRange(Sprite role, Sprite enemy, boolean verticalEqual) {
        boolean vertical;
        if (verticalEqual) {
            // true means within 20 pixels either way; false means up to 49 pixels above or 99
            // below, e.g. role.y=100 and enemy.y=140 give -40, which is inside.
            vertical = Math.abs(role.y - enemy.y) < 20;
        } else {
            vertical = role.y - enemy.y > -50 && role.y - enemy.y < 100;
        }

        if (role.x < enemy.startX + enemy.eye_range
                && role.x > enemy.startX - enemy.eye_range
                && vertical) {
            return true;
        }
        return false;
    }

    /** Checks if role is within the enemy's chase range. */
    public static final boolean inChaseRange(Role role, Enemy enemy) {
        // Uses the same vertical window as inEyeRange(false), but the horizontal band is
        // chase_range.
        if (role.x < enemy.startX + enemy.chase_range
                && role.x > enemy.startX - enemy.chase_range
                && role.y - enemy.y > -50 && role.y - enemy.y < 100) {
            return true;
        }
        return false;
    }
    /** @return true if this sprite can be injured (alive, not dead, not undead). */
    protected final boolean isInjuredReady() {
        // All three must hold: the status is not ST_DEAD, the isDead flag is clear, and the sprite
        // is not isUnDead.
        if (curStatus != ST_DEAD && !isDead && !isUnDead) {
            return true;
        }
        return false;
    }
}
