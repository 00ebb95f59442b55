/*
 * Base canvas for the game. Its constructor starts a thread that runs gameLoop and repaints every
 * 80 ms until exit, and paint shows a pause or loading screen instead of gamePaint while those
 * flags are set. Key and touch events become INPUT_* codes in inputPressed, inputReleased and
 * inputRepeated before gameInput is called. save and load keep saveData as the first record of one
 * record store, and static helpers pack ints into bytes big-endian.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public abstract class MainCanvas extends Canvas implements Runnable {
	public MainCanvas() {
		setFullScreenMode(true);

		width = getWidth();
		height = getHeight();
		// The layout stays 240 by 320: the values just read from getWidth and getHeight are
		// replaced at once.
		width = 240;
		height = 320;
		// 创建线程
		isRunning = true;
		// The thread starts inside this constructor, so a subclass must be ready for gameLoop and
		// gamePaint before its own constructor has finished.
		thread = new Thread(this);
		thread.start();
		try {
			keyPadImg = Image.createImage("/ui/anj.png");
		} catch (IOException ex) {
		}
	}

	public void run() {
		rate = 80;
		while (isRunning) {
			long startTime = Engine.now();
			if (!isPausing) {
				gameLoop();
			}
			repaint();
			serviceRepaints();
			// Frame pacing: with rate 80, a frame whose update and repaint take 30 ms sleeps the
			// remaining 50 ms, while a frame over 80 ms does not sleep at all.
			if (Engine.now() - startTime < (long) rate) {
				try {
					Thread.sleep((long) rate - Engine.now() + startTime);
				} catch (InterruptedException ex) {
				}
			}
		}
		// Runs once after the loop stops, which exit triggers by clearing isRunning;
		// notifyDestroyed is reached only when exit has also set isAppEnd.
		if (Game.isExitConnect) {
			Game.connect();
		}
		if (isAppEnd) {
			GameMIDlet.midlet.notifyDestroyed();
		}
	}

	public void exit() {
		isAppEnd = true;
		isRunning = false;
	}

	public abstract void gameLoop();

	protected abstract void gamePaint(Graphics g);

	protected abstract void gameInput();

	public final void paint(Graphics g) {
		if (isPausing) {
			g.setColor(0);
			g.fillRect(0, 0, width, height);
			Tools.drawColorStr(g, Text.PRESS_ANY_KEY, width >> 1, height >> 1, 17, 0xffffff, 0xff0000);
		} else if (isLoading) {
			g.setColor(0);
			g.fillRect(0, 0, width, height);
			Tools.drawColorStr(g, Text.LOADING, width >> 1, height >> 1, 17, 0xffffff, 0xff0000);
		} else {
			gamePaint(g);
		}
		// The clip is reset to the full 240 by 320 area so the overlay is drawn whatever clip
		// earlier drawing left; the image is anchored by its bottom-left corner at y 320.
		if (isShowKeyPad) {
			g.setClip(0, 0, width, 320);
			g.drawImage(keyPadImg, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	public final void keyPressed(int keyCode) {
		// While paused, any key press only resumes the game and is consumed, never reaching
		// gameInput.
		if (isPausing) {
			isPausing = false;
			resume();
			return;
		}
		if (isLoading) {
			return;
		}
		inputPressed = changeKeyCode(keyCode);
		inputRepeated = inputPressed;
		input();
		// inputPressed is non-zero only during this dispatch, so gameInput, and Menu.input called
		// from it, sees each press once.
		inputPressed = INPUT_NONE;
	}

	public final void keyReleased(int keyCode) {
		inputReleased = changeKeyCode(keyCode);
		// 如果连续按键，则Release对应的Repeat也要释放掉
		if (inputRepeated == inputReleased) {
			inputRepeated = INPUT_NONE;
		}
		input();
	}

	private final int changeKeyCode(int keyCode) {
		int gameAction = INPUT_NONE;
		// When Engine.checkSlot8() returns true, every key maps to INPUT_NONE.
		if (Engine.checkSlot8()) {
			return INPUT_NONE;
		}
		switch (keyCode) {
			case -22: // 右软键
			case 22:
				gameAction = INPUT_CANCEL;
				break;
			case -21: // 左软键
			case 21:
				gameAction = INPUT_SELECT;
				break;
			case 35: // pound
				gameAction = INPUT_POUND;
				break;
			case 49: // 1
				gameAction = INPUT_NUM1;
				break;
			case 50: // 2
				gameAction = INPUT_UP;
				break;
			case 51: // 3
				gameAction = INPUT_NUM3;
				break;
			case 52: // 4
				gameAction = INPUT_LEFT;
				break;
			case 53: // 5
				gameAction = INPUT_FIRE;
				break;
			case 54: // 6
				gameAction = INPUT_RIGHT;
				break;
			case 55: // 7
				gameAction = INPUT_NUM7;
				break;
			case 56: // 8
				gameAction = INPUT_DOWN;
				break;
			case 57: // 9
				gameAction = INPUT_NUM9;
				break;
			case 0: // 触屏抬起
				break;
			// Codes not matched above, such as arrow keys, fall back to the Canvas game action: 8,
			// 1, 6, 2 and 5 are FIRE, UP, DOWN, LEFT and RIGHT, and any other action stays
			// INPUT_NONE.
			default:
				switch (getGameAction(keyCode)) {
					case 8: // FIRE
						gameAction = INPUT_FIRE;
						break;
					case 1: // UP
						gameAction = INPUT_UP;
						break;
					case 6: // DOWN
						gameAction = INPUT_DOWN;
						break;
					case 2: // LEFT
						gameAction = INPUT_LEFT;
						break;
					case 5: // RIGHT
						gameAction = INPUT_RIGHT;
						break;
				}
		}
		return gameAction;
	}

	private final void input() {
		// 按键改变再判断
		if (inputPressed != INPUT_NONE || inputReleased != INPUT_NONE
						|| inputRepeated != INPUT_NONE) {
			gameInput();
		}
	}

	/**
	 * Creates the shared Game in GameMIDlet.game on first use, so later callers get the same
	 * instance.
	 */
	public static final Game getGame() {
		if (GameMIDlet.game == null)
			GameMIDlet.game = new Game();
		return GameMIDlet.game;
	}

	public void hideNotify() {
		isPausing = true;
		pause();
	}

	protected void pause() {
	}

	protected void resume() {
	}

	/**
	 * Overwrites record 1 when the store already has records, otherwise adds the first record;
	 * errors are printed and the store is closed in every case. Does nothing while saveData is
	 * null.
	 */
	public void save() {

		if (saveData == null) {
			System.out.println("Save erro: No save data.");
			return;
		}
		byte[] data = saveData;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} finally {
			closeRecordStore(rs);
		}
	}

	/**
	 * Returns true only after record 1 has replaced saveData; it returns false when saveData is
	 * null beforehand, when the store has no records, or on a store error.
	 */
	public boolean load() {
		if (saveData == null) {
			System.out.println("Load erro:saveData == null");
			return false;
		}

		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			// 若未曾存储，则要返回false
			if (rs.getNumRecords() <= 0) {
				return false;
			}

			byte[] data = rs.getRecord(1);
			this.saveData = data;
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			closeRecordStore(rs);
		}
		for (int i = 0; i < saveData.length; i++) {
			System.out.print(saveData[i] + ",");
		}
		return true;
	}

	private static void closeRecordStore(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads four bytes big-endian from offset; for example 0, 0, 1, 2 gives 258. Each byte is
	 * masked with 0xFF so a negative byte does not spread sign bits.
	 */
	public static int bytesToInt(byte[] src, int offset) {
		return (0xFF & src[offset + 0]) << 24
						| (0xFF & src[offset + 1]) << 16 | (0xFF & src[offset + 2])
						<< 8 | (0xFF & src[offset + 3]);
	}

	/**
	 * Inverse of bytesToInt: 258 is written as 0, 0, 1, 2 from offset to offset + 3.
	 */
	public static void intToBytes(int value, byte[] dst, int offset) {
		dst[offset + 3] = (byte) (0xFF & value);
		dst[offset + 2] = (byte) ((0xFF00 & value) >> 8);
		dst[offset + 1] = (byte) ((0xFF0000 & value) >> 16);
		dst[offset + 0] = (byte) ((0xFF000000 & value) >> 24);
	}

	/**
	 * Touches inside the areas are replayed as the matching key codes, so they take the same pause
	 * and mapping path as real keys; touches elsewhere do nothing.
	 */
	public void pointerPressed(int x, int y) {
		if (inHere(x, y, SOFT_LFFT)) {
			keyPressed(-21);
		} else if (inHere(x, y, SOFT_RIGHT)) {
			keyPressed(-22);
		} else if (inHere(x, y, SOFT_NUM1)) {
			keyPressed(49);
		} else if (inHere(x, y, SOFT_NUM3)) {
			keyPressed(51);
		} else if (inHere(x, y, SOFT_NUM9)) {
			keyPressed(57);
		}
	}

	public void pointerReleased(int x, int y) {
		keyReleased(0);
	}

	/**
	 * Areas are {x, y, w, h} with y counted from screen y 256, and the bounds are exclusive; for
	 * SOFT_NUM1 a touch counts when 89 < x < 117 and 258 < y < 286.
	 */
	public static final boolean inHere(int inputX, int inputY, int[] area) {
		int x = area[0];
		int y = area[1] + 256;
		int w = area[2];
		int h = area[3];
		if (inputX > x && inputX < x + w && inputY > y && inputY < y + h) {
			return true;
		}

		return false;
	}

	Thread thread; // 游戏线程

	protected boolean isRunning; // 游戏是否正在运行

	private boolean isAppEnd;

	protected static int rate; // 频率

	public int inputPressed; // 按键按下

	public int inputReleased; // 按键释放

	public int inputRepeated; // 按住的键，释放后为0

	public static final int INPUT_NONE = 0; /* none */

	public static final int INPUT_UP = 1; /* up */

	public static final int INPUT_DOWN = 2; /* down */

	public static final int INPUT_LEFT = 3; /* left */

	public static final int INPUT_RIGHT = 4; /* right */

	public static final int INPUT_FIRE = 5; /* fire */

	public static final int INPUT_SELECT = 6; /* 左软键 */

	public static final int INPUT_CANCEL = 7; /* 右软键 */

	public static final int INPUT_NUM3 = 8; /* 数字键3 */

	public static final int INPUT_NUM1 = 9; /* 数字键1 */

	public static final int INPUT_NUM7 = 10; /* 数字键7 */

	public static final int INPUT_NUM9 = 11; /* 数字键9 */

	public static final int INPUT_POUND = 12; /* #键 */

	// 游戏画布（窗口）的宽和高
	public static int width;

	public static int height;

	private boolean isPausing; // 是否正在暂停

	public boolean isLoading; // 是否正在加载

	public static final int ANCHOR_MID = Graphics.HCENTER | Graphics.VCENTER;

	public static final int ANCHOR_TOP = Graphics.HCENTER | Graphics.TOP;
	// ------------------------------------------------------------------------------------

	// 该fontHeight高度基准是根据defaultFont所得，如显示其他字体需另外校准
	public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_PLAIN, Font.SIZE_SMALL);
	// 文字高度 + 1
	public static final int fontHeight = defaultFont.getHeight() + 1;

	Image keyPadImg;
	boolean isShowKeyPad = false;
	// ////////////////////////////////////////////////////////////////////////////////
	// save
	protected byte[] saveData; // 保存数据时使用
	// 在读取和存储的时使用的名称
	protected static final String name = "Game0xFF05F0";

	// Touch
	public static final int[] SOFT_LFFT = new int[]{0, 0, 59, 64 };
	public static final int[] SOFT_RIGHT = new int[]{178, 0, 64, 64 };
	public static final int[] SOFT_NUM1 = new int[]{89, 2, 28, 28 };
	public static final int[] SOFT_NUM3 = new int[]{128, 2, 30, 30 };
	public static final int[] SOFT_NUM9 = new int[]{130, 33, 30, 30 };
}
