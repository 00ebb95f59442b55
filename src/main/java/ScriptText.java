/*
 * Wraps a string into lines that fit a rectangle's width and draws them one screen at a time, with
 * up and down arrows when more text lies beyond. The constructor splits the text into showString
 * with changeToArray, derives how many lines fit and how many pages they need, and loads the
 * shared arrow image once. paint() shows either the page selected by curPage or, after
 * setChangeLine, a window starting at curLine; input(), nextPage() and previousPage() move these.
 * Inline markers control drawing: a leading '~' centres a line, '[' and ']' switch colours, and
 * '^' or a newline force a break.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScriptText {

	/** 是中文还是英文 */
	public static final boolean ENGLISH = false;
	/** 普通颜色 */
	public static int COLOR_COMMON = 0xffffff;
	/** 第一种颜色 */
	public static final int COLOR_ONE = 0xff0000;
	public static Image arrowImg;
	/** 矫正行与行之间的距离的偏移量 */
	public static final int FONT_OFFSET_HEIGHT = 5;
	/** 矩形X坐标 */
	private int x;
	/** 矩形Y坐标 */
	private int y;
	/** 矩形的宽度 */
	private int w;
	/** 矩形的高度 */
	private int h;
	/** 使用的字体 */
	private Font font;
	/** 所有的文字,本数组可直接显示,<br>
	 * 即通过showString[i]获取某行显示的文字 */
	private String[] showString;
	/** 一屏可显示的文字行数 */
	private int lines;
	/** 当前显示内容需要的页面数 */
	private int pages;
	/** 所有的行数 */
	private int totalLines;
	/** 当前页的索引号 */
	public int curPage;
	/** 到目前为止可显示的最上的一行索引号(如果为第一页,则为0) */
	private int curLine;
	/** 字体的行高 */
	private int fontHeight;
	/** 是否为按屏幕换行标志 */
	private boolean isChangePage;
	
	/**
	 * 构造函数
	 * @param s 要显示的文字
	 * @param x 矩形的X坐标
	 * @param y 矩形的Y坐标
	 * @param w 矩形的宽度
	 * @param h 矩形的高度
	 * @param font 字体
	 */
	public ScriptText(String s,
			int x,
			int y,
			int w,
			int h,
			Font font) {
		this.font = font;
		// Line pitch adds 5 pixels to the font height, so a 15-pixel font gives 20-pixel lines.
		this.fontHeight = font.getHeight() + FONT_OFFSET_HEIGHT;
		this.x = x;
		this.y = y;
		
		this.w = w;
		this.h = h;
		// font and w must already be set here, because the wrapping measures characters against
		// them.
		parse(s); // 解析文字,这里假设text的显示范围的宽度和高度值不改变

		lines = getLine();
		totalLines = showString.length;

		pages = getPages(showString.length, lines);
		curPage = 0;
		
		isChangePage = true;
		// The arrow image is static, so it is loaded by the first instance and shared by every
		// later one.
		if (null == arrowImg) {
			arrowImg = Tools.createImage("/ui/ah.png");
		}
		
		isShowUp = true;
		isShowDown = true;
	}

	protected final void paint(Graphics g) {
		g.setColor(ScriptText.COLOR_COMMON);
		
		// Uses the same vertical centring as drawArrayString, so the arrows line up with the first
		// and last drawn rows.
		int posY = y + (h - lines * fontHeight) / 2;
		boolean isShowUp = true;
		boolean isShowDown = true;
		// 刷新对话框
		if (isChangePage) {
			curLine = curPage * lines;
			if (curPage >= pages - 1) {
				// 说明已画到底部
				isShowDown = false;
			}
			if (curPage <= 0) {
				// 说明已画到顶部
				isShowUp = false;
			}
		} else {
			// In line mode the down arrow disappears once the window reaches the last line.
			if (curLine + lines >= totalLines) {
				// 说明已画到底部
				isShowDown = false;
			}
			if (curLine <= 0) {
				// 说明已画到顶部
				isShowUp = false;
			}
		}
		drawArrayString(g, showString, curLine, curLine + lines, x, y, w, h, fontHeight, font);
		// An arrow needs both this frame's paging check and the matching setUp or setDown flag.
		if (isShowDown && this.isShowDown) {
			// The down arrow sits 23 pixels below the top of the last visible row.
			int arrowY = posY + (lines - 1) * fontHeight + 23;
			drawArrow(g, 1, x + (w >> 1), arrowY);
		}
		if (isShowUp && this.isShowUp) {
			drawArrow(g, 0, x + (w >> 1), posY - 10);
		}
	}
	
	// x,y,w,h为矩形的属性,即矩形的XYWH值
	// fontHeight为每行文字的高度,文字在矩形中垂直居中
	// font为当前文字的字体对象
	public static final void drawArrayString(Graphics g,
			String[] array,
			int start,
			int end,
			int x,
			int y,
			int w,
			int h,
			int fontHeight,
			Font font) {
		int posX = x;
		int posY;
		// 垂直居中
		posY = y + ((h - (end - start) * fontHeight) >>1);
		g.setColor(ScriptText.COLOR_COMMON);
		for (int i = start; i < end;) {
			int arrayIndex = i;
			// 越界了
			if (arrayIndex >= array.length) {
				// 说明已画到底部
				break;
			}
			String s = array[arrayIndex];
			int length = s.length();
			if (length > 0) {
				{
					posX = x;
					// The '~' is stripped before measuring, so it never shifts the centring.
					if (s.charAt(0) == '~') {//首字符为"~"时候，居中对齐
						s = s.substring(1, length);
						posX = x + ((w - font.stringWidth(s)) >> 1);
						length = s.length();
					}
				}
				
				for (int j = 0; j < length; j++) {
					char ch = s.charAt(j);
					// Colour markers are not drawn and take no width, so a '[' ... ']' span is
					// highlighted in place.
					if (ch == '[') {
						g.setColor(ScriptText.COLOR_ONE);
					} else if (ch == ']') {
						g.setColor(ScriptText.COLOR_COMMON);
					} else {
						g.drawChar(
								ch,
								posX,
								posY,
								0);
						posX += font.charWidth(ch);
					}
				}
			}
			// Empty lines still advance one row, which keeps forced blank breaks visible.
			posY += fontHeight;
			i++;
		}
	}

	protected void input() {
        // Moves both counters one step each way; paint uses curPage in page mode and curLine after
        // setChangeLine.
        if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_DOWN) {
			curPage++;
			curLine++;
		} else if (MainCanvas.getGame().inputPressed == MainCanvas.INPUT_UP) {
			curPage--;
			curLine--;
		}
		curPage = Math.min(curPage, pages - 1);
		curPage = Math.max(curPage, 0);
		
		// When the text is shorter than one screen, totalLines - lines is negative, and the
		// following max pins curLine to 0.
		curLine = Math.min(curLine, totalLines - lines);
		curLine = Math.max(curLine, 0);
	}
	/**
	 * 跳到下一页
	 * @return 是否到底部，为true跳出该操作
	 */
	protected boolean nextPage() {
		// Returns true only when stepping past the last page, with curPage pinned back to pages -
		// 1.
		curPage++;
		if (curPage > pages - 1) {
			curPage = Math.min(curPage, pages - 1);
			return true;
		}
		return false;
	}
	/**
	 * 回到前一页
	 * @return 是否到顶部，为true跳出该操作
	 */
	protected boolean previousPage() {
		curPage--;
		if (curPage < 0) {
			curPage = Math.max(curPage, 0);
			return true;
		}
		return false;
	}

	/** 把文字转为showString数组存储起来 */
	private final void parse(String str) {
		showString = changeToArray(str, font, w);
	}

	/** 获取一屏可显示的行数 */
	private final int getLine() {
		int rowNum;
		// Example with 20-pixel lines: h = 100 divides evenly and gives 5 - 2 = 3 rows, while h =
		// 110 gives 5 - 1 = 4 rows.
		if (h % fontHeight == 0) {
			// 用于显示文字的区域和文字本身正好相符（或整除）
			rowNum = (h / fontHeight - 2);
		} else {
			rowNum = (h / fontHeight - 1);
		} 
		// At least 2 rows, which also keeps getPages from dividing by zero.
		rowNum = Math.max(2, rowNum);
		return rowNum;
	}

	/** 获取总共需要的页数(totalLine需要大于0) */
	private final int getPages(int totalLine, int lines) {
		// Rounds up: 7 lines at 3 per page need 3 pages.
		if (totalLine % lines == 0) {
			return totalLine / lines;
		}
		return totalLine / lines + 1;
	}

	/** 把文字按宽度切分为行 */
	public static final String[] changeToArray(String str, Font font, int w) {
		// Always uses the Chinese-style wrapper, which breaks at any character.
		return changeToArrayCn(str, font, w);
	}

	/** 把要显示的文字看成数组来显示(中文特征) */
	private static final String[] changeToArrayCn(String str, Font font, int w) {
		int nowWidth = 0;
		Vector result = new Vector();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			int chWidth = font.charWidth(ch);
			
			// 在隐藏字符上不算宽度
			if (ch == '['
					|| ch == ']'
					|| ch == '~'/* 文字居中对齐 */
					|| ch == '^'
					|| ch == '\n') {
				chWidth = 0;
			}
			
			// '^' and newline end the line and are not stored, whereas '[', ']' and '~' stay in
			// the text for drawArrayString.
			if (ch == '^' || ch == '\n') {
				result.addElement(buffer.toString());
				buffer = new StringBuffer();
				nowWidth = 0;
			} else {
				nowWidth += chWidth;
				// Example with w = 50 and 12-pixel characters: four characters reach 48, and the
				// fifth makes 60, so it starts a new line at width 12. A punctuation mark instead
				// stays on the full line, letting it run slightly past w.
				if (nowWidth >= w) {
					// 到达行末尾且当前不是标点符号时换行
					if (!isSign(ch)) {
						result.addElement(buffer.toString());
						buffer = new StringBuffer();
						nowWidth = chWidth;
					}
				} 
				buffer.append(ch);
			}
		}
		// Keeps the trailing partial line; an empty string yields an empty array.
		if (buffer.length() > 0) {
			result.addElement(buffer.toString());
		}
		String s[] = new String[result.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = (String) result.elementAt(i);
		}
		return s;
	}

	/** 把要显示的文字看成数组来显示(英文特征) */
	private static final String[] changeToArrayEn(String str, Font font, int w) {
		int nowWidth = 0;
		Vector result = new Vector();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			int chWidth = font.charWidth(ch);

			// 在隐藏字符上不算宽度
			if (ch == '['
					|| ch == ']'
					|| ch == '~'/* 文字居中对齐 */
					|| ch == '\n') {
				chWidth = 0;
			}

			if (ch == '^' || ch == '\n') {
				result.addElement(buffer.toString());
				buffer = new StringBuffer();
				nowWidth = 0;
			} else {
				nowWidth += chWidth;
				if (nowWidth >= w) {
					char pre = str.charAt(i - 1);
					if (ch == ' ') { // 当前字符为空字符,换行并丢弃该空格
						result.addElement(buffer.toString());
						buffer = new StringBuffer();
						nowWidth = 0;
						continue;
					} else { //当前非空字符
						if (!isSign(pre)) { 
							boolean backSuccesfully = false;//此标志表明向前退成功没
							for (int b = buffer.length() - 1; b >= 0; --b) {
								char chB = buffer.charAt(b);
								if (chB == ' ') { // 为空字符
									backSuccesfully = true;
									i -= buffer.length() - b;// 退回到该空格处重新处理
									buffer.delete(b, buffer.length());
									result.addElement(buffer.toString());
									buffer = new StringBuffer();
									nowWidth = 0;
									break;
								} else {
									if (!isSign(chB)) {
										// 不是标点符号的话则略
									} else {
										i -= buffer.length() - b;// 退到离标点符号最近的的前一个字符
										buffer.delete(b + 1, buffer.length());
										result.addElement(buffer.toString());
										buffer = new StringBuffer();
										nowWidth = 0;
										backSuccesfully = true;
										break;
									}
								}
							}
							if (backSuccesfully) {
								continue;
							}
							//向前退未成功，则加连字符'-'后换行
							buffer.append('-');
							result.addElement(buffer.toString());
							buffer = new StringBuffer();
							nowWidth = chWidth;
						} else { // 上一个字符为标点符号，直接换行
							result.addElement(buffer.toString());
							buffer = new StringBuffer();
							nowWidth = chWidth;
						}
					}
				}
				buffer.append(ch);
			}
		}
		if (buffer.length() > 0) {
			result.addElement(buffer.toString());
		}
		String s[] = new String[result.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = (String) result.elementAt(i);
		}
		return s;
	}

	/** 特殊标点符号 */
	private static final char[] SIGN_ALL = { ',', '.', '?', '!', ' ', ';',/*英文*/
		                                     '，', '。', '？', '！', '；', '、'/*中文*/};
	/** 判断是否是标点符号 */
	private static final boolean isSign(char ch) {
		// The space counts as a sign, so the Chinese-style wrapper lets spaces run past the right
		// edge rather than opening a line with them.
		for (int i = SIGN_ALL.length - 1; i >= 0; --i) {
			if (ch == SIGN_ALL[i]) {
				return true;
			}
		}
		return false;
	}

	protected final void setChangeLine() {
		if (Engine.checkSlot16()) {
			return;
		}
		// Switches paint from whole-page paging to scrolling by single lines from curLine.
		isChangePage = false;
	}
	private boolean isShowUp;
	private boolean isShowDown;
	
	protected void setUp(boolean is) {
		isShowUp = is;
	}
	protected void setDown(boolean is) {
		isShowDown = is;
	}
	
	public static final void drawArrow(Graphics g, int id/*1为向下箭头,否则为向上箭头*/, int x, int y) {
		// The image holds two arrow frames side by side. Clipping to half its width and shifting
		// left by one frame width picks the down (id 1) or up frame.
		int w = arrowImg.getWidth() >> 1;
		int h = arrowImg.getHeight();
		
		g.setClip(x - (w >> 1), y - (h >> 1), w, h);
		if (id == 1) {
			g.drawImage(arrowImg, x - (w >> 1), y - (h >> 1), 0);
		} else {
			g.drawImage(arrowImg, x - (w >> 1) - w, y - (h >> 1), 0);
		}
	}
}
