/*
 * Runs traps, projectiles, pickups and map objects once per frame through a switch on objectIndex
 * in logic(). Each case moves the sprite, tests overlap with the engine's role, and then sets
 * isDead or changes the role's or engine's state. Projectile cases call checkRoleFire to damage
 * enemies or breakable boxes from the engine's lists, and case 25 hands off to stoneLogic for a
 * moving platform. paint draws the sprite and then fire, if set.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 机关类<br>
 *
 */
public class Trap extends Sprite {
	
	//构造函数，参数说明同Sprite
	public Trap(int p_index, int p_x, int p_y, int p_speed, boolean p_isLeft) {
		super(p_index,p_x,p_y,0,0);
		// Takes the engine's shared counter and then increments it, so each constructed trap gets
		// a distinct theIndex, which stoneLogic compares with role.onBoard.
		theIndex=Game.getEngine().trapIndex++;
		isLeft=p_isLeft;
		speed=(byte)p_speed;
		hp=50;
		getAttackSize();
	}
	
	/**
	 * 绘图
	 */
	void paint(Graphics g) {
		super.paint(g);
		if (fire != null) {
			fire.paint(g);
		}
	}
	
	/**
	 * 逻辑处理<br>
	 * 
	 * 根据机关对象索引进行相应处理，部分机关有单独的逻辑方法。
	 * 
	 * 注：地图格子大小为16
	 */
	void logic() {
		switch (objectIndex) {
		case 37:// 移动枪口
			if (curStatus == 2) {
				// Once snapped to the wall (status 2), the trap waits 50 more frames and then
				// removes itself.
				if (++attackIndex > 50) {
					isDead = true;
				}
				break;
			}
			if (checkRoleFire(0)) {
				break;
			}
			// Tests mid-height for a wall and snaps x to the tile edge. Example: x=37, pw=10
			// moving right gives 32-5=27; moving left gives 32+16+5=53.
			if (!canRun(x, py + (ph >> 1))) {
				if (!isLeft) {
					x = (x / 16) * 16 
						   - (pw >> 1);
				} else {
					x = (x / 16) * 16 + 16 
							+ (pw >> 1);
				}
				attackIndex = 0;
				setStatus(2);
				break;
			}
			if (isLeft) {
				x -= speed;
			} else {
				x += speed;
			}
			// Once Tools.isLogic rejects the position, the trap is removed.
			if (!Tools.isLogic(x, y)) {
				isDead = true;
			}
			break;
		case 35:// 前后移动枪口
		case 7:// 前后移动
		case 8:
		case 6:
		case 20:// 上下移动枪口
		case 21:
		case 23:
			changeFrame(true);
			if (Sprite.hit(this, Game.getEngine().role)) {
				Game.getEngine().role.setStatus(ST_INJURE);
				isDead = true;
				break;
			}
			if (isLeft) {
				x -= speed;
			} else {
				x += speed;
			}
			if (!Tools.isLogic(x, y)) {
				isDead = true;
			}
			break;
		case 36:// 枪口落地
			changeFrame(true);
			if (Sprite.hit(this, Game.getEngine().role)) {
				Game.getEngine().role.setStatus(ST_INJURE);
				isDead = true;
				break;
			}
			y += speed;
			if (!Tools.isLogic(x, y)) {
				isDead = true;
			}
			break;
		case 19:// 飞镖落地
			changeFrame(true);
			if (Sprite.hit(this, Game.getEngine().role)) {
				Game.getEngine().role.setStatus(ST_INJURE);
				// On a hit the trap becomes case 22 by rewriting objectIndex and restarting
				// frames, so the explosion plays once before removal.
				objectIndex = 22;
				frameIndex = 0;
				setStatus(ST_STAND);
				break;
			}
			y += speed;
			if (!Tools.isLogic(x, y)) {
				isDead = true;
				break;
			}
			if (!canFall(x, y + speed)) {
				// Lands on the tile line. Example: y=30, speed=4 gives (34/16)*16=32.
				y = ((y + speed)/ 16) * 16;
				objectIndex = 22;
				frameIndex = 0;
				setStatus(ST_STAND);
			}
			break;
		case 71:// 金币箱
			// The box pays 10 gold only while in injured status and touching the role.
			if (curStatus == ST_INJURE && Sprite.hit(this, Game.getEngine().role)) {
				isDead = true;
				Game.getEngine().addGold(10);
			}
			changeFrame(true);
			break;
		case 74:
		case 33:
		case 29:
			changeFrame(true);
			int damageHp=0;
			// Cases 29 and 74 deal 20 damage, and 33 deals 10.
			if(objectIndex==29||objectIndex==74){
				damageHp=20;
			}else{
				damageHp=10;
			}
			if (checkRoleFire(damageHp)) {
				break;
			}
			if (isLeft) {
				x -= speed;
			} else {
				x += speed;
			}
			if (!Tools.isLogic(x, y)) {
				isDead = true;
			}
			break;
		case 41:// 主帐夺命枪口
			// After more than 30 frames any overlap injures the role and resets the counter, which
			// gives a cooldown between hits.
			if (++attackIndex > 30) {
				if (Sprite.hit(this, Game.getEngine().role)) {
					attackIndex = 0;
					Game.getEngine().role.setStatus(ST_INJURE);
				}
			}
			break;
		case 42:// 观云寺夺命枪口
			if (curStatus == ST_STAND) {
				// Starts falling when the role is within 20 px horizontally and below the trap by
				// less than 12 tiles (192 px).
				if (Math.abs(x - Game.getEngine().role.x) < 20
						&& y < Game.getEngine().role.y) {
					if (y > Game.getEngine().role.y - 16 * 12) {
						setStatus(ST_RUN);
					}
				}
			} else {
				if (Sprite.hit(this, Game.getEngine().role)) {
					attackIndex = 0;
					Game.getEngine().role.setStatus(ST_INJURE);
					isDead = true;
				} else if (!canFall(x, y)) {
					isDead = true;
				}
				y += 8;
			}
			break;
		case 0:// 可打破的箱子，打破后可能掉落道具
			if (curStatus == ST_DEAD) {			
				if (changeFrame(false)) {
					isDead = true;
					// Passes 70 minus ten per difficulty level to Engine.isPossible. The id cycles
					// through 26–28, the heart and weapon pickups handled in this switch, because
					// randomCount advances after each drop.
					if (Engine.isPossible(70-Engine.gameDifficulty*10)||isSpecial()) {
						int id=Engine.randomCount%3+26;
						Engine.randomCount++;
						Game.getEngine().createFire(
								id, x, y, 0, true);
					}
				}
			} else {
				changeFrame(true);
				if (hp < 0) {
					setStatus(ST_DEAD);
				}
			}
			break;			
		case 72://出口门
			// The door reacts only while inGoldLevel is true, and isExit is rewritten every frame.
			if(inGoldLevel()){
				if (Sprite.hit(this, Game.getEngine().role)) {
					Game.getEngine().isExit=true;
					Game.getEngine().role.setStatus(ST_STAND);
				} else {
					Game.getEngine().isExit=false;
				}
			}
		break;
		case 73://过关点
			changeFrame(true);
			if (Sprite.hit(this, Game.getEngine().role)) {
				// Recomputed every frame, so passLevel turns false as soon as the role leaves.
				Game.getEngine().passLevel=true;
			} else {
				Game.getEngine().passLevel=false;
			}
		break;	
		case 26://红心
			if (Sprite.hit(this, Game.getEngine().role)) {
				isDead=true;
				Game.getEngine().addHp(Role.MAX_HP/3);
			}
		break;
		case 27://武器道具
			if (Sprite.hit(this, Game.getEngine().role)) {
				isDead=true;
				Game.getEngine().role.fireId=29;
			}
		break;
		case 28://武器道具
			if (Sprite.hit(this, Game.getEngine().role)) {
				isDead=true;
				Game.getEngine().role.fireId=-33;
			}
		break;
		case 25:
			stoneLogic();
		break;
		case 31:// 金币	
		case 32:// 铜板
			if (Sprite.hit(this, Game.getEngine().role)) {
				isDead=true;
				if(objectIndex==31){
					Game.getEngine().addGold(1);
				}else{
					Game.getEngine().addGold(5);
				}
			}
			changeFrame(true);
		break;
		case 22://飞镖爆炸
			if (changeFrame(false)) {
				isDead=true;
			}
		break;
		default:
		}
	}
	
	/**
	 * 判断机关的子弹是否击中敌人或可打破的箱子。<br>
	 * 
	 * 内部过程：
	 * 
	 * <ol>
	 * <li>首先检查所有有效的敌人，击中时将敌人血值减damageHp，设置其状态为6，并返回true</li>
	 * <li>然后检查可打破的箱子，击中时扣除箱子血值并设置其状态为6</li>
	 * </ol>
	 */
	private final boolean checkRoleFire(int damageHp) {
		Enemy[] enemyList = Game.getEngine().enemy;
		// Scans from the end and damages at most one enemy per call. It returns true so the caller
		// stops moving this projectile.
		for (int i = enemyList.length - 1; i >= 0; i--) {
			Enemy enemy = enemyList[i];
			if (enemy == null || enemy.isDead
					|| !Tools.isLogic(enemy.x, enemy.y)) {
				continue;
			}
			boolean isHit = false;
			// Enemies with objectIndex 10 use allAttackHit instead of hit.
			if (enemy.objectIndex == 10) {
				isHit = Sprite.allAttackHit(this, enemy);
			}else{
				isHit = Sprite.hit(this, enemy);
			}
			if (isHit
					&& isHitCenter(enemy)
					&& enemy.isInjuredReady()) {
				enemy.hp -= damageHp;
				enemy.setStatus(ST_INJURE);
				isDead = true;
				return true;
			}
		}
		Trap[] box=Game.getEngine().allItem;
		// Only boxes 0 and 71 count. Every overlapping box loses 30/gameDifficulty hp (difficulty
		// 3 gives 10), and the method still returns false.
		for (int i = box.length - 1; i >= 0; i--) {
			if (box[i] == null || box[i].isDead
					|| !Tools.isLogic(box[i].x, box[i].y)||(box[i].objectIndex!=0&&box[i].objectIndex!=71)) {
				continue;
			}
			if(Sprite.allAttackHit(box[i], this)){
				box[i].hp -= 30/Engine.gameDifficulty;
				box[i].setStatus(ST_INJURE);
				isDead = true;
			};
		}
		return false;
	}
	
	/**
	 * 判断敌人是否在机关的有效射击方向内
	 */
	public final boolean isHitCenter(Enemy enemy) {
		// When isLeft is set the enemy must be at or right of x; otherwise it must be at or left
		// of x.
		if (isLeft) {
			if (x <= enemy.x) {
				return true;
			}
		} else {
			if (x >= enemy.x) {
				return true;
			}
		}
		return false;
	}
	
	// 上下往返移动的平台，主角可以站在上面
	private final void stoneLogic(){
		int speedY=0;
		if(isUp){
			speedY=-speed;
		}else{
			speedY=speed;
		}
		y+=speedY;
		if (Sprite.hit(this, Game.getEngine().role)
			&& Game.getEngine().role.curStatus != ST_UP) {
			// The role counts as standing when the platform's y exceeds the role's y. The first
			// contact frame sets ST_STAND, and after that the role's y is pinned to py+16.
			if (y > Game.getEngine().role.y) {
				if (Game.getEngine().role.onBoard != theIndex) {
					Game.getEngine().role.setStatus(ST_STAND);
				}
				Game.getEngine().role.onBoard = theIndex;
				Game.getEngine().role.y = py + 16;
			} else if (Game.getEngine().role.onBoard == theIndex) {
				Game.getEngine().role.onBoard = -1;
				Game.getEngine().role.setStatus(ST_DECLINE);
			}
		} else if (Game.getEngine().role.onBoard == theIndex) {
			Game.getEngine().role.onBoard = -1;
		}
		final int MOVE_RANGE=16*3;
		// The platform reverses after passing 48 px from startY. Example: startY=100 and y=150
		// gives isUp true, so it moves back up.
		if(y>startY+MOVE_RANGE||y<startY-MOVE_RANGE){
			isUp=startY<y;
		}
	}
	
	int theIndex;
	
	byte speed;
	
	Trap fire;
	
	public static boolean inGoldLevel(){
		// The gold areas are where the role's y is past 42 tiles (672) in one level or 30 tiles
		// (480) in the other.
		if(Engine.gameLevel==Engine.GOLD_LEVEL_ONE&&Game.getEngine().role.y>16*42){
			return true;
		}
		if(Engine.gameLevel==Engine.GOLD_LEVEL_TWO&&Game.getEngine().role.y>16*30){
			return true;
		}
		return false;
	}
	
	public static final boolean isSpecial() {
		// Forces drops in level 0 until randomCount reaches 3.
		if (Engine.gameLevel == 0 && Engine.randomCount < 3) {
			return true;
		}
		return  false;
	}
}
