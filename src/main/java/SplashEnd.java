import javax.microedition.lcdui.Graphics;

/**
 * 通关后的结尾：结尾文字在菜单背景上向上滚动，直到最后一行离开屏幕
 */
public class SplashEnd {

	private String[] textArray;
	private int scrollIndex;

	public SplashEnd() {
		textArray = ScriptText.changeToArray(Text.TEXT_END, MainCanvas.defaultFont, MainCanvas.width - 26);
		scrollIndex = 0;
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
		if (Game.menuBg != null) {
			g.drawImage(Game.menuBg, MainCanvas.width >> 1, MainCanvas.height >> 1, MainCanvas.ANCHOR_MID);
		}
		g.setColor(0xFFFFFF);
		scrollIndex += 2;
		for (int i = 0; i < textArray.length; i++) {
			g.drawString(textArray[i], 14, textTop() + i * MainCanvas.fontHeight, 0);
		}
	}

	private int textTop() {
		return MainCanvas.height - scrollIndex;
	}

	/** 最后一行离开屏幕后结束 */
	public boolean isEnd() {
		return textTop() + textArray.length * MainCanvas.fontHeight < 0;
	}
}
