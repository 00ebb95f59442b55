import javax.microedition.lcdui.Graphics;

/*****************/
/*数据模块*/
public class Enemy extends Sprite {

	int speed;// 敌人速度
	// 敌人的技能/////
	Trap fire[];

	/******************/
	Enemy(int objectId, int x, int y, int w, int h, int hp, int eye_range,
			int speed) {
		// The value passed up is hp scaled by 3/2 with integer division, so 100 becomes 150 and 7
		// becomes 10.
		super(objectId, x, y, hp * 3 / 2, eye_range);
		this.w = w;
		this.h = h;
		this.speed = speed;
		this.fire = new Trap[3];// 最多同时存在3发子弹
	}

	/*********************/
	/*思考模块*/
	void logic() {
		// When checkSlot16 returns true, the whole update is skipped, bullets included.
		if (Engine.checkSlot16())
			return;
		super.logic();

		// Types with their own AI return here, so they skip the shared status switch and
		// fireLogic. Only types 4, 11 and 10 and unlisted types fall through, and only that path
		// advances this enemy's fire bullets.
		switch (objectIndex) {
		case 2:
			AI_02(Game.getEngine().role, this);
			return;
		case 3:
			AI_BOSS_01(Game.getEngine().role, this);
			return;
		case 5:
			AI_BOSS_02(Game.getEngine().role, this);
			return;
		case 4:
		case 11:
			Sprite.AI_FLY(Game.getEngine().role, this);
			break;
		case 10:
			Sprite.AI(Game.getEngine().role, this);
			break;
		case 9:
			return;
		case 12:
			AI_12(Game.getEngine().role, this);
			return;
		case 13:
			AI_13(Game.getEngine().role, this);
			return;
		case 14:
			AI_14(Game.getEngine().role, this);
			return;
		case 15:
			AI_15(Game.getEngine().role, this);
			return;
		case 16:
			AI_BOSS_03(Game.getEngine().role, this);
			return;
		case 17:
			AI_BOSS_04(Game.getEngine().role, this);
			// Boss 17 also dies when the engine's bossIsDead is set, whatever its own hp.
			if (Game.getEngine().bossIsDead) {
				isDead = true;
			}
			return;
		case 18:
			AI_BOSS_05(Game.getEngine().role, this);
			return;
		}

		switch (curStatus) {
		case ST_RUN:
		case ST_CHASE:
			changeFrame(true);
			// Flyers follow the role vertically only while chasing; while running they keep their
			// height.
			if (isFlyingEnemy()) {
				if (curStatus == ST_CHASE)
					y += isUp ? -speed : speed;
			}
			x += isLeft ? -speed : speed;
			break;
		case ST_DEAD:
			// -1 means there is no death animation, so the enemy is removed at once.
			if (actionIndex == -1)
				isDead = true;
			else {
				// 如果死亡动作完成，则死亡！
				if (changeFrame(false)) {
					isDead = true;
				}
			}
			break;
		case ST_INJURE:
			if (changeFrame(false)) {
				setStatus(ST_STAND);
			}
			break;
		case ST_DECLINE:
			// Falls 10 pixels a frame through move(), which lands it on the floor.
			move(0, 10);
			break;
		case ST_STAND:
			// Standing still pulls down 2 pixels a frame, so the enemy settles or starts falling
			// when the ground is gone.
			move(0,2);
			break;
		case ST_ATTACK:
			if (changeFrame(true))
				setStatus(ST_STAND);
			break;
		} // switch (curStatus)
		fireLogic();
	}

	/*********************/

	// 敌人进入新状态时的处理
	void enterStatus() {
		switch (curStatus) {
		case ST_INJURE:// 受击扣血
			// Division binds before subtraction, so the damage is 30 / gameDifficulty: 1 takes 30,
			// 2 takes 15, 3 takes 10, anything above 30 takes nothing, and 0 throws
			// ArithmeticException.
			hp = hp - 30 / Engine.gameDifficulty;
			break;
		} // switch (curStatus)
	}

	/*******************/
	/*移动模块*/
	void move(int moveX, int moveY) {
		// Applies moveY first, then moveX, against a 16-pixel tile grid. A climbable tile returns
		// early, so no horizontal step happens that frame.
		int floorX = 16;
		int floorY = 16;
		if (moveY > 0) { // 下
			// x is the horizontal centre and y the bottom edge, so the side checks use x±w/2 and
			// the head check uses y-h.
			if (canClimb(x, y + moveY)) {
				// Snaps to the centre of the 16-pixel column: x=37 becomes 40.
				x = (x / floorX) * floorX + (floorX >> 1);
				if (curStatus == ST_CLIMB) {
					y += moveY;
				} else {
					setStatus(ST_CLIMB);
				}
				return;
			} else if (canFall(x - (w >> 1), y + moveY)
					&& canFall(x + (w >> 1), y + moveY)) {
				y += moveY;
				if (curStatus != ST_DOWN) {
					setStatus(ST_DECLINE);
				}
			} else {
				// Landed: y is set to the top of the tile row reached. A y+moveY of 50 gives 48.
				y = (short) (((y + moveY) / floorY) * floorY);
				toStopStatus();
			}
		} // if (moveY > 0)
		else if (moveY < 0) { // 上
			if (canClimb(x, y + moveY - h)) {
				x = (x / floorX) * floorX + (floorX >> 1);
				if (curStatus == ST_CLIMB) {
					y += moveY;
				} else {
					setStatus(ST_CLIMB);
				}
				return;
			} else if (curStatus != ST_CLIMB) {
				if (!canUp(x - (w >> 1), y + moveY - h)
						|| !canUp(x + (w >> 1), y + moveY - h))
					y = (short) (((y + moveY - h) / floorY) * floorY
							+ (floorY + h));
				else
					y += moveY;
			}
		} // else if (moveY < 0)

		// moveX is a magnitude and direction comes from isLeft, so callers pass a positive speed.
		if (moveX != 0) {
			if (!isLeft) { // 右
				if (canRun(x + (w >> 1) + moveX, y - 2)
						&& canRun(x + (w >> 1) + moveX, y - h)) {
					if (canFall(x + (w >> 1) + moveX, y + (h >> 1))) {
						// A drop lies ahead, so the step is not taken. The enemy turns back only
						// when it is right of startX; otherwise it keeps facing right and stands
						// still.
						isLeft = x - startX > 0;
					} else {
						x += moveX;
					}
				} else {
					// Wall on the right: x is snapped so the right edge touches the wall tile. An
					// edge target of 70 gives 64 - w/2.
					x = (short) ((x + (w >> 1) + moveX) / floorX * floorX - (w >> 1));
					toStopStatus();
				}
			} else {
				if (canRun(x - (w >> 1) - moveX, y - 2)
						&& canRun(x - (w >> 1) - moveX, y - h)) {
					if (canFall(x - (w >> 1) - moveX, y + (h >> 1))) {
						// Mirrored rule: when facing left at a drop, the enemy stays put while x
						// is still right of startX, and turns right otherwise.
						isLeft = x - startX > 0;
					} else {
						x -= moveX;
					}
				} else {
					// Wall on the left: the left edge is set flush with the right side of the
					// blocked tile. A target of 37 gives 32 + 16 + w/2.
					x = (short) ((x - (w >> 1) - moveX) / floorX * floorX
							+ floorX + (w >> 1));
					toStopStatus();
				}
			}
		} // if (moveX != 0)
	}

	/*******************/
	/* 绘制模块 */
	void paint(Graphics g) {
		super.paint(g);
		drawFire(g);
	}

	/*******************/
	/*基本AI模块*/
	// 弓箭手
	private static final void AI_ARCHER(Role role, Enemy enemy) {
		switch (enemy.curStatus) {
		case ST_ATTACK:
			enemy.isLeft = enemy.x > role.x;// 转身
			// 放箭
			if (enemy.frameIndex == 5) {
				// The arrow leaves on frame 5 and restarts the iCount cooldown.
				enemy.createFire(enemy.x, enemy.y, enemy.isLeft);
				enemy.iCount = 0;
			}
			// Gives up when the role leaves eye_range around startX (not around the current x) or
			// the vertical gap passes 10.
			if (!(role.x <= enemy.startX + enemy.eye_range
					&& role.x >= enemy.startX - enemy.eye_range && Math
					.abs(role.y - enemy.y) <= 10)) {
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_INJURE:
			break;
		default:
			// iCount > 5 makes the archer wait at least six frames before spotting the role again.
			enemy.iCount++;
			// 发现敌人
			if (role.x < enemy.startX + enemy.eye_range
					&& role.x > enemy.startX - enemy.eye_range
					&& Math.abs(role.y - enemy.y) < 10 && enemy.iCount > 5) {
				enemy.isLeft = enemy.x > role.x;// 转身
				enemy.iCount = 0;
				enemy.setStatus(ST_ATTACK);
			}
			break;
		} // switch (curStatus)

	}

	/* 生成子弹 */
	private final void createFire(int x, int y, boolean dirction) {
		for (int i = 0; i < fire.length; i++) {
			if (fire[i] == null) {
				// When all three slots are taken, the shot is dropped without notice.
				fire[i] = new Trap(5, x, y, 8, dirction);
				return;
			}
		}
	}

	/* 子弹逻辑 */
	private final void fireLogic() {
		int length = fire.length;
		for (int i = 0; i < length; i++) {
			if (fire[i] != null) {
				fire[i].logic();
				if (fire[i].isDead) {
					// Freeing the slot lets createFire reuse it.
					fire[i] = null;
				}
			}
		}
	}

	/* 绘制子弹 */
	private final void drawFire(Graphics g) {
		int length = fire.length;
		for (int i = 0; i < length; i++) {
			if (fire[i] != null) {
				fire[i].paint(g);
			}
		}
	}

	// 是否为飞行敌人
	private final boolean isFlyingEnemy() {
		if (objectIndex == 4 || objectIndex == 11) {
			return true;
		}
		return false;
	}

	// 是否为移动敌人
	private final boolean isMoveEnemy() {
		if (objectIndex == 10) {
			return true;
		}
		return false;
	}

	/*******************/
	/* 具体敌人的AI模块 */
	public static final void AI_02(Role role, Enemy enemy) {
		enemy.isLeft = enemy.x > role.x;// 转身
		switch (enemy.curStatus) {
		case ST_STAND:
			enemy.changeFrame(true);
			if (inEyeRange(role, enemy, false)) { // 在敌人面前晃动
				enemy.setStatus(ST_RUN);
			}
			break;
		case ST_RUN:
			if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_TEMP);
			}
			break;
		case ST_INJURE:
			if (enemy.hp <= 0) { // 血量<=0 死亡
				enemy.setStatus(ST_DEAD);
			} else if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_TEMP);
			}
			break;
		case ST_DEAD:
			if (enemy.changeFrame(false)) {
				enemy.isDead = true;
			}
			break;
		case ST_ATTACK:
			if (enemy.changeFrame(false)) {
				enemy.attackIndex++;
				// A shot leaves only after the attack animation completes 11 times; attackIndex
				// then restarts.
				if (enemy.attackIndex > 10) {
					enemy.attackIndex = 0;
					Game.getEngine().createFire(35, enemy.x,
							enemy.y - 16 / 2, 6,
							enemy.isLeft);
					enemy.setStatus(ST_TEMP);
				}
			}
			break;
		case ST_ATTACK_SKILL:
			if (enemy.changeFrame(false)) {// 攻击
				Game.getEngine().createFire(36, enemy.x,
						enemy.y - 16 / 2, -6,
						enemy.isLeft);
				enemy.setStatus(ST_TEMP);
			}
			break;
		case ST_TEMP:
			enemy.changeFrame(true);
			if (!inEyeRange(role, enemy, false)) { // 失去目标
				enemy.setStatus(ST_STAND);
			} else if (role.x <= enemy.startX + enemy.chase_range
					&& role.x >= enemy.startX - enemy.chase_range) {// 有威胁
				// If the role is at least 18 pixels higher or lower, the skill is used only when
				// the role is within 20 pixels horizontally and up to 50 above. Otherwise the
				// state stays ST_TEMP.
				if (Math.abs(role.y - enemy.y) >= 16
						+ 2) {
					if (Math.abs(role.x - enemy.x) < 20
							&& role.y > enemy.y - 50 && role.y < enemy.y) {
						enemy.setStatus(ST_ATTACK_SKILL);
					}
				} else {
					enemy.setStatus(ST_ATTACK);
				}
			} else {
				// Role in sight but outside chase_range: a plain ranged attack.
				enemy.setStatus(ST_ATTACK);
			}
			break;
		} // switch (enemy.curStatus)
	}
	/*******************/

	public static final void AI_BOSS_01(Role role, Enemy enemy) {
		switch (enemy.curStatus) {
		case ST_STAND:
			enemy.setStatus(ST_RUN);
			break;
		case ST_RUN:
			enemy.changeFrame(true);
			if (inEyeRange(role, enemy, true)) {
				enemy.isLeft = enemy.x > role.x;// 转身
				enemy.setStatus(ST_CHASE);
			} else {
				if (enemy.x < enemy.startX - enemy.eye_range
						|| enemy.x > enemy.startX + enemy.eye_range) {
					enemy.isLeft = enemy.x > enemy.startX;// 转身
				}
			}
			enemy.move(enemy.speed, 2);
			break;
		case ST_INJURE:
			if (enemy.hp <= 0) { // 血量<=0 死亡
				enemy.setStatus(ST_DEAD);
			} else if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_RUN);
			}
			break;
		case ST_DEAD:
			if (enemy.changeFrame(false)) {
				enemy.isDead = true;
			}
			break;
		case ST_ATTACK:
			enemy.isLeft = enemy.x > role.x;// 转身
			if (enemy.changeFrame(false)) {
				enemy.attackIndex = 0;
				if (Sprite.hit(enemy, role)) {
					role.setStatus(ST_INJURE);
				}
				enemy.setStatus(ST_CHASE);
			}
			break;
		case ST_ATTACK_SKILL:
			enemy.isLeft = enemy.x > role.x;// 转身
			if (enemy.changeFrame(false)) {// 攻击
				enemy.attackIndex = 0;
				Game.getEngine().createFire(6, enemy.x,
						enemy.y - 16, 6,
						enemy.isLeft);
				enemy.setStatus(ST_CHASE);
			}
			break;
		case ST_CHASE:
			enemy.isLeft = enemy.x > role.x;// 转身
			if (!inChaseRange(role, enemy)) {
				enemy.setStatus(ST_RUN);
			} else {
				int dis = Math.abs(role.x - enemy.x);
				// Acts only within 80 pixels. Melee reach is half of both widths plus 16: widths
				// 20 and 40 give 46.
				if (dis < 5 * 16) {
					int attackRang = ((role.w + enemy.w) >> 1)
							+ 16;
					if (dis <= attackRang) {
						enemy.attackIndex++;
						// Melee waits half as long as the ranged skill. attackIndex keeps counting
						// across chase frames until an attack resets it.
						if (enemy.attackIndex > Text.attackSpeedBoss_0 / 2) {
							enemy.setStatus(ST_ATTACK);
							return;
						}
					} else {
						enemy.attackIndex++;
						if (enemy.attackIndex > Text.attackSpeedBoss_0) {
							enemy.setStatus(ST_ATTACK_SKILL);
							return;
						}
					}
				}
			}
			// If move left x unchanged because of a wall or a drop, the boss goes back to patrol.
			final int tempX = enemy.x;
			enemy.move(enemy.speed, 2);
			if (enemy.x == tempX)
				enemy.setStatus(ST_RUN);
			break;
		} // switch (enemy.curStatus)
	}

	public static final void AI_BOSS_02(Role role, Enemy enemy) {
		enemy.isLeft = enemy.x > role.x;// 转身
		switch (enemy.curStatus) {
		case ST_STAND:
			if (Sprite.inEyeRange(role, enemy, true)) { // 在敌人面前晃动
				enemy.attackIndex++;
				if (enemy.attackIndex > Text.attackSpeedBoss_1) {
					// % keeps the sign of nextInt, so abs is needed. The result, 0..2999, splits
					// into three equal chances.
					int choice = Math.abs(Engine.random.nextInt() % 3000);
					if (choice < 1000) {
						enemy.setStatus(ST_ATTACK);
						break;
					} else if (choice < 2000) {
						enemy.setStatus(ST_ATTACK_SKILL);
						break;
					} else {
						enemy.setStatus(ST_ATTACK_JUMP);
						break;
					}
				}
			}
			break;
		case ST_ATTACK:
			if (enemy.changeFrame(false)) {
				enemy.attackIndex = 0;
				enemy.getAttackSize();
				Game.getEngine().createFire(11, enemy.x, enemy.py, 6,
						enemy.isLeft);
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_CHASE:
			break;
		case ST_DEAD:
			if (enemy.changeFrame(false)) {
				enemy.isDead = true;
				// Boss death clears every small enemy slot in the engine.
				for (int i = 0; i < Game.getEngine().smallEnemy.length; i++) {
					Game.getEngine().smallEnemy[i] = null;
				}
			}
			break;
		case ST_INJURE:
			if (enemy.hp <= 0) { // 血量<=0 死亡
				enemy.setStatus(ST_DEAD);
			} else if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_ATTACK_SKILL:
			if (enemy.changeFrame(false)) {
				enemy.getAttackSize();
				enemy.attackIndex = 0;
				Game.getEngine()
						.createFire(7, enemy.x, enemy.py + enemy.ph, 6,
								enemy.isLeft);
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_ATTACK_JUMP:
			if (enemy.changeFrame(false)) {
				enemy.attackIndex = 0;
				Game.getEngine().createFire(8, enemy.x,
						enemy.y - 90, 6,
						enemy.isLeft);
				enemy.setStatus(ST_STAND);
			}
			break;
		default:
			enemy.setStatus(ST_STAND);
			break;
		} // switch (enemy.curStatus)
	}

	/*******************/
	public static final void AI_BOSS_03(Role role, Enemy enemy) {
		enemy.isLeft = enemy.x > role.x;// 转身
		switch (enemy.curStatus) {
		case ST_STAND:
			if (Sprite.inEyeRange(role, enemy, false)) { // 在敌人面前晃动
				enemy.attackIndex++;
				if (enemy.attackIndex > Text.attackSpeedBoss_2) {
					enemy.setStatus(ST_ATTACK);
				}
			}
			break;
		case ST_CHASE:
			break;
		case ST_DEAD:
			if (enemy.changeFrame(false)) {
				enemy.isDead = true;
				for (int i = 0; i < Game.getEngine().smallEnemy.length; i++) {
					Game.getEngine().smallEnemy[i] = null;
				}
			}
			break;
		case ST_INJURE:
			if (enemy.hp <= 0) { // 血量<=0 死亡
				enemy.setStatus(ST_DEAD);
			} else if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_ATTACK_SKILL:
			if (enemy.changeFrame(false)) {
				enemy.getAttackSize();
				enemy.attackIndex = 0;
				Game.getEngine().createFire(10,
						enemy.x + (enemy.isLeft ? MainCanvas.getGame().width
								: -MainCanvas.getGame().width),
						enemy.py + enemy.ph, 6, enemy.isLeft);
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_ATTACK:
		case ST_ATTACK_JUMP:
		case ST_TEMP:
			if (enemy.changeFrame(false)) {
				enemy.attackIndex = 0;
				if (Sprite.hit(enemy, role)) {
					role.setStatus(ST_INJURE);
				}
				enemy.setStatus(ST_STAND);
			}
			break;
		default:
			enemy.setStatus(ST_STAND);
			break;
		} // switch (enemy.curStatus)
	}

	/*******************/
	public static final void AI_BOSS_04(Role role, Enemy enemy) {
		switch (enemy.curStatus) {
		case ST_RUN:
			if (enemy.x < enemy.startX - enemy.eye_range
					|| enemy.x > enemy.startX + enemy.eye_range) {
				enemy.isLeft = enemy.x > enemy.startX;// 转身
			}
			enemy.x += (enemy.isLeft ? -enemy.speed : enemy.speed);
			// The post-increment compares the old value. Each time the wait expires, the counter
			// resets and the attack has a 50% chance; otherwise a full wait follows.
			if (enemy.attackIndex++ > Text.attackSpeedBoss_3) {
				enemy.attackIndex = 0;
				if (Engine.isPossible(50)) {
					enemy.setStatus(ST_ATTACK);
				}
			}
			break;
		case ST_ATTACK:
			if (enemy.changeFrame(false)) {
				Game.getEngine().createFire(19, enemy.x, enemy.y, 6,
						enemy.isLeft);
				enemy.attackIndex = 0;
				// Goes to ST_STAND, which the default case turns into ST_RUN on the next frame.
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_DEAD:
			if (enemy.changeFrame(false)) {
				enemy.isDead = true;
				for (int i = 0; i < Game.getEngine().smallEnemy.length; i++) {
					Game.getEngine().smallEnemy[i] = null;
				}
			}
			break;
		case ST_INJURE:
			if (enemy.hp <= 0) { // 血量<=0 死亡
				enemy.setStatus(ST_DEAD);
			} else if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_STAND);
			}
			break;
		default:
			enemy.setStatus(ST_RUN);
			break;
		} // switch (enemy.curStatus)
	}

	/*******************/
	public static final void AI_BOSS_05(Role role, Enemy enemy) {
		enemy.isLeft = enemy.x > role.x;// 转身
		switch (enemy.curStatus) {
		case ST_STAND:
			if (Sprite.inEyeRange(role, enemy, true)) { // 在敌人面前晃动
				enemy.attackIndex++;
				if (enemy.attackIndex > Text.attackSpeedBoss_4) {
					enemy.setStatus(ST_ATTACK_JUMP);
				}
			}
			break;
		case ST_ATTACK:// 正面攻击
			if (enemy.changeFrame(false)) {
				enemy.getAttackSize();
				enemy.attackIndex = 0;
				// 生成攻击
				Game.getEngine()
						.createFire(
								23,
								enemy.x
										+ (enemy.isLeft ? -enemy.w / 2
												: enemy.w / 2),
								enemy.py + enemy.ph, 6, enemy.isLeft);
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_DEAD:
			if (enemy.changeFrame(false)) {
				enemy.isDead = true;
				for (int i = 0; i < Game.getEngine().smallEnemy.length; i++) {
					Game.getEngine().smallEnemy[i] = null;
				}
			}
			break;
		case ST_INJURE:
			if (enemy.hp <= 0) { // 血量<=0 死亡
				enemy.setStatus(ST_DEAD);
			} else if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_ATTACK_SKILL:// 后面攻击
			// The offset is mirrored from ST_ATTACK, so this shot appears w/2 on the side the boss
			// is not facing.
			if (enemy.changeFrame(false)) {
				enemy.getAttackSize();
				enemy.attackIndex = 0;
				// 生成攻击
				Game.getEngine()
						.createFire(
								20,
								enemy.x
										+ (enemy.isLeft ? enemy.w / 2
												: -enemy.w / 2),
								enemy.py + enemy.ph, 6, enemy.isLeft);
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_ATTACK_JUMP:
			if (enemy.changeFrame(false)) {
				enemy.getAttackSize();
				enemy.attackIndex = 0;
				// 生成攻击
				Game.getEngine()
						.createFire(
								21,
								enemy.x
										+ (enemy.isLeft ? -enemy.w / 2
												: enemy.w / 2),
								enemy.py + enemy.ph, 6, enemy.isLeft);
				enemy.setStatus(ST_STAND);
			}
			break;
		default:
			enemy.setStatus(ST_STAND);
			break;
		} // switch (enemy.curStatus)
	}

	/*******************/
	public static final void AI_13(Role role, Enemy enemy) {
		enemy.isLeft = enemy.x > role.x;// 转身
		switch (enemy.curStatus) {
		case ST_STAND:
			if (Sprite.inEyeRange(role, enemy, true)) { // 在敌人面前晃动
				enemy.attackIndex++;
				if (enemy.attackIndex > 10 && Engine.isPossible(60)) {
					enemy.setStatus(ST_ATTACK);
				}
			}
			break;
		case ST_ATTACK:// 正面攻击
			if (enemy.changeFrame(false)) {
				enemy.getAttackSize();
				enemy.attackIndex = 0;
				// 生成攻击
				Game.getEngine()
						.createFire(
								23,
								enemy.x
										+ (enemy.isLeft ? -enemy.w / 2
												: enemy.w / 2),
								enemy.py + enemy.ph / 2 + 10, 6, enemy.isLeft);
				enemy.setStatus(ST_STAND);
			}
			break;

		case ST_DEAD:
			if (enemy.changeFrame(false)) {
				enemy.isDead = true;
				for (int i = 0; i < Game.getEngine().smallEnemy.length; i++) {
					Game.getEngine().smallEnemy[i] = null;
				}
			}
			break;
		case ST_INJURE:
			if (enemy.hp <= 0) { // 血量<=0 死亡
				enemy.setStatus(ST_DEAD);
			} else if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_STAND);
			}
			break;
		default:
			enemy.setStatus(ST_STAND);
			break;
		} // switch (enemy.curStatus)
	}

	/*******************/
	public static final void AI_12(Role role, Enemy enemy) {
		enemy.isLeft = enemy.x > role.x;// 转身
		switch (enemy.curStatus) {
		case ST_STAND:
			if (Sprite.allAttackHit(enemy, role)) {
				enemy.attackIndex++;
				if (enemy.attackIndex > 10 && Engine.isPossible(60)) {
					enemy.setStatus(ST_ATTACK);
				}
			}
			break;
		case ST_ATTACK:// 正面攻击
			if (enemy.changeFrame(false)) {
				// Injury is applied when the animation ends, without checking the hit again.
				role.setStatus(ST_INJURE);
				enemy.setStatus(ST_STAND);
			}
			break;

		case ST_DEAD:
			if (enemy.changeFrame(false)) {
				enemy.isDead = true;
				for (int i = 0; i < Game.getEngine().smallEnemy.length; i++) {
					Game.getEngine().smallEnemy[i] = null;
				}
			}
			break;
		case ST_INJURE:
			if (enemy.hp <= 0) { // 血量<=0 死亡
				enemy.setStatus(ST_DEAD);
			} else if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_STAND);
			}
			break;
		default:
			enemy.setStatus(ST_STAND);
			break;
		} // switch (enemy.curStatus)
	}

	/*******************/
	public static final void AI_14(Role role, Enemy enemy) {
		switch (enemy.curStatus) {
		case ST_RUN:
			if (Sprite.inEyeRange(role, enemy, false)) { // 在敌人面前晃动
				enemy.isLeft = enemy.x > role.x;// 转身
				enemy.getAttackSize();
				enemy.setStatus(ST_CHASE);
			} else {
				enemy.checkFront();
			}
			if (enemy.isLeft)
				enemy.x -= enemy.speed;
			else
				enemy.x += enemy.speed;
			enemy.changeFrame(true);
			break;
		case ST_ATTACK:// 正面攻击
			if (enemy.changeFrame(false)) {
				enemy.getAttackSize();
				enemy.attackIndex = 0;
				// 生成攻击
				Game.getEngine()
						.createFire(
								23,
								enemy.x
										+ (enemy.isLeft ? -enemy.w / 2
												: enemy.w / 2),
								enemy.py + enemy.ph - 5, 6, enemy.isLeft);
				enemy.setStatus(ST_STAND);
				if (Sprite.hit(enemy, role)) {
					role.setStatus(ST_INJURE);
				}
			}
			break;
		case ST_CHASE:
			// Attacks when the enemy's vertical middle lies within the role's height, or when they
			// overlap. Otherwise it flies diagonally at speed on both axes, directly and without
			// the tile checks in move().
			enemy.isLeft = enemy.x > role.x;// 转身
			enemy.isUp = enemy.y > role.y;// 转身
			// 飞向目标
			if (enemy.y - (enemy.h >> 1) < role.y
					&& enemy.y - (enemy.h >> 1) > role.y - role.h
					|| Sprite.hit(enemy, role)) {
				enemy.setStatus(ST_ATTACK);
			} else {
				enemy.x += (enemy.isLeft ? -enemy.speed : enemy.speed);
				enemy.y += (enemy.isUp ? -enemy.speed : enemy.speed);
			}
			enemy.changeFrame(true);
			break;
		case ST_DEAD:
			if (enemy.changeFrame(false)) {
				enemy.isDead = true;
				for (int i = 0; i < Game.getEngine().smallEnemy.length; i++) {
					Game.getEngine().smallEnemy[i] = null;
				}
			}
			break;
		case ST_INJURE:
			if (enemy.hp <= 0) { // 血量<=0 死亡
				enemy.setStatus(ST_DEAD);
			} else if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_STAND);
			}
			break;
		default:
			enemy.setStatus(ST_RUN);
			break;
		} // switch (enemy.curStatus)
	}

	/*******************/
	// 超出巡逻范围时掉头
	private final void checkFront() {
		if (x > startX + eye_range || x < startX - eye_range) {
			isLeft = x > startX;// 转身
		}
		// The vertical patrol limit reuses eye_range.
		if (y > startY + eye_range || y < startY - eye_range) {
			isUp = y > startY;// 转身
		}
	}

	public static final void AI_15(Role role, Enemy enemy) {
		switch (enemy.curStatus) {
		case ST_RUN:
			if (Sprite.inEyeRange(role, enemy, true)) { // 在敌人面前晃动
				enemy.setStatus(ST_CHASE);
			} else {
				enemy.checkFront();
				enemy.move(enemy.speed, 2);
			}
			enemy.changeFrame(true);
			break;
		case ST_ATTACK:// 正面攻击
			enemy.isLeft = enemy.x > role.x;// 转身
			if (enemy.changeFrame(false)) {
				// Injury is applied when the animation ends, even if the role has moved away.
				role.setStatus(ST_INJURE);
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_CHASE:
			enemy.isLeft = enemy.x > role.x;// 转身
			if (Sprite.hit(enemy, role)) {
				enemy.setStatus(ST_ATTACK);
			} else {
				enemy.move(enemy.speed, 2);
			}
			enemy.changeFrame(true);
			break;
		case ST_DEAD:
			if (enemy.changeFrame(false)) {
				enemy.isDead = true;
				for (int i = 0; i < Game.getEngine().smallEnemy.length; i++) {
					Game.getEngine().smallEnemy[i] = null;
				}
			}
			break;
		case ST_INJURE:
			if (enemy.hp <= 0) { // 血量<=0 死亡
				enemy.setStatus(ST_DEAD);
			} else if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_ATTACK_SKILL:
			if (enemy.changeFrame(false)) {
				enemy.setStatus(ST_STAND);
			}
			break;
		case ST_ATTACK_JUMP:
			if (enemy.changeFrame(false)) {
				// The jump attack chains into the skill attack before returning to ST_STAND.
				enemy.setStatus(ST_ATTACK_SKILL);
			}
			break;
		default:
			enemy.setStatus(ST_RUN);
			break;
		}
	}
}
