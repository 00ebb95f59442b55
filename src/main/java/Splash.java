import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 开场画面：先显示游戏标志，再询问是否打开声音
 */
public class Splash {

	/** 开场是否结束 */
	public boolean isEnd;
	/** 是否打开声音 */
	public boolean enableSoundEffect;

	/** 标志显示的帧数 */
	private static final int LOGO_FRAME = 20;
	private int frame;
	private Image logo;

	public void splashInit() {
		logo = Tools.createImage("/ui/logo.png");
		frame = 0;
		isEnd = false;
	}

	public void gameLoop() {
		if (frame < LOGO_FRAME) {
			frame++;
		}
	}

	public void gamePaint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
		if (frame < LOGO_FRAME) {
			g.drawImage(logo, MainCanvas.width >> 1, MainCanvas.height >> 1, MainCanvas.ANCHOR_MID);
		} else {
			g.setColor(0xFFFFFF);
			g.drawString(Text.OPEN_SOUND, MainCanvas.width >> 1, MainCanvas.height >> 1, MainCanvas.ANCHOR_TOP);
			Game.drawSoftKey(g, Text.YES, Text.NO);
		}
	}

	public void gameInput() {
		if (frame < LOGO_FRAME) {
			return;
		}
		int key = MainCanvas.getGame().inputPressed;
		if (key == MainCanvas.INPUT_SELECT || key == MainCanvas.INPUT_FIRE) {
			enableSoundEffect = true;
			isEnd = true;
		} else if (key == MainCanvas.INPUT_CANCEL) {
			enableSoundEffect = false;
			isEnd = true;
		}
	}
}
