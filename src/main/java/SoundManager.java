import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 背景音乐：0为菜单的音乐，1为战斗的音乐
 */
public class SoundManager {

	/** 当前载入的音乐，没有音乐时为-1 */
	public int musicIndex = -1;

	private Player player;

	/**
	 * 放下当前的音乐，载入 /sound/index.mid
	 */
	public void load(int index) {
		del();
		try {
			InputStream is = "".getClass().getResourceAsStream("/sound/" + index + ".mid");
			player = Manager.createPlayer(is, "audio/midi");
			player.realize();
			player.prefetch();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		musicIndex = index;
	}

	/**
	 * 开始播放
	 * @param loopCount 播放次数，-1为一直循环
	 */
	public void start(int loopCount) {
		if (player == null) {
			return;
		}
		try {
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stop() {
		if (player == null) {
			return;
		}
		try {
			player.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** 关闭音乐 */
	public void del() {
		if (player != null) {
			player.close();
			player = null;
		}
		musicIndex = -1;
	}
}
