/**
 * Holds fixed menu, story and help strings plus mutable boss tuning values (attack speed and hit
 * points per boss, five bosses). load() reads six lines from /attack_speed.txt: the first five set
 * each boss's speed and HP, and the last sets Sprite.SPEED_X. It also copies the speeds into
 * private backups. setSpeed() rescales the live speeds from those backups by
 * Engine.gameDifficulty, so load() must succeed first; otherwise the backups are still zero and
 * every speed becomes 0.
 */
public class Text {

	public static final String LOADING = "加载";

	public static final String LEVEL = "关卡";

	public static final String CONTINUE = "继续游戏";

	public static final String QUIT = "返回菜单";

	public static final String GAME_OVER = "游戏结束";

	public static final String YES = "是";

	public static final String NO = "否";

	public static final String OPEN_SOUND = "是否打开声音";

	public static final String PRESS_5 = "按5键继续";

	public static final String PRESS_ANY_KEY = "按任意键继续";

	public static final String SELECT_DIFFICULTY = "请选择游戏难度";

	public static final String SKIP = "跳过";

	public static final String TRY_AGAIN = "再试一次？";

	public static final String CONFIRM_EXIT = "确认退出";

	public static final String[] GAME_LEVEL = { "第一关", "第二关", "第三关", "第四关",
			"第五关", "第六关", "第七关", "第八关", "第九关", "第十关", };

	public static final String SELECT_LEVEL = "请选择关卡";

	public static final String[] DIFFICULTY = { "简单", "中等", "困难" };

	public static final String[] TIP_TEXT = {
			"此道具箱打爆后，可以得到神秘道具，试试您的运气吧！",
			"从此进入地道，您将可以体验狂吃金币的快感，同时吃满100个金币您将增加一条生命。快去增加您战胜邪恶势力的信心吧！",
			"尝试攻击这种不可拾取的金币，会有意外的惊喜哦。", };

	public static final String aboutText = " 关于：\n客服信息：\n提供商：\n示例开发商\n客服电话：\n4000000000\n客服邮箱：\nsupport@vendor.example";

	public static final String helpText = "写乐无意中发现了三眼族古代遗迹废墟，本想探寻三眼族留下的古老秘密，却遇到了三眼族的专用机器人阻挡去路，不得不与之交手，将其打败后发现通往地下遗迹的入口。\n在地下遗迹中，写乐发现许多古三眼族的遗物，遗迹最深处是古老而又完好的计时仪和控制重力的柱子，不经意间触动了机关，使得重力装置运转起来，无奈之下，写乐不得不将其破坏，才能顺利逃出。\n游戏操作：\n方向键左\n数字键4：左移\n方向键右\n数字键6：右移\n方向键上\n数字键2：跳跃\n中间键\n数字键5：攻击\n数字键1：向左斜跳\n数字键3：向右斜跳\n数字键9：召唤标枪\n";

	public static final String TEXT_START = "写乐无意中发现了三眼族古代遗迹废墟，本想探寻三眼族留下的古老"
			+ "秘密，却遇到了三眼族的专用机器人阻挡去路，不得不与之交手，"
			+ "将其打败后发现通往地下遗迹的入口。"
			+ "写乐在遗迹最深处发现传说中古老的计时仪和控制重力的柱子，"
			+ "更危险的是，写乐不经意间触动了机关…………";

	public static final String TEXT_END = "自从写乐发现三眼族的秘密后，便屡次遭受了恶势力的阻挠，为了正义与和谐，"

	+ "写乐不畏艰难，也冒着自身被毁灭的危险，通过他的聪明才智，"
			+ "征服无邪恶势力，永远捍卫了人类的和平。";

	/**
	 * These speed and HP defaults stay in effect when load() returns early.
	 */
	public static int attackSpeedBoss_0 = 10;

	public static int attackSpeedBoss_1 = 10;

	public static int attackSpeedBoss_2 = 10;

	public static int attackSpeedBoss_3 = 10;

	public static int attackSpeedBoss_4 = 10;

	public static int boss_hp_0 = 800;

	public static int boss_hp_1 = 800;

	public static int boss_hp_2 = 800;

	public static int boss_hp_3 = 800;

	public static int boss_hp_4 = 800;

	/**
	 * Base speeds as read from the file. They let setSpeed() be called repeatedly without
	 * compounding the scaling.
	 */
	private static int attackSpeedBoss_0_bak;

	private static int attackSpeedBoss_1_bak;

	private static int attackSpeedBoss_2_bak;

	private static int attackSpeedBoss_3_bak;

	private static int attackSpeedBoss_4_bak;

	public static final void load() {
		String[] data = Tools.readText("/attack_speed.txt");

		// Any line count other than six leaves every field, backups included, unchanged.
		if (data.length != 6) {
			return;
		}

		// Sized six, but only indices 0 to 4 are filled and read.
		int[] value = new int[data.length];
		int[] hp = new int[data.length];
		int speedBegin = -1;
		int speedEnd = -1;

		// first five lines: "...>speed,hp" for each boss
		for (int i = 0; i < data.length - 1; i++) {
			String s = data[i];
			// Example: "x>12,900" yields speed 12 from the text between '>' and ',' and HP 900
			// from the text after ','. Neither part is trimmed, so both must be bare integers or
			// parseInt throws NumberFormatException.
			speedBegin = s.indexOf('>');
			speedEnd = s.indexOf(',');
			value[i] = Integer.parseInt(s.substring(speedBegin + 1, speedEnd));
			hp[i] = Integer.parseInt(s.substring(speedEnd + 1));
			System.out.println(value[i]);
			System.out.println(hp[i]);
			System.out.println();
		}

		attackSpeedBoss_0 = value[0];
		attackSpeedBoss_1 = value[1];
		attackSpeedBoss_2 = value[2];
		attackSpeedBoss_3 = value[3];
		attackSpeedBoss_4 = value[4];

		attackSpeedBoss_0_bak = value[0];
		attackSpeedBoss_1_bak = value[1];
		attackSpeedBoss_2_bak = value[2];
		attackSpeedBoss_3_bak = value[3];
		attackSpeedBoss_4_bak = value[4];

		boss_hp_0 = hp[0];
		boss_hp_1 = hp[1];
		boss_hp_2 = hp[2];
		boss_hp_3 = hp[3];
		boss_hp_4 = hp[4];

		// last line: "...>speedX"
		String s = data[5];
		speedBegin = s.indexOf('>');
		// Trimming here tolerates trailing whitespace or a carriage return on the final line.
		String tmp = s.substring(speedBegin + 1).trim();
		Sprite.SPEED_X = Integer.parseInt(tmp);
		System.out.println("Sprite.SPEED_X : " + Sprite.SPEED_X);
	}
	
	
	public static final void setSpeed() {
		// Integer math multiplies before dividing to keep precision. For example, backup 12 with
		// difficulty 1 gives 4, with 2 gives 8, and with 3 gives the original 12.
		attackSpeedBoss_0 = attackSpeedBoss_0_bak * Engine.gameDifficulty / 3;
		attackSpeedBoss_1 = attackSpeedBoss_1_bak * Engine.gameDifficulty / 3;
		attackSpeedBoss_2 = attackSpeedBoss_2_bak * Engine.gameDifficulty / 3;
		attackSpeedBoss_3 = attackSpeedBoss_3_bak * Engine.gameDifficulty / 3;
		attackSpeedBoss_4 = attackSpeedBoss_4_bak * Engine.gameDifficulty / 3;
	}
	

}
