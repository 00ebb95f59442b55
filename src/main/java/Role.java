/*
 * Drives the player character as a per-frame state machine. input() turns this frame's key press
 * into a status change, and logic() advances animation, movement, jumping, attacks and death for
 * curStatus. paint() draws the sprite, blinking while isUnDead, followed by the HP bar.
 * enterStatus resets the counters each status relies on, such as jumpIndex into the shared
 * SPEED_UP jump table. Attacks spawn bullets through the engine and then run checkAllEnemy to hurt
 * enemies and breakable traps in range. After each logic step the x coordinate is clamped to the
 * visible screen, and falling below the map marks the role dead.
 */
import javax.microedition.lcdui.Graphics;

public class Role extends Sprite {
    public static final int ROLE_FIRE_SPEED = 6;
    public static final int OBJECT_ID = 1; // Role的序列片ID号
    /**
     * Starts with full MAX_HP and zero score; the spawn point is also the first remembered
     * standing position in standX/standY.
     */
    Role(int x, int y) {
        super(OBJECT_ID, x, y, MAX_HP, 0); // 调用父类
        score = 0;
        fireId = 0x21;
        standX = x;
        standY = y;
    }

    /** 代表角色最多有MAX_HP点HP值 */
    public static int MAX_HP = 200;
    /** 跳跃的索引号 */
    private int jumpIndex;
    /** 下蹲的索引号 */
    private int squatIndex;
    /** 水平移动的步长 */
    private int leftStep;
    /** 角色发出的特效，即子弹id */
    protected int fireId;
    /** 角色当前的子状态（爬梯子的算上）*/
    private byte climbStatus;
    /** 上攀 */
    private static final byte CLIMB_UP = 1;
    /** 下爬 */
    private static final byte CLIMB_DOWN = 2;
    /** 攀援保持 */
    private static final byte CLIMB_STOP = 0;
    /** 游戏得分 */
    public int score;
    /** 是否为跳跃攻击 */
    private boolean isJumpAttack;
    /** 不可靠索引号 */
    private int undeadIndex;
    /** 攻击鍵記錄時間 */
    private long recordTime;
    /** 特殊攻擊的次數 */
    private int specialAttackCount;
    /** 連續按攻擊鍵的時間 */
    private static final long STILL_TIME = 500L;
    /** 被攻击后会停留的时间 */
    public int injureDelayIndex;
    /** 角色被攻击后会有短暂的延时变为正常状态，角色被攻击后需要延时的时间 */
    public static final int INJURE_DELAY_FRAME_BASE = 5;
    public static int INJURE_DELAY_FRAME = INJURE_DELAY_FRAME_BASE;

    int runIndex;
    /** 角色站立的X坐标值 */
    int standX;
    /** 角色站立的Y坐标值 */
    int standY;

    void paint(Graphics g) {
        // undeadIndex counts down once per paint call, so the blink lasts about as many frames as
        // setUndead assigns (30).
        if (isUnDead) {  // 不可靠状态，间隔地刷新画面
            undeadIndex--;
            if (undeadIndex < 0) {
                isUnDead = false;
            }
            // Even counts return early, so the sprite appears every other frame, and the HP bar is
            // skipped on those frames too. When the count reaches -1, -1 % 2 is -1, so that frame
            // draws and isUnDead is already false.
            if (undeadIndex % 2 == 0) {
                return;
            }
        }
        if (!isDead) {
            // 没有死亡才需要显示
            super.paint(g);
        }
        // 同时需要刷新HP条
        Game.getEngine().drawUpBack(g, hp);
    }

    void logic() {
        if (isDead) {
            return;
        }
        // Counts frames since the role last spent a frame in ST_INJURE, where it is reset to 0.
        injureDelayIndex++;
        int step;
        switch (curStatus) {
        case ST_STAND: {// 站立
            changeFrame(true);
            // Standing pushes the sprite 2 pixels down every frame. Held keys are also polled
            // through keyRepeated, so holding a direction or jump key restarts running or jumping
            // without a fresh press.
            move(0, 2);
            this.keyRepeated();

            // 记录上一次正确的站立位置
            if ((standX != x) || standY != y) {
                // The position is remembered only when cannotFall reports support under at least
                // one foot edge.
                if (!cannotFall()) {
                    // 当前为不能落底的板块
                } else {
                    standX = x;
                    standY = y;
                }
            }
            break;
        }

        case ST_RUN: { // 走动,通过矫正坐标的值,来让精灵朝正确的方向走
            changeFrame(true);
            move(SPEED_X, 8);
            break;
        }

        case ST_UP: { // 普通跳跃
            changeFrame(true);
            // Rising speed for this frame comes from SPEED_UP[jumpIndex], and leftStep is the
            // horizontal drift chosen when the jump started or while steering.
            step = SPEED_UP[jumpIndex]; // 跳跃的瞬时速度
            move(leftStep, 0);
            move(0, -step);

            jumpIndex++;

            // After the last table entry the role starts descending. A fire press queued by
            // input() during the rise turns the jump into ST_ATTACK_JUMP on the next logic frame.
            if (jumpIndex >= SPEED_UP.length) {
                // 到达顶点,开始下落
                setStatus(ST_DOWN);
            } else if (isJumpAttack) {
                isJumpAttack = false;
                setStatus(ST_ATTACK_JUMP);
            }
            break;

        }

        case ST_DOWN: { // 正常落下
            changeFrame(true);
            // The descent walks the same SPEED_UP table from index 0 again, because enterStatus
            // zeroes jumpIndex for ST_DOWN as well.
            step = SPEED_UP[jumpIndex]; // 跳跃的瞬时速度
            move(leftStep, 0);
            move(0, step);

            jumpIndex++;

            // isJumpAttack is only set while in ST_UP. If fire is pressed on the final rising
            // frame, ST_UP switches to ST_DOWN before consuming it, and the attack fires here
            // instead.
            if (jumpIndex >= SPEED_UP.length) {
                // 到达底部,转为高空落下
                setStatus(ST_DECLINE);
            } else if (isJumpAttack) {
                isJumpAttack = false;
                setStatus(ST_ATTACK_JUMP);
            }
            break;
        }

        case ST_ATTACK: // 攻击手势
        case ST_ATTACK_JUMP: { // 跳跃攻击
            // changeFrame(false) plays the attack animation once. The bullets and melee check
            // happen only on the frame it returns true.
            if (changeFrame(false)) {
                if (fireId > 0) {
                    // 按精灵的宽度估计子弹的出生点
                    if (fireId == 9 * 3 + 2) {
                        step = (w + 16) >> 1;
                        Game.getEngine().createFire(fireId, x + (isLeft ? -step : step), y - 16, ROLE_FIRE_SPEED, isLeft);
                    } else {
                        Game.getEngine().createFire(fireId, x, y - 16 + 3, ROLE_FIRE_SPEED, isLeft);
                    }
                } else {
                    // 负的id表示同时发出两颗子弹
                    int id = -fireId;
                    Game.getEngine().createFire(id, x, y - 16 - 3, ROLE_FIRE_SPEED, isLeft);
                    Game.getEngine().createFire(id, x, y - 16 + 3, ROLE_FIRE_SPEED, isLeft);
                }
                // Melee hits are checked after the bullets spawn. A jump attack then returns to
                // falling with jumpIndex restarted, and a ground attack returns to standing.
                checkAllEnemy();
                if (ST_ATTACK_JUMP == curStatus) {
                    setStatus(ST_DOWN);
                } else {
                    setStatus(ST_STAND);
                }
            }
            break;
        }

        case ST_DEAD: {
            boolean isLastFrame = changeFrame(false);
            iCount++;
            // 动画播完并经过一段时间后死亡
            if (iCount > 5 && isLastFrame) {
                isDead = true;
            }
            break;
        }
        case ST_INJURE: { // 受伤
            // Held at 0 for every injured frame, so injureDelayIndex measures time since the
            // injury animation ended.
            injureDelayIndex = 0;
            if (changeFrame(false)) {
                setStatus(ST_STAND);
            }
            break;
        }

        case ST_CLIMB: { // 梯子
            // With CLIMB_STOP neither branch runs, so the role hangs still and the ladder
            // animation does not advance.
            if (climbStatus == CLIMB_UP) {
                changeFrame(true);
                move(0, -6);
            } else if (climbStatus == CLIMB_DOWN) {
                changeFrame(true);
                move(0, 6);
            }
        }
            break;

        case ST_DECLINE: { // 高空落下
            // High falls are steered with held keys (inputRepeated), unlike ST_UP and ST_DOWN,
            // which react only to presses in input().
            if (MainCanvas.getGame().inputRepeated == MainCanvas.INPUT_LEFT) {
                isLeft = true;
                leftStep = 8;
            } else if (MainCanvas.getGame().inputRepeated == MainCanvas.INPUT_RIGHT) {
                isLeft = false;
                leftStep = 8;
            }
            changeFrame(true);
            move(leftStep, 0);
            // The fall speed is fixed at the first SPEED_UP entry instead of stepping through the
            // table.
            move(0, SPEED_UP[0]);

            break;
        }

        case ST_SQUAT: { // 下蹲

            // squatIndex is 0 on entry, so the first frame only increments it and the second frame
            // returns to ST_STAND; the squat lasts two logic frames.
            if (squatIndex++ > 0) {
                setStatus(ST_STAND);
            }
            break;
        }

        case ST_ATTACK_SKILL: { // 羽箭
            if (changeFrame(false)) {
                checkAllEnemy();
                setStatus(ST_STAND);
            }
            break;
        }

        case ST_TEMP: { // 旋转
            if (changeFrame(false)) {
                // The spawn offset is half of w plus 32. With w = 20, the bullet starts 26 pixels
                // in front of the role.
                step = (w + 2 * 16) >> 1;
                Game.getEngine().createFire(37, x + (isLeft ? -step : step), y - 16, ROLE_FIRE_SPEED, isLeft);
                setStatus(ST_STAND);
            }
            break;
        }

        case ST_ATTACK_SPECIAL: {// 地板火
            if (changeFrame(false)) {
                step = (w + 16) >> 1;
                // This bullet spawns at the role's own x, 8 pixels above y; the step computed
                // above does not affect it.
                Game.getEngine().createFire(74, x, y - 16 / 2, ROLE_FIRE_SPEED, isLeft);
                setStatus(ST_STAND);
            }
            break;
        }

        default:
            break;
        }

        // 不能超过屏幕的范围
        x = (short) Math.max(x - (w >> 1), Game.getEngine().leftTopX);
        x = (short) Math.min(x + (w >> 1), Game.getEngine().leftTopX + Game.getEngine().SCREEN_WIDTH - (w >> 1));

        // The role dies once its top (y - h) passes the map height of mapHNum * 16, or when
        // canDead reports the current spot as deadly.
        if (y - h > Game.getEngine().mapHNum * 16) {
            isDead = true;
        } else if (this.canDead(x, y)) {
            isDead = true;
        }
    }

    /** 鍵盤控制系統 */
    void input() {
        // Reacts only to inputPressed for this frame; held keys are handled separately by
        // keyRepeated and the ST_DECLINE logic.
        if (Engine.checkSlot16()) {
            return;
        }
        switch (curStatus) {
            case ST_STAND: { // 站立
                if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_UP) {
                    leftStep = 0;
                    setStatus(ST_UP); // 普通的跳跃
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_LEFT) {
                    isLeft = true;
                    setStatus(ST_RUN);
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_RIGHT) {
                    isLeft = false;
                    setStatus(ST_RUN);
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_FIRE) {
                    System.out.println(Engine.now() - recordTime);
                    // 短时间内连续攻击多次则发出特殊攻击
                    if (Engine.now() - recordTime < STILL_TIME) {
                        if (specialAttackCount > 4) {
                            specialAttackCount = 0;
                            setStatus(ST_ATTACK_SPECIAL);
                            return;
                        }
                        specialAttackCount++;
                    } else {
                        specialAttackCount = 0;
                    }
                    // recordTime is refreshed only here. The special-attack path returns before
                    // reaching this line, and ST_ATTACK presses measure their gap from the last
                    // stand-state press.
                    attackIndex = 0;
                    setStatus(ST_ATTACK);
                    recordTime = Engine.now();
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_NUM1) {
                    // Keys 1 and 3 start diagonal jumps. Unlike INPUT_UP, they set both the facing
                    // and an 8-pixel drift.
                    isLeft = true;
                    leftStep = 8;
                    setStatus(ST_UP);
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_NUM3) {
                    isLeft = false;
                    leftStep = 8;
                    setStatus(ST_UP);
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_NUM7) {
                    setStatus(ST_ATTACK_SKILL);
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_NUM9) {
                    setStatus(ST_TEMP);
                }
                break;
            }

            case ST_RUN: { // 走动
                if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_UP) {
                    // A running jump keeps an 8-pixel drift, while a standing jump from INPUT_UP
                    // uses 0.
                    leftStep = 8;
                    setStatus(ST_UP); // 普通的跳跃
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_NONE) {
                    setStatus(ST_STAND);
                }
                break;
            }

            case ST_UP: { // 跳跃
                if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_LEFT) {
                    isLeft = true;
                    leftStep = 8;

                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_RIGHT) {
                    isLeft = false;
                    leftStep = 8;
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_FIRE) {
                    attackIndex = 0;
                    isJumpAttack = true;
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_NUM9) {
                    setStatus(ST_TEMP);
                }
                break;
            }

            case ST_DOWN: { // 跳跃落下
                // While falling, presses change only the facing; leftStep keeps the drift chosen
                // earlier.
                if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_LEFT) {
                    isLeft = true;
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_RIGHT) {
                    isLeft = false;
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_NUM9) {
                    setStatus(ST_TEMP);
                }
                break;
            }

            case ST_ATTACK: { // 攻击
                if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_FIRE) {
                    System.out.println(Engine.now() - recordTime);
                    // Quick presses during the attack animation still feed the special-attack
                    // count, but they neither restart the attack nor update recordTime.
                    if (Engine.now() - recordTime < STILL_TIME) {
                        if (specialAttackCount > 4) {
                            specialAttackCount = 0;
                            setStatus(ST_ATTACK_SPECIAL);
                            return;
                        }
                        specialAttackCount++;
                    } else {
                        specialAttackCount = 0;
                    }
                }
                break;
            }

            case ST_CLIMB: { // 梯子
                if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_UP) {
                    climbStatus = CLIMB_UP;
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_DOWN) {
                    climbStatus = CLIMB_DOWN;
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_LEFT) {
                    // Stepping off a ladder shifts x by 9 pixels left or 8 right before running.
                    this.x -= (16 >> 1) + 1;
                    isLeft = true;
                    setStatus(ST_RUN);
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_RIGHT) {
                    this.x += (16 >> 1);
                    isLeft = false;
                    setStatus(ST_RUN);
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_NONE) {
                    climbStatus = CLIMB_STOP;
                }
                break;
            }

            case ST_DECLINE: { // 高空落下
                if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_LEFT) {
                    isLeft = true;
                    leftStep = 8;
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_RIGHT) {
                    isLeft = false;
                    leftStep = 8;
                } else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_NONE) {
                    leftStep = 0;
                }
                break;
            }

            default:
                break;
        }
    }

    int recordCount = 0;

    /**
     * Resets per-status counters for curStatus. ST_UP clears any queued jump attack but keeps
     * leftStep, so the drift chosen in input() before setStatus(ST_UP) survives.
     */
    void enterStatus() {
        switch (curStatus) {
            case ST_STAND: {
                recordCount = 0;
                break;
            }
            case ST_RUN: {
                runIndex = 0;
                break;
            }

            case ST_UP: {
                isJumpAttack = false;
                jumpIndex = 0;
                break;
            }

            case ST_DOWN: {
                jumpIndex = 0;
                break;
            }
            case ST_INJURE: {
                // 扣除生命值,扣除的HP为5点乘以游戏难度
                hp -= (INJURE_DELAY_FRAME_BASE * Engine.gameDifficulty);
                if (hp <= 0) {
                    setStatus(ST_DEAD);
                }
                break;
            }
            case ST_DECLINE: {
                leftStep = 0;
                break;
            }
            case ST_SQUAT: {
                squatIndex = 0;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fixed 20 x 30 box used for bullet offsets, screen clamping, foot probes and the fall-off-map
     * check.
     */
    void getSize() {
        w = 20;
        h = 30;
    }

    /**
     * Called every ST_STAND frame. Holding up jumps straight up with no drift, and holding left or
     * right starts running that way.
     */
    private final void keyRepeated() {
        if (MainCanvas.getGame().inputRepeated == MainCanvas.INPUT_UP) {
            leftStep = 0;
            setStatus(ST_UP);
        } else if (MainCanvas.getGame().inputRepeated == MainCanvas.INPUT_LEFT) {
            isLeft = true;
            setStatus(ST_RUN);
        } else if (MainCanvas.getGame().inputRepeated == MainCanvas.INPUT_RIGHT) {
            isLeft = false;
            setStatus(ST_RUN);
        }
    }

    /**
     * Scans enemies from the last slot down, skipping null and dead entries. Each one that passes
     * Tools.isLogic and is hit by the role is set to ST_INJURE.
     */
    private final void checkAllEnemy() {
        if (Engine.checkSlot16()) {
            return;
        }
        Enemy[] enemyList = Game.getEngine().enemy;
        // 遍历所有敌人
        Enemy enemy;
        for (int i = enemyList.length - 1; i >= 0; i--) {
            enemy = enemyList[i];
            if (enemy != null && !enemy.isDead) {
                if (Tools.isLogic(enemy.x, enemy.y)) {
                    if (hit(this, enemy)){ // 打中敌人了
                        enemy.setStatus(ST_INJURE);
                    }
                }
            }
        }
        Trap[] box = Game.getEngine().allItem;
        for (int i = box.length - 1; i >= 0; i--) {
            if (box[i] != null && !box[i].isDead) {
                // Only traps with objectIndex 0 or 71 take damage, 30 / gameDifficulty with
                // integer division: 15 at difficulty 2 and 10 at difficulty 3. gameDifficulty must
                // be nonzero.
                if (Tools.isLogic(box[i].x, box[i].y) 
                        && (box[i].objectIndex == 0 || box[i].objectIndex == 71)
                        && allAttackHit(box[i], this)) {
                    box[i].hp -= 30/Engine.gameDifficulty;
                    box[i].setStatus(ST_INJURE);
                }
            }
        }
    }
    /**
     * 进入不可靠状态,持续一段时间(期间角色闪烁显示)
     */
    protected void setUndead() {
        // The role blinks and paint counts this down for about 30 frames.
        isUnDead = true;
        undeadIndex = 30;
    }

    /**
     * 判断角色脚下是否有地面. true为不能落下,false为能落下
     */
    private boolean cannotFall() {
        if (Engine.checkSlot16()) {
            return false;
        }
        // Probes 8 pixels below y at both foot edges, x - 9 and x + 9 with w = 20. The role can
        // fall only when both probes report canFall.
        int stepY = 8;
        if (canFall(x - (w >> 1) + 1, y + stepY) && canFall(x + (w >> 1) - 1, y + stepY)) {
            return false;
        }
        return true;
    }

}
