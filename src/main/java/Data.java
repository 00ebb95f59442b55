import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 游戏数据：切图表、精灵帧表、地图及其读取
 */
public class Data {

	/** 切图表，每行 {图片, x, y, w, h[, 翻转[, 属性]]} */
	public static short[][] nDrawPos;
	/** 每个切块切好的图片，其图片未加载时为null */
	public static Image[] allImage;
	/** 每个切块的地图属性，没有属性为-1 */
	public static int[] info;
	/** [物体][动作][帧] = 每个部件 {切块, dx, dy}，dx,dy为部件中心相对脚底的位置 */
	public static short[][][][] npcItem;
	/** [物体][动作] = 每帧 {left, top, w, h}，该帧所有部件的外框 */
	public static short[][][] npcItemSize0;
	/** [物体][动作] 的帧数 */
	public static int[][] npcFrameLength;

	/** 切块翻转 (flag) 对应的变换 */
	private static final int[] TRANSFORM = {
			javax.microedition.lcdui.game.Sprite.TRANS_NONE,
			javax.microedition.lcdui.game.Sprite.TRANS_ROT270,
			javax.microedition.lcdui.game.Sprite.TRANS_ROT180,
			javax.microedition.lcdui.game.Sprite.TRANS_ROT90,
			javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
			javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180 };

	// 各类物体的状态(Sprite.ST_*)对应的动作
	private static final int[] STILL = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private static final int[] ROLE = { 0, 1, 2, 2, 3, 4, 5, 6, 0, 2, 7, 8, 3, 9, 10 };
	private static final int[] ENEMY = { 0, 1, 1, 1, 2, 3, 4, 1, 1, 1, 0, 2, 2, 0, 2 };
	private static final int[] BOX = { 0, 0, 0, 0, 0, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0 };
	private static final int[] GOLD_BOX = { 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0 };

	/** [物体][状态] = 动作，-1为没有动作 */
	public static final int[][] SPRITE_ACTION = {
			BOX, ROLE, ENEMY, ENEMY, ENEMY, ENEMY, STILL, STILL, STILL, ENEMY, // 0-9
			ENEMY, ENEMY, ENEMY, ENEMY, ENEMY, ENEMY, ENEMY, ENEMY, ENEMY, STILL, // 10-19
			STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, // 20-29
			STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, // 30-39
			STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, // 40-49
			STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, // 50-59
			STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, STILL, // 60-69
			STILL, GOLD_BOX, STILL, STILL, STILL }; // 70-74

	private static DataInputStream open(String path) {
		InputStream is = "".getClass().getResourceAsStream(path);
		return new DataInputStream(is);
	}

	private static void close(DataInputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取切图表：short 行数，每行 byte 长度加该数量的short
	 */
	public static short[][] read_nDrawPos(String path) {
		DataInputStream in = open(path);
		short[][] table = null;
		try {
			table = new short[in.readShort()][];
			for (int i = 0; i < table.length; i++) {
				table[i] = new short[in.readUnsignedByte()];
				for (int j = 0; j < table[i].length; j++) {
					table[i][j] = in.readShort();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		close(in);
		return table;
	}

	/**
	 * 读取精灵帧表：short 物体数，每个物体 byte 动作数，每个动作 byte 帧数，
	 * 每帧 byte 部件数，每个部件3个short {切块, dx, dy}
	 */
	public static short[][][][] read_npcItem(String path) {
		DataInputStream in = open(path);
		short[][][][] item = null;
		try {
			item = new short[in.readShort()][][][];
			for (int i = 0; i < item.length; i++) {
				item[i] = new short[in.readUnsignedByte()][][];
				for (int j = 0; j < item[i].length; j++) {
					item[i][j] = new short[in.readUnsignedByte()][];
					for (int k = 0; k < item[i][j].length; k++) {
						item[i][j][k] = new short[in.readUnsignedByte() * 3];
						for (int n = 0; n < item[i][j][k].length; n++) {
							item[i][j][k][n] = in.readShort();
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		close(in);
		return item;
	}

	/**
	 * 计算每帧所有部件的外框 {left, top, w, h}，相对脚底
	 */
	public static void getnpcItemSize() {
		npcItemSize0 = new short[npcItem.length][][];
		for (int i = 0; i < npcItem.length; i++) {
			npcItemSize0[i] = new short[npcItem[i].length][];
			for (int j = 0; j < npcItem[i].length; j++) {
				short[] size = new short[npcItem[i][j].length * 4];
				for (int k = 0; k < npcItem[i][j].length; k++) {
					short[] frame = npcItem[i][j][k];
					int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
					int right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
					for (int n = 0; n < frame.length; n += 3) {
						short[] cell = nDrawPos[frame[n]];
						int w = cell[3];
						int h = cell[4];
						if (cell.length >= 6 && (cell[5] == 1 || cell[5] == 3)) {
							w = cell[4];
							h = cell[3];
						}
						int x = frame[n + 1] - (w >> 1);
						int y = frame[n + 2] - (h >> 1);
						left = Math.min(left, x);
						top = Math.min(top, y);
						right = Math.max(right, x + w);
						bottom = Math.max(bottom, y + h);
					}
					size[k * 4] = (short) left;
					size[k * 4 + 1] = (short) top;
					size[k * 4 + 2] = (short) (right - left);
					size[k * 4 + 3] = (short) (bottom - top);
				}
				npcItemSize0[i][j] = size;
			}
		}
	}

	/** [物体][动作] 的帧数 */
	public static int[][] getFrameLength() {
		int[][] length = new int[npcItem.length][];
		for (int i = 0; i < npcItem.length; i++) {
			length[i] = new int[npcItem[i].length];
			for (int j = 0; j < npcItem[i].length; j++) {
				length[i][j] = npcItem[i][j].length;
			}
		}
		return length;
	}

	/** 每个切块的地图属性，没有属性为-1 */
	public static int[] getInfo(short[][] drawPos) {
		int[] attr = new int[drawPos.length];
		for (int i = 0; i < drawPos.length; i++) {
			attr[i] = drawPos[i].length >= 7 ? drawPos[i][6] : -1;
		}
		return attr;
	}

	/**
	 * 读取各关的图片表：第0行为每关都要的图片，第L+1行为第L关的图片，以逗号分隔
	 */
	public static String[][] getV600Res(String path) {
		String[] lines = Tools.readText(path);
		String[][] res = new String[lines.length][];
		for (int i = 0; i < lines.length; i++) {
			Vector names = new Vector();
			String s = lines[i].trim();
			int start = 0;
			int end;
			while ((end = s.indexOf(',', start)) >= 0) {
				names.addElement(s.substring(start, end).trim());
				start = end + 1;
			}
			names.addElement(s.substring(start).trim());
			res[i] = new String[names.size()];
			names.copyInto(res[i]);
		}
		return res;
	}

	/**
	 * 加载图片 /img/name.png，并切出所有取自该图的切块
	 */
	public static void initImg(String name) {
		Image img = Tools.createImage("/img/" + name + ".png");
		int id = Integer.parseInt(name);
		for (int i = 0; i < nDrawPos.length; i++) {
			short[] cell = nDrawPos[i];
			if (cell[0] == id) {
				int flag = cell.length >= 6 ? cell[5] : 0;
				allImage[i] = Image.createImage(img, cell[1], cell[2], cell[3], cell[4], TRANSFORM[flag]);
			}
		}
	}

	/** 释放所有切好的图片 */
	public static void releaseAll() {
		allImage = new Image[nDrawPos.length];
		System.gc();
	}

	/**
	 * 读取地图：byte 层数，short 行数，short 列数，然后逐层逐行的short
	 * @return [层][行][列]
	 */
	public static short[][][] read(String path) {
		DataInputStream in = open(path);
		short[][][] map = null;
		try {
			map = new short[in.readByte()][in.readShort()][in.readShort()];
			for (int i = 0; i < map.length; i++) {
				for (int j = 0; j < map[i].length; j++) {
					for (int k = 0; k < map[i][j].length; k++) {
						map[i][j][k] = in.readShort();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		close(in);
		return map;
	}

	/**
	 * 取出一层中属于ids的物体 {id, x, y}，x为格子中心，y为格子底边
	 */
	public static short[][] getBuildItem(short[][] layer, int[] ids) {
		Vector items = new Vector();
		for (int i = 0; i < layer.length; i++) {
			for (int j = 0; j < layer[i].length; j++) {
				for (int k = 0; k < ids.length; k++) {
					if (layer[i][j] == ids[k]) {
						items.addElement(new short[] { layer[i][j], (short) (j * 16 + 8), (short) ((i + 1) * 16) });
						break;
					}
				}
			}
		}
		short[][] result = new short[items.size()][];
		items.copyInto(result);
		return result;
	}
}
