/*
 * Static helpers for a Java ME game: collision and visibility tests, outlined text, word wrapping,
 * text and image resource loading, and drawing of images and composite sprites. The
 * composite-sprite routines read a frame as flat triples (part number, x offset, y offset) from
 * tables in Data. They then look up each part's row in Data.nDrawPos, whose columns 3 and 4 are
 * its width and height, centre the part on the given point plus its offset, and draw it, mirrored
 * or transformed as asked. The clipped drawImage keeps the caller's clip in static fields, narrows
 * the clip to the target rectangle, draws, and then restores the clip. readText pulls lines
 * through readLineUTF, which decodes each one with convertFromUTF8. loadOtherImage must run before
 * drawOther, drawOtherCenter and fillMenuBg, because they index otherImg.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Tools {
	
	/**
	 * 调试代码使用
	 */
	public final static boolean DEBUG = false;
	/**
	 * 测试：是否直接进入某关
	 */
	public final static boolean OPEN_SKIP_LEVEL = false;
	
	
	/**
	 * 二维数组
	 */
	public final static int [][] word = 
	{
		{9,8},{5,10}	
	};
	
	 /** ----- 裁剪区域 ------*/
    static int	clipX, clipY, clipW, clipH;
	/**
	 * The caller's clip rectangle (clipX..clipH) and its intersection with the target rectangle
	 * (curClip*), written by the clipped drawImage on every call.
	 */
	static int curClipX;
	static int curClipY;
	static int curClipW;
	static int curClipH;
	
	/** 碰撞判断 */
	public static boolean hit(int x1, int y1, int w1, int h1, int x2,
			int y2, int w2, int h2)
	{
		// The comparisons are strict, so rectangles that only share an edge do not hit: x1=0,
		// w1=10, x2=10 gives 10>10, which is false.
		if((x1 + w1 > x2) && (x1 < x2 + w2) && (y1 < y2 + h2)
				&& (y1 + h1 > y2))
		{
			return true;
		}
		return false;
	}

	
	
	protected static final void drawColorStr(Graphics g,
			String menuText, int posx, int posy,
			int anchor, int color1, int color2) {
		g.setFont(MainCanvas.defaultFont);
		// The text is drawn four times in color2, one pixel up, left, down and right, and then
		// once in color1 on top, which gives a one-pixel outline around the text.
		g.setColor(color2);
		g.drawString(menuText, posx, posy - 1, anchor);
		g.drawString(menuText, posx - 1, posy, anchor);
		g.drawString(menuText, posx, posy + 1, anchor);
		g.drawString(menuText, posx + 1, posy, anchor);

		g.setColor(color1);
		g.drawString(menuText, posx, posy, anchor);
	}
	
	/**
	 * 将字符串切割.
	 * @param text  
	 * @param width
	 * @return
	 */
	 public final static String[] get(String text, int width){
		 // Wraps text in two passes. The first splits it on each single space into words, so two
		 // spaces in a row yield an empty word. The second packs the words into lines, each word
		 // costing its width plus one space. When the running total passes width, the line built
		 // so far is emitted and the total restarts at the current word's cost. Each line keeps a
		 // trailing space, and empty text returns a zero-length array.
		 Font f = MainCanvas.defaultFont;
		 StringBuffer sb = new StringBuffer();
		 Vector vec = new Vector();
		 for (int i=0;i<text.length();i++)
		 {
			 char ch = text.charAt(i);
			 if (ch==' ')
			 {
				 vec.addElement(sb.toString());
				 sb.delete(0,sb.length());
			 }
			 else
			 {
				 sb.append(ch);
				 // The last word has no space after it to flush it, so it is flushed here when the
				 // last character is reached.
				 if (i==text.length()-1)
				 {
					 vec.addElement(sb.toString());
					 sb.delete(0,sb.length());
				 }
			 }
		 }
		 
		 int nowWidth = 0;
		 Vector vec_back = new Vector();
		 int spaceW = f.charWidth(' ');
		 // sb is empty again at this point, whether the text ended in a space or not, so it can
		 // hold the line being built. Example: width 50 and word costs 20, 20, 20 give totals of
		 // 20, 40 and then 60 > 50, so the first two words become one line and the total restarts
		 // at 20.
		 for (int i =0;i<vec.size();i++)
		 {
			 String temp = (String)vec.elementAt(i);
			 int w = f.stringWidth (temp)+spaceW;
			 nowWidth += w;
			 if (nowWidth>width)
			 {
				 vec_back.addElement(sb.toString());
				 nowWidth = w;
				 sb.delete(0,sb.length());
			 }
			 sb.append(temp+" ");
			 
			 // The final word always emits the current line, so a last line that is not full is
			 // still returned.
			 if (i==vec.size()-1)
			 {
				 vec_back.addElement(sb.toString());
			 }
		 }
		 
		 String[] back = new String[vec_back.size()];
		 for (int i =0;i<vec_back.size();i++){
			 back[i] = (String)vec_back.elementAt(i);
		 }
		 
		 return back;
	 }
	
	public final static void drawCell(Graphics g, Image drawImg, int index, int x,int y)
	{
		int old_clipX = g.getClipX();
		int old_clipY = g.getClipY();
		int old_clipWidth = g.getClipWidth();
		int old_clipHeight = g.getClipHeight();

		// An nDrawPos row holds the image index, source x, source y, width and height in columns 0
		// to 4.
		int w = Data.nDrawPos[index][3];
		int h = Data.nDrawPos[index][4];
		int off_x = Data.nDrawPos[index][1];
		int off_y = Data.nDrawPos[index][2];

		g.setClip(old_clipX, old_clipY, old_clipWidth, old_clipHeight);

	}
	
	/**
	 * 判断坐标是否在屏幕中.
	 */
	public static final boolean inScreen (int x, int y){
		// Tests a world point against the view, which starts at the engine's leftTopX/leftTopY and
		// is the canvas width by height in size. The bounds are strict, so a point exactly on an
		// edge counts as outside.
		if (x<Game.getEngine().leftTopX+MainCanvas.getGame().width 
				&& x>Game.getEngine().leftTopX){
			if (y<Game.getEngine().leftTopY+MainCanvas.getGame().height 
					&& y>Game.getEngine().leftTopY){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 是否逻辑.推算一个屏幕
	 */
	public static final boolean isLogic (int x, int y){
		// Does the same test as inScreen but widens the view by half a screen on each side.
		// Example: width 240 and leftTopX 100 accept x in the open range from -20 to 460.
		if (x < Game.getEngine().leftTopX+MainCanvas.getGame().width+
				(MainCanvas.getGame().width >> 1)
				&& x > Game.getEngine().leftTopX-(MainCanvas.getGame().width >> 1)){
			if (y<Game.getEngine().leftTopY+MainCanvas.getGame().height+
					(MainCanvas.getGame().height >> 1)
					&& y >Game.getEngine().leftTopY-(MainCanvas.getGame().height >> 1)){
				return true;
			}
		}
		return false;
	}
	
	public static final boolean isRight(int objectId) {
		// drawNpcItem inverts the facing direction for these object ids.
		if (objectId == 0x01 || objectId == 0x1D || objectId == 0x21
				|| objectId == 0x06 || objectId == 0x25 ||objectId == 0x4a)
			return true;
		return false;
	}
	
	public static final boolean isStand(int frame){
	    if(frame == 0x00 || frame == 0x18 || frame == 0x25)
	        return true;
	    return false;
	}
	
	/**
	 * 读取文件
	 * @param _file
	 * @return
	 */
	public static String[] readText(String _file){
		Vector vec = new Vector();
		
		// The resource is looked up through String's class, so the path is resolved as an absolute
		// resource path. If the resource is missing, is is null; readLineUTF then catches the
		// failed read and returns null, and the result is an empty array.
		InputStream is = "".getClass().getResourceAsStream(_file);
		String strTemp=null;
		
		do{
			try {
				strTemp = Tools.readLineUTF(is);
			}catch (IOException e) {
				e.printStackTrace();
			}
			// null marks the end of the stream. Each line is trimmed, and lines that are blank
			// after trimming are dropped.
			if (strTemp!=null) {
				strTemp = strTemp.trim();
				if (strTemp.length()>0)
					vec.addElement(strTemp);
			}
		
		}while (strTemp!=null);
		
		try {
			if (is!=null)
				is.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
		is = null;
		
		String[] str = new String[vec.size()];
		for (int i=0;i<str.length;i++){
			str[i] = (String)vec.elementAt(i);
		}
		
		return str;
	}
	/**
	 * 读取一行UTF-8文本
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static String readLineUTF(InputStream is) throws IOException {
		ByteArrayOutputStream baos;
		String str;
		try {
			int b = 0;
			baos = new ByteArrayOutputStream();
			// Reads bytes until LF or the end of the stream and drops every CR, so CRLF and LF
			// line endings give the same text.
			while ((b = is.read()) != -1 && b != 0x0A) {
				if (b != 0x0D) {
					baos.write(b);
				}
			}
			baos.close();
			byte[] data = baos.toByteArray();
			// An LF with no bytes before it gives "", while the end of the stream with no bytes
			// gives null, which stops the loop in readText. A last line without an LF is still
			// returned, and the next call gets null.
			if (data.length > 0) {
				str = convertFromUTF8(data);
			} else if (b != -1) {
				str = "";
			} else {
				str = null;
			}
		} catch (Exception e) {
			return null;
		}
		baos = null;
		return str;
	}
	
	/**
	 * 中文转换处理
	 * @param data
	 * @return
	 */
	public static String convertFromUTF8(byte[] data) {
		if (data == null)
			return null;
		try {
			int len = data.length;
			// Prepends a two-byte big-endian length so that DataInputStream.readUTF can decode the
			// bytes as modified UTF-8. Example: 3 bytes get the header 0x00 0x03. Only the low 16
			// bits of the length fit in the header. readUTF rejects four-byte sequences and
			// malformed input, and either case returns null.
			byte[] newdata = new byte[len + 2];
			newdata[0] = (byte) (len >>> 8);
			newdata[1] = (byte) len;
			System.arraycopy(data, 0, newdata, 2, len);
			ByteArrayInputStream bis = new ByteArrayInputStream(newdata);
			DataInputStream dis = new DataInputStream(bis);
			String result = dis.readUTF();
			return result;
		} catch (Exception e) {
			return null;
		}
	}
	
	
	/**
	 * 图片显示
	 * @param g
	 * @param image
	 * @param sX
	 * @param sY
	 * @param width
	 * @param height
	 * @param showX
	 * @param showY
	 * @param anchor
	 * @param type
	 */
	public static void drawImage(Graphics g, Image image, int sX, int sY,
			int width, int height, int showX, int showY, int anchor, int type) {
		// Keeps the caller's clip in static fields, which each call overwrites.
		clipX = g.getClipX(); // 裁剪区域
		clipY = g.getClipY(); // 裁剪区域
		clipW = g.getClipWidth(); // 裁剪区域
		clipH = g.getClipHeight(); // 裁剪区域
		// && < 交叠
		if ((showX <= (clipX + clipW - 1)) && (showY <= (clipY + clipH - 1))
				&& ((showX + width) >= clipX)
				&& ((showY + height) >= clipY)) {
			curClipX = Math.max(clipX, showX);
			curClipY = Math.max(clipY, showY);
			curClipW = Math.min(clipX + clipW - curClipX, showX + width
					- curClipX);
			curClipH = Math.min(clipY + clipH - curClipY, showY + height
					- curClipY);
			g.setClip(curClipX, curClipY, curClipW, curClipH);
			// Type 0 places the whole image so that source pixel (sX, sY) lands at (showX, showY).
			// Types 1 to 5 rotate or mirror the whole image and shift it so the transformed source
			// rectangle lands in the narrowed clip; type 4 is the horizontal mirror. Any other
			// type draws nothing, but the clip is still set and restored.
			if (type == 0) {
				g.drawImage(image, showX - sX, showY - sY, anchor);
			} else if (type == 1) {
				g.drawRegion(image, 0, 0, image.getWidth(), image
						.getHeight(), Sprite.TRANS_ROT270,showX-sY, showY - (image.getWidth() - sX - width), 0);
			} else if (type == 2) {
				g.drawRegion(image, 0, 0, image.getWidth(),
						image.getHeight(), Sprite.TRANS_ROT180, showX
								- (image.getWidth() - sX - width),showY
								- (image.getHeight() - sY - height),0);
			} else if (type == 3) {
				g.drawRegion(image, 0, 0, image.getWidth(),
						image.getHeight(), Sprite.TRANS_ROT90, showX
								- (image.getHeight() - sY - height), showY
								- sX, 0);
			} else if (type == 4) {
				g.drawRegion(image, 0, 0, image.getWidth(),
						image.getHeight(), Sprite.TRANS_MIRROR, showX
								- (image.getWidth() - sX - width), showY
								- sY, 0);
			} else if (type == 5) {
				g.drawRegion(image, 0, 0, image.getWidth(),
						image.getHeight(), Sprite.TRANS_MIRROR_ROT180, showX
								- sX, showY
								- (image.getHeight() - sY - height), 0);
			}
			// Restores the caller's clip so later drawing is not confined to this image.
			g.setClip(clipX, clipY, clipW, clipH);

			g.setClip(clipX, clipY, clipW, clipH);
		}
	}
	
	
	
	/**
	 *  画角色
	 * @param g	画笔
	 * @param Img	多张图片数组
	 * @param objCenterX
	 * @param objCenterY
	 * @param nType		角色类型
	 * @param nGoalType	
	 * @param nDir
	 * @param obj		数组
	 * @param bIsBoss	非0时水平镜像
	 */
	static void showObj(Graphics g, Image[] drawImg, int objCenterX,int objCenterY, 
			int nType, int nGoalType, int nDir, short obj[][][][], int bIsBoss) {
		// Each part is centred at the object centre plus its offset, using half its nDrawPos width
		// and height. Example: centre x 100, xOff 10 and width 20 give showX 100. With bIsBoss
		// non-zero the offset becomes -10, which gives showX 80.
		short nDrawPos[][] = Data.nDrawPos;
		int t = obj[nType][nGoalType][nDir].length;
		
		for (int k = 0; k < t; k += 3) {
			int xOff = obj[nType][nGoalType][nDir][k + 1];
			int yOff = obj[nType][nGoalType][nDir][k + 2];
			int no = obj[nType][nGoalType][nDir][k];
			int flag = 0;
			
			// Mirroring negates the x offset and swaps flags 0 and 4 (none and horizontal mirror
			// in drawImage types), leaving other flags as they are. Rows shorter than six columns
			// have no flag and count as 0.
			if (bIsBoss != 0) {
				xOff = -xOff;

				if (nDrawPos[no].length < 6) {
					flag = 0;
				} else {
					flag = nDrawPos[no][5];
				}
				
				if (flag == 0)
					flag = 4;
				else if (flag == 4)
					flag = 0;

			} else {
				if (nDrawPos[no].length < 6)
					flag = 0;
				else
					flag = nDrawPos[no][5];
			}

			// A part whose image slot is null is logged and skipped, so the rest of the frame
			// still draws.
			if (null == drawImg[nDrawPos[no][0]]) {
				System.out.println("null:" + nDrawPos[no][0]);
				continue;
			}
			// 	图片处理
			drawImage(g, drawImg[nDrawPos[no][0]],
					nDrawPos[no][1], nDrawPos[no][2], 
					nDrawPos[no][3], nDrawPos[no][4],
					objCenterX + xOff - (nDrawPos[no][3] >> 1),
					objCenterY + yOff	- (nDrawPos[no][4] >> 1),
					0, flag);
		}
	}	
	/**
	 * 画NPC图形（人物状态）
	 */
	protected static final void drawNpcItem(Graphics g,int objectId,int actionId,int frameIndex,int posX,int posY,boolean isLeft) {
			
	    // Object 0x19 is forced to face left before the isRight inversion. Levels below 4 raise
	    // the sprite by 8 pixels.
	    if (objectId== 0x19){
	    	isLeft = true;
	    }
	    if(Engine.gameLevel < 0x04){
	        posY -= (16>>1);
	    }
	    if(isRight(objectId)){
	        isLeft = !isLeft;
	    }	    
		drawImageSplit(g,objectId,actionId,frameIndex,posX,posY,isLeft);
	}
	
	
	protected static final void drawObject(Graphics g,int objectId,int actionId,int frameIndex, int posX, 
			int posY,boolean isLeft) {
		// Passes the arguments on unchanged, with none of the facing or level adjustments that
		// drawNpcItem makes.
		drawImageSplitObject(g,objectId,actionId,frameIndex,posX,posY,isLeft);
	}
		
	/**
	 *    分图行处理
	 * @param g
	 * @param objectId
	 * @param actionId
	 * @param frameIndex
	 * @param posX
	 * @param posY
	 * @param isLeft
	 */
	protected static final void drawImageSplit(Graphics g,int objectId,int actionId,int frameIndex,int posX,int posY,boolean isLeft) 
	{
	    try{
			// Frames come from Data.npcItem as triples, and each part draws Data.allImage[ID]
			// directly. A six-column row with flag 1 or 3 has its width and height swapped when
			// centring. A thrown exception stops the rest of the frame and is printed.
			int length = (Data.npcItem[objectId][actionId][frameIndex].length/3);
			for (int i = 0; i < length; i++) {
				int ID = Data.npcItem[objectId][actionId][frameIndex][i*3+0];
				if(Data.allImage[ID] != null){
					int offsetX = Data.npcItem[objectId][actionId][frameIndex][i*3+1];
					int offsetY = Data.npcItem[objectId][actionId][frameIndex][i*3+2];
					
					int tempW = Data.nDrawPos[ID][3];
					int tempH = Data.nDrawPos[ID][4];
					if(isLeft){
	
						int tempX;
						int tempY;
	
						if ((Data.nDrawPos[ID].length == 6)&&((Data.nDrawPos[ID][5] ==1) || (Data.nDrawPos[ID][5] ==3))){
							tempX = posX + offsetX - (Data.nDrawPos[ID][4] >> 1);
							tempY = posY + offsetY - (Data.nDrawPos[ID][3] >> 1);
						}else{
							tempX = posX + offsetX - (Data.nDrawPos[ID][3] >> 1);
							tempY = posY + offsetY - (Data.nDrawPos[ID][4] >> 1);
						}
						g.drawImage(Data.allImage[ID], tempX-Game.getEngine().leftTopX, tempY-Game.getEngine().leftTopY, 0);
					}
					else{
						// Without isLeft the part is drawn with TRANS_MIRROR and its x offset is
						// subtracted from posX instead of added.
						int tempX;
						int tempY;
	
						if ((Data.nDrawPos[ID].length == 6)&&((Data.nDrawPos[ID][5] ==1) || (Data.nDrawPos[ID][5] ==3))){
							tempW = Data.nDrawPos[ID][4];
							tempH = Data.nDrawPos[ID][3];
						
							// For swapped parts the offsets are shifted by the difference between
							// the half width and half height. Example: width 20, height 10 and
							// offset 5 give offsetX 5 - 10 + 5 = 0, so tempX = posX - 5.
							offsetX=Data.npcItem[objectId][actionId][frameIndex][i*3+1] - (Data.nDrawPos[ID][3] >> 1)+ (Data.nDrawPos[ID][4] >> 1); 
							offsetY=Data.npcItem[objectId][actionId][frameIndex][i*3+2] + (Data.nDrawPos[ID][3] >> 1) - (Data.nDrawPos[ID][4] >> 1);
							
	                        tempX = posX - offsetX - (Data.nDrawPos[ID][4] >> 1);
	                        tempY = posY + offsetY -  (Data.nDrawPos[ID][3] >> 1);
						}else{
							tempX = posX - offsetX - (Data.nDrawPos[ID][3] >> 1);
							tempY = posY + offsetY - (Data.nDrawPos[ID][4] >> 1);
						}
						try{
							// The screen position subtracts the engine's leftTopX/leftTopY, so
							// posX and posY are world coordinates here.
							g.drawRegion(Data.allImage[ID],0, 0, tempW,tempH, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, tempX-Game.getEngine().leftTopX,tempY-Game.getEngine().leftTopY,0);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
	    }catch(Exception ex){
	        System.out.println(ex.toString());
	        ex.printStackTrace();
	    }
	}
	protected static final void drawImageSplitObject(Graphics g,int objectId,int actionId,int frameIndex,int posX,int posY,boolean isLeft) {
	    
	    try{
			// Follows the same steps as drawImageSplit, except that no engine leftTopX/leftTopY is
			// subtracted, so posX and posY are used as screen coordinates as they stand.
			int length = (Data.npcItem[objectId][actionId][frameIndex].length/3);
			for (int i = 0; i < length; i++) {
				int ID = Data.npcItem[objectId][actionId][frameIndex][i*3+0];
				
				if(Data.allImage[ID] != null){
					int offsetX = Data.npcItem[objectId][actionId][frameIndex][i*3+1];
					int offsetY = Data.npcItem[objectId][actionId][frameIndex][i*3+2];
					
					int tempW = Data.nDrawPos[ID][3];
					int tempH = Data.nDrawPos[ID][4];
					if(isLeft){
						int tempX;
						int tempY;
	
						if ((Data.nDrawPos[ID].length == 6)&&((Data.nDrawPos[ID][5] ==1) || (Data.nDrawPos[ID][5] ==3))){
							tempX = posX + offsetX - (Data.nDrawPos[ID][4] >> 1);
							tempY = posY + offsetY - (Data.nDrawPos[ID][3] >> 1);
						}else{
							tempX = posX + offsetX - (Data.nDrawPos[ID][3] >> 1);
							tempY = posY + offsetY - (Data.nDrawPos[ID][4] >> 1);
						}
						g.drawImage(Data.allImage[ID], tempX, tempY, 0);
					}
					else{
						int tempX;
						int tempY;
	
						if ((Data.nDrawPos[ID].length == 6)&&((Data.nDrawPos[ID][5] ==1) || (Data.nDrawPos[ID][5] ==3))){
							tempW = Data.nDrawPos[ID][4];
							tempH = Data.nDrawPos[ID][3];
						
							offsetX=Data.npcItem[objectId][actionId][frameIndex][i*3+1] - (Data.nDrawPos[ID][3] >> 1) + (Data.nDrawPos[ID][4] >> 1); 
							offsetY=Data.npcItem[objectId][actionId][frameIndex][i*3+2] + (Data.nDrawPos[ID][3] >> 1) - (Data.nDrawPos[ID][4] >> 1);
							
	                        tempX = posX - offsetX - (Data.nDrawPos[ID][4] >> 1);
	                        tempY = posY + offsetY -  (Data.nDrawPos[ID][3] >> 1);
						}else{
							tempX = posX - offsetX - (Data.nDrawPos[ID][3] >> 1);
							tempY = posY + offsetY - (Data.nDrawPos[ID][4] >> 1);
						}
						try{
							g.drawRegion(Data.allImage[ID],0, 0, tempW,tempH, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, tempX,tempY,0);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
	    }catch(Exception ex){
	        ex.printStackTrace();
	    }
	}
	
	
	/**
	 * 画图
	 * @param g 
	 * @param img 
	 * @param x window x
	 * @param y window y
	 * @param trans mirror
	 */
	public final static void drawImage(Graphics g, Image img, int x, int y,
			int trans) {
		// Maps the class's negative constants to Sprite transforms: MIRRO to a horizontal mirror,
		// VERTICAL to TRANS_MIRROR_ROT180 (a vertical flip), and TRANS_180 to a half turn. Any
		// other trans value draws nothing.
		if (trans == MIRRO) {
			trans = Sprite.TRANS_MIRROR;
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), trans, x,
					y, 0);
		} else if (trans == VERTICAL) {
			trans = Sprite.TRANS_MIRROR_ROT180;
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), trans, x,
					y, 0);
		} else if (trans == TRANS_180) {
			trans = Sprite.TRANS_ROT180;
			g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), trans, x,
					y, 0);
		}

	}
	
	// 镜像情况
	public final static int
						 MIRRO	  			=	 -1,			  
						 VERTICAL			=	 -2,		
						 TRANS_180			=	 -3			 //180度旋转
	                     ;
	
	/**
	 * 创建图片
	 * @param path
	 * @return
	 */
	public final static Image createImage(String path) {
		// On IOException the path is logged and null is returned, so callers must handle a null
		// image; showObj checks for one.
		Image img = null;
		try {
			img = Image.createImage(path);
		} catch (IOException ex) {
			System.out.println("Load image error : " + path);
		}
		return img;
	}
	
	/**
	 * Each value is an index into fileName, and so into otherImg.
	 */
	public static final int 
			IMG_GAME_UI				=	16,  
			IMG_NEW_GAME			=	18,
			IMG_CONTINUE_GAME		=	9,
			IMG_QUIT_GAME			=	15,
			IMG_OPTION				=	21,
			IMG_MORE_GAMES			=	22,
			IMG_BACK_MAINMENU		=	23,
			IMG_ABOUT				=	5,
			IMG_HELP				=0,
			IMG_MENU_ITEM_BG		=	3,
			IMG_BUTTON_LEFT			=	19,
			IMG_BUTTON_RIGHT		=	20,
			IMG_OPTION_SOUND		=	14,
			IMG_OPTION_SOUND_ON		=	12,
			IMG_OPTION_SOUND_OFF	=	4,
			IMG_GOLD				=	6,
			IMG_BUTTON_OK			=	24,
			IMG_BUTTON_BACK			=	25,
			IMG_BACKGROUND_FRAME	=	26
	;
	
	/**
	 * Stays null until loadOtherImage runs, and a slot is null where its file failed to load.
	 */
	public static Image[] otherImg;
	
	/**
	 * 图片加载
	 */
	
	public static void loadOtherImage(){
		// Each name is trimmed because many entries carry leading spaces. Files load from /ui/ in
		// fileName order.
		otherImg = new Image[fileName.length];
		for (int i=0;i<fileName.length;i++){
			otherImg[i] = Tools.createImage("/ui/"+fileName[i].trim());
		}
	}
	
	public static void drawOther(Graphics g,int id,int x,int y){
		g.drawImage(otherImg[id],x,y,0);
	}
	
	public static void drawOtherCenter(Graphics g,int id,int x,int y){
		// x is the horizontal centre of the image and y is its top edge.
		g.drawImage(otherImg[id],x-(otherImg[id].getWidth()>>1),y,0);
	}
	
	/**
	 * Image ids for the main menu items, listed in display order.
	 */
	public final static int[] ID_IMG_MAIN_MENU = 
		{
			IMG_NEW_GAME,IMG_CONTINUE_GAME,IMG_OPTION,
			IMG_MORE_GAMES,IMG_HELP,IMG_ABOUT,
			IMG_QUIT_GAME
		};
	public final static int[] ID_IMG_PAUSE_MENU = 
		{
			IMG_CONTINUE_GAME,IMG_OPTION,IMG_HELP,
			IMG_BACK_MAINMENU
		};
	
	public final static void fillMenuBg(Graphics g,int y)
	{
		// Tiles the menu-item background across the canvas width. One extra tile covers the
		// remainder: width 240 and cell width 50 give 5 tiles spanning 250 pixels.
		Image img = otherImg[IMG_MENU_ITEM_BG];
		int cellW = img.getWidth();
		int nums = MainCanvas.getGame().width/cellW+1;
		for (int i=0;i<nums;i++)
		{
			g.drawImage(img,i*cellW,y,0);
		}
	}
	
	/**
	 * The position of each entry is its image id, so reordering entries changes every IMG_
	 * constant's meaning.
	 */
	public final static String fileName[] = 
	{
		"bz.png","di-1.png","di-2.png","di.png","  guan.png",
		 " gy.png"," jb-1.png","         jb-2.png","        jb-3.png",
		 "       jxyx.png","      jy.png","     jz.png","    kai.png",
		 "   shou.png","  shy.png"," tcyx.png","ui.png","         x.png",
		 "        xyx.png","       y-1.png","      y-2.png",
		 "     yxsz.png","gd.png","zcd.png","ok.png",
		 "back.png","bian.png"
	};
}
