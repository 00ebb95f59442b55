import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Engine extends Canvas implements Runnable {
	public static final boolean isShowBg = true;
	public static final int EASY = 1;
	public static final int NORMAL = 2;
	public static final int HARD = 3;
	public static int gameDifficulty = Engine.NORMAL;
	public static final int GOLD_LEVEL_ONE = 1;
	public static final int GOLD_LEVEL_TWO = 5;
	public static final int GOLD_LEVEL_ONE_CONNECT = 9;
	public static final int GOLD_LEVEL_TWO_CONNECT = 8;
	public static final int MAX_FIRE = 20; 
	public static final int	MAX_SMALLENEMY = 2; 
	public static final Random random = new Random();
	public static final int BEGIN_LIFT = 2;
	static byte gameLevel = 0;
	static byte roleLife = BEGIN_LIFT;
	public static int randomCount = 0;	
	public byte backgroundMode;
	public static final byte MODE_STOP = 0;
	public static final byte MODE_LOOP = 1;
	public static final byte MODE_LOOP_FLIP = 2;
	public static final int [][] passData = {		    
			       {0,38,5,5},
			       {60,18,5,5},
			       {52,34,5,5},
			       {60,29,5,5},
			       {56,22,5,5},
			       {55,19,5,5},
			       {56,29,5,5},
			       {54,32,6,6},
			       } ;
		public static final int [][] birthData = {
		       {0,11},
		       {0,19},
		       {0,7},
		       {0,8},
		       {0,23},
		       {0,23},
		       {0,12},
		       {0,16},
		       {0,4},
		       {0,4},
		       } ;
    public static final String[] PATH = {"/bg/01bg.png","/bg/02bg.png","/bg/04bg.png","/bg/05bg.png"};
    public int[][] TIP_DATA = {
    		{0,4,7,0,0},//level,x,y,tipId,isShow
    		{0,10,6,2,0},//level,x,y,tipId,isShow
    		{1,31,26,1,0},//level,x,y,tipId,isShow
    		{5,30,25,1,0},//level,x,y,tipId,isShow
    };
    public int[][] MOVE_DATA = {
    		{8,832,0,512,432,0},//x,y,isUsed,exitX,exitY,isExitUsed
    		{8,720,0,480,400,0},
    	};
	public static final int ENTER_ID = 2;//有关联的事件id
	public static final int EXIT_ID = 5;//有关联的事件id
	short leftTopX; // 屏幕左上角坐标
	short leftTopY;// 屏幕左上角坐标
	byte cellWidth = 16; // 游戏的单元宽、高度
	byte cellHeight = 16;
	short mapWNum;
	short mapHNum;
	short[][] mapData;	
	int upMapDataHeight;// pixel height of the upper stage
	int downMapDataHeight;
	private short[][] npcPosition;
	short[][] buildData;
	short SCREEN_WIDTH;
	short SCREEN_HEIGHT;
	private Image backPic;
	private Image upBackPic;
	public Role role;
	public Enemy[] enemy;
	public Trap keys;
	public Trap door;
	public Trap[] allItem;
	public Trap[] fire;
	public Enemy[] smallEnemy;
	public int trapIndex;
	public int goldCount;
	public int totalGoldCount;
	public boolean bossIsDead;
	public boolean isExit;
	public boolean toNext;
	public int eventId = -1;
	private Image lifeImg;
	public boolean passLevel;
	public static String[][] v600Res;
	int addHpIndex;
	String scrollText;
	public Image numberImg;
	private static String[] checkStrings = new String[20];
	private static byte[] resData = new byte[1083];
	private int decodeIndex = 0;
	private int frameMillis;
	private long runBudgetMs;
	private static long elapsedMs;
	private static MIDlet midlet;
	private Image splashImg;
	private byte resHeaderTag;
	private final byte[] rc4State;
	private int rc4I;
	private int rc4J;
	private int shaH0;
	private int shaH1;
	private int shaH2;
	private int shaH3;
	private int shaH4;
	private long shaByteCount;
	private int shaBufLen;
	private byte[] shaBuf;
	private int[] shaWords;
	private static int startedFlag;
	private static int expectInt0 = 456141970;
	private static long expectLong1 = 2041371898L;
	private static int expectInt2 = 456141970;
	private static long expectLong3 = 337966546L;
	private static int expectInt4 = -1477866064;
	private static long expectLong5 = -624049017L;
	private static int expectInt6 = -93731927;
	private static long expectLong7 = 337966546L;
	private static int expectInt8 = 456141970;
	private static long expectLong9 = -1814324598L;
	private static int expectInt10 = -1867857405;
	private static long expectLong11 = -1923111440L;
	private static int expectInt12 = -1477866064;
	private static long expectLong13 = -106482985L;
	private static int expectInt14 = 337966546;
	private static long expectLong15 = 1249314696L;
	private static int expectInt16 = -531976851;
	private static long expectLong17 = -745015639L;
	private static int expectInt18 = 162494330;
	private static long expectLong19 = 911820069L;

	static {
		// packed splash resource
		try {
			InputStream in = "".getClass().getResourceAsStream("/_bb");
			in.read(resData);
			in.close();
		} catch (Exception e) {
		}
	}

	public Engine() {
		resHeaderTag = 2;
		rc4State = new byte[256];
		
		SCREEN_WIDTH = (short) MainCanvas.width;
		SCREEN_HEIGHT = ( short )MainCanvas.height;
	}
	void init(int process) {
		if(process == 0){
//			map init
			if (v600Res == null) {
				v600Res = Data.getV600Res("/level.txt");
			}
		    Data.releaseAll();
		    MainCanvas.getGame().loadingRepaint();
			 String images[] = v600Res[0];
			    for (int i = 0; i < images.length; i++) {
			    	 Data.initImg(images[i]);
			    	 MainCanvas.getGame().loadingRepaint();
			    }
			    
			    String[] levelImages = v600Res[gameLevel + 1];
			    for (int i = 0; i < levelImages.length; i++) {	    	 
			    	Data.initImg(levelImages[i]);
			    	 MainCanvas.getGame().loadingRepaint();
			    }		    
			Role.MAX_HP = 300/gameDifficulty;	
			Role.INJURE_DELAY_FRAME = 5 *(3- gameDifficulty);
			System.out.println("Role.INJURE_DELAY_FRAME:"+Role.INJURE_DELAY_FRAME);
			Text.setSpeed();
		    goldCount = 0;
		    passLevel = false;

		    isExit = false;
		    toNext = false;
		    eventId = -1;
			trapIndex = 0;
			short[][][] data;
			if(gameLevel == GOLD_LEVEL_ONE){
				data =this.connectStage(GOLD_LEVEL_ONE,GOLD_LEVEL_ONE_CONNECT);
			}else if(gameLevel == GOLD_LEVEL_TWO){
				data =this.connectStage(GOLD_LEVEL_TWO,GOLD_LEVEL_TWO_CONNECT);
			}else{
				data = Data.read("/data/" + gameLevel + ".map");
			}	
			MainCanvas.getGame().loadingRepaint();
			mapData = data[0];
			npcPosition = data[2];
			
			buildData = Data.getBuildItem(npcPosition, 
			new int[]{43,  44, 45,46, 47,48,49,  50, 51, 52,53, 54,   55, 56, 57,  58, 59, 60,61,   62, 63, 64,65, 66,   67, 68, 69,  70});
			mapHNum = (short) mapData.length;
			mapWNum = (short) mapData[0].length;
			leftTopX = 0;
			leftTopY = 0;
			int roleX = Engine.birthData[gameLevel][0] * 16;
			int roleY = Engine.birthData[gameLevel][1] * 16;

			role = new Role(roleX,roleY);
			setScreenMode();


			short[][] enemyPosition = Data.getBuildItem(npcPosition, new int[]{
					2,3,4,5, 9, 10, 11, 12, 13, 14, 15, 16, 17,18});
			MainCanvas.getGame().loadingRepaint();
			enemy = new Enemy[enemyPosition.length];
			bossIsDead = true;
			for (int i = 0; i < enemyPosition.length; i++) {				
				switch (enemyPosition[i][0]) {
				case 2:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],42,50,20,100,5);
					break;
				case 3:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],28, 38,Text.boss_hp_0, MainCanvas.width,5);
					break;
				case 4: 
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],22,30,50,50,4);
					break;
				case 5:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],38, 150,Text.boss_hp_1, MainCanvas.width-20,0);
					break;
				case 9:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],46, 90,10, MainCanvas.width-20,0);
					break;
				case 10:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],35, 22,50, 32,5);
					break;
				case 11:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],24,10,20, 50,5);
					break;
				case 12:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],46, 52,100, 50,0);
					break;
				case 13:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],32, 30,100, 100,0);
					break;
				case 14:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],40, 38,50, 50,5);
					break;
				case 15:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],54, 20,50, 100,5);
					break;
				case 16:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],36,128,Text.boss_hp_2, MainCanvas.width,0);
					break;
				case 17:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],64, 24,Text.boss_hp_3, 100,4);
					break;
				case 18:
					enemy[i] = new Enemy(enemyPosition[i][0], enemyPosition[i][1], enemyPosition[i][2],80, 76, Text.boss_hp_4, MainCanvas.width,0);
					break;

				default    : 
					System.out.println("erro:"+enemyPosition[i][0]);
				break;
				}
				if(enemyPosition[i][0] == 3 || enemyPosition[i][0] == 5 ||enemyPosition[i][0] == 16 ||enemyPosition[i][0] == 18){
					bossIsDead = false;
				}			
			}
						
			// getall items;
			MainCanvas.getGame().loadingRepaint();
			short[][] itemPosition = Data.getBuildItem(npcPosition, new int[]{0, 24, 25, 30 ,31, 32, 41,42, 71, 72, 73});
			allItem = new Trap[itemPosition.length];
			for (int i = 0; i < allItem.length; i++) {
				switch (itemPosition[i][0]) {
				case 0:
					allItem[i] = new Trap(itemPosition[i][0], itemPosition[i][1], itemPosition[i][2],5,true);
					break;
				default    : 
					allItem[i] = new Trap(itemPosition[i][0], itemPosition[i][1], itemPosition[i][2],5,true);
				break;
				}
			}		
			totalGoldCount = this.getItemCount(allItem, 31) + this.getItemCount(allItem, 32)*5 + this.getItemCount(allItem, 71)*10;
			MainCanvas.getGame().loadingRepaint();
			switch( gameLevel )
			{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				backPic= Tools.createImage(PATH[0]);
				break;
			case 6:
				backPic= Tools.createImage(PATH[2]);
				backgroundMode = MODE_LOOP_FLIP;
				break;
			case 7:
				backPic= Tools.createImage(PATH[3]);
				backgroundMode = MODE_LOOP;
				break;
			}
			if(gameLevel == GOLD_LEVEL_TWO ){
				upBackPic=  Tools.createImage(PATH[2]);
			}
			MainCanvas.getGame().loadingRepaint();
			
			fire = new Trap[MAX_FIRE];	
			smallEnemy = new Enemy[MAX_SMALLENEMY];
			
			numberImg = Tools.createImage("/ui/number.png");			
			lifeImg = Tools.createImage("/ui/ming.png");
			MainCanvas.getGame().loadingRepaint();
		}
	}
	//---------------------------------------------------------------paint
	public void paint(Graphics g) {
		if (startedFlag < 1) {
            if (decodeIndex < 20) {
                checkStrings[decodeIndex] = decodeText(checkStrings[decodeIndex]);
                decodeIndex++;
            }
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(16777215);
            if (splashImg != null) {
                g.drawImage(splashImg, getWidth() / 2, getHeight() / 2, 3);
            }
            return;
        } else {
			drawBackGround(g);
		// map
			drawAllMap(g);
		// build1
			drawBuilding(g);
		// traps and items
			drawTraps(g);
		// enemy
			drawEnemy(g);		
		// role
			role.paint(g);
		// fire and smallEnemy
			drawFire(g);
			drawScroll(g);
		// ui
			drawUpBack(g,role.hp);
		}
	}
	void logic() {
		role.logic();
		setScreenMode((short) role.x, (short) role.y, role.isLeft);
		enemyLogic();
		otherTrapLogic();
		fireLogic();
		
		if (role.isDead) {
			roleLife--;
			if (roleLife < 0) {
				
				MainCanvas.getGame().setGameState(Game.GS_OVER);
			}else{
				int x = role.standX;
				int y = role.standY;
				role = null;
				role = new Role(x,y);
				role.setUndead();
			}
		}else
		if (passLevel && bossIsDead && (role.curStatus == Sprite.ST_STAND|| role.curStatus == Sprite.ST_RUN)) {
			
			if (gameLevel >= Game.MAX_LEVEL) {
				MainCanvas.getGame().toPassAllLevel();
			} else {
				MainCanvas.getGame().setGameState(Game.GS_PASS);
			}
			role.setStatus(Sprite.ST_STAND);
			
			
			
		}else if(isExit){
			if(MOVE_DATA[eventId][5] == 0){
				MOVE_DATA[eventId][5] = 1;
				MainCanvas.getGame().toNextPosition(MOVE_DATA[eventId][3], MOVE_DATA[eventId][4]);
				toNext = true;  
			}

		}else
		{
			String s = checkTip();			
			if( s != null){
				MainCanvas.getGame().toTip(s);
			}
		}
		if(toNext){
			if(role.curStatus == Sprite.ST_STAND){
				toNext = false;
				MainCanvas.getGame().setGameState(MainCanvas.getGame(). nextStatus);
			}
		}
	}
	void input() {
		role.input();
		}
	protected final void drawAllMap(Graphics g) {

		int iStart = leftTopY / 16;//计算开始画的地方地图下标
		int jStart = leftTopX / 16;
		int iNum = MainCanvas.height / 16 +1; //屏幕的宽高能划分多少段
		int jNum = MainCanvas.width / 16 +1;

		if(iStart + iNum >=mapData.length)   iNum = mapData.length -1 - iStart;//防止数组越界
		if(jStart + jNum >=mapData[0].length) jNum = mapData[0].length -1 - jStart;
		for (int i = iStart; i <= iStart +iNum; i++) {
			for (int j = jStart; j <= jStart +jNum; j++) {
				if( mapData[i][j] >=0 ){
					g.drawImage(Data.allImage[mapData[i][j]], j * 16 - leftTopX, i
							* 16 - leftTopY, 0);		
				}
			}
		}
	}
	private final void drawBuilding(Graphics g) {
		if(buildData == null )    return;
		int length = buildData.length;
		for ( int i = 0; i< length; i++ ) {			
			int id = buildData[ i ][ 0 ];
			int x = buildData[ i ][ 1 ];
			int y = buildData[ i ][ 2 ];
			if(Tools.isLogic(x,y))
			Tools.drawObject( g, id, 0, 0, x - leftTopX, y - leftTopY+8, true );
		}			
	}
	protected final void setScreenMode() {
		moveScreen( ( short )role.x, ( short )role.y, role.isLeft);
	}
	protected final void setScreenMode( short x, short  y, boolean isLeft ) {
		final int postionX = SCREEN_WIDTH >> 1;
		if(!isLeft){
			if ((leftTopX + postionX - x) > 10) {
				leftTopX -= 10;
			} else if ((leftTopX + postionX - x) < -10) {
				leftTopX += 10;
			} else {
				leftTopX = ( short )(x - postionX);
			}
		}else{
			if ((leftTopX + SCREEN_WIDTH - postionX - x) > 10) {
				leftTopX -= 10;
			} else if ((leftTopX + SCREEN_WIDTH - postionX - x) < -10) {
				leftTopX += 10;
			} else {
				leftTopX = ( short )(x - SCREEN_WIDTH + postionX);
			}

		}

		if ((leftTopY + (SCREEN_HEIGHT >>> 1) + 30 - y) > 30 ) {
			leftTopY -= 30;
		} else if ((leftTopY + (SCREEN_HEIGHT >>> 1) + 30 - y) < -30) {
			leftTopY += 30;
		} else {
			leftTopY = ( short )(y - (SCREEN_HEIGHT >>> 1) - 30);
		}
		if(gameLevel == GOLD_LEVEL_ONE || gameLevel == GOLD_LEVEL_TWO){
			this.setScreen();
		}else{
			leftTopX = ( short )Math.max(0, leftTopX);
			leftTopX = ( short )(Math.min(mapWNum * 16, leftTopX + SCREEN_WIDTH) - SCREEN_WIDTH);

			leftTopY = ( short )Math.max(0, leftTopY);
			leftTopY = ( short )Math.min(leftTopY, mapHNum * 16 - SCREEN_HEIGHT);
		}		
	}
	private final void setScreen() {
		int maxHeight = mapHNum * 16 - SCREEN_HEIGHT;
		int minHeight = 0;
		if(Trap.inGoldLevel()){
			minHeight = upMapDataHeight;
		}else{
			maxHeight = upMapDataHeight - SCREEN_HEIGHT;
		}
		leftTopX = ( short )Math.max(0, leftTopX);
		leftTopX = ( short )(Math.min(mapWNum * 16, leftTopX + SCREEN_WIDTH) - SCREEN_WIDTH);
		leftTopY = ( short )Math.max(minHeight, leftTopY);
		leftTopY = ( short )Math.min(leftTopY, maxHeight);
	}
	protected final void moveScreen( short x, short  y, boolean isLeft ) {
		final int postionX = SCREEN_WIDTH >> 1;

		if(!isLeft){
			leftTopX = ( short )(x - postionX);
		}else{

			leftTopX = ( short )(x - SCREEN_WIDTH + postionX);

		}

		leftTopY = ( short )(y - (SCREEN_HEIGHT >>> 1) - 30);
		
		if(gameLevel == GOLD_LEVEL_ONE || gameLevel == GOLD_LEVEL_TWO){
			this.setScreen();
		}else{
			leftTopX = ( short )Math.max(0, leftTopX);
			leftTopX = ( short )(Math.min(mapWNum * 16, leftTopX + SCREEN_WIDTH) - SCREEN_WIDTH);
			leftTopY = ( short )Math.max(0, leftTopY);
			leftTopY = ( short )Math.min(leftTopY, mapHNum * 16 - SCREEN_HEIGHT);
		}


	}
	
	private final void drawEnemy(Graphics g) {
		final int length = enemy.length;
		for ( int i = 0; i< length; i++ ) {	
			if( enemy[i] != null && Tools.isLogic(enemy[i].x,enemy[i].y))
				enemy[i].paint(g);	
		}		
	}
	private final void enemyLogic(){
		int length = enemy.length;
		for ( int i = 0; i< length; i++ ) {	
			if( enemy[i] != null && Tools.isLogic(enemy[i].x,enemy[i].y)){				
				if(enemy[i].isDead ){
					if(enemy[i].objectIndex == 3 || enemy[i].objectIndex == 5||enemy[i].objectIndex == 16||enemy[i].objectIndex == 18)
						bossIsDead = true;
					enemy[i] = null;
				}
				else{
					enemy[i].logic();
				}
			}
		}    	
	}
	private final void drawTraps(Graphics g) {		
		for ( int i = 0; i< allItem.length; i++ ) {	

			if( allItem[i] != null && Tools.isLogic(allItem[i].x,allItem[i].y))
				allItem[i].paint(g);
		}
	}
	private final void otherTrapLogic(){
		int length = allItem.length;
		for ( int i = 0; i< length; i++ ) {	
			if( allItem[i] != null && Tools.isLogic(allItem[i].x,allItem[i].y)){		
				allItem[i].logic();
				if(allItem[i].isDead )
					allItem[i] = null;
			}
		}    	
	}
	private final void drawBackGround(Graphics g) {
		if( backPic == null ) {
			g.setColor(0xcef2);
			int width = MainCanvas.width;
			g.fillRect(0, 0, width, MainCanvas.height);
			return;
		}
		Image backImg = backPic;
		byte mode = backgroundMode;
		if( gameLevel == GOLD_LEVEL_TWO && Trap.inGoldLevel()  ){
			backImg = upBackPic;
			mode = Engine.MODE_LOOP_FLIP;
		}
		
		if( mode == MODE_STOP ) {
			g.drawImage( backImg, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1, Graphics.VCENTER | Graphics.HCENTER );
		} else if( mode == MODE_LOOP	) {
			final int w = backImg.getWidth();                  
			int offset = -leftTopX % w;
			g.drawImage( backImg, offset, 0, 0 );
			g.drawImage( backImg, offset + w,0, 0 );
		} else if( mode == MODE_LOOP_FLIP ) {
			final int w = backImg.getWidth();     
			int offset = -leftTopX % (w * 2 );
			g.drawImage( backImg, offset, 0, 0 );
			Tools.drawImage(  g, backImg, offset + w,0, Tools.MIRRO ); 
			offset += w * 2;
			g.drawImage( backImg, offset, 0, 0 );
			Tools.drawImage(  g, backImg, offset + w,0, Tools.MIRRO ); 
		}
	}
	protected final void drawUpBack( Graphics g, int hp ) {
		
		final int px = 51;
		final int py = 27;
		final int pw = 62;
		final int ph = 11;
		
		Tools.drawOther( g, Tools.IMG_GAME_UI, 0,0 );
		g.setColor(0xff0000);
		
		g.fillRect( px, py, pw * hp / Role.MAX_HP, ph );
		g.setClip( 0, 0, MainCanvas.width, MainCanvas.height );
		
		//draw gold
		int showX = 51;
		int showY =11;
		Tools.drawOther(g,Tools.IMG_GOLD,showX,showY);
		int tmpWidth = Tools.otherImg[Tools.IMG_GOLD].getWidth() + 4;
		drawNumber(g,showX + tmpWidth,showY,""+goldCount);
		
		int width = MainCanvas.width;
		g.setClip( 0, 0,width,MainCanvas.height );
		
		int lifeX = 45;
		int lifeY = 45;
		for(int i = 0; i < roleLife +1;i++){
			g.drawImage( lifeImg,lifeX+(2+lifeImg.getWidth())*(i+1),lifeY,0);
		}
		
	}
	protected final void createFire( int id, int x, int y, int speed,boolean isLeft ) {
		if(id == 11||id == 10){
			for(int i = 0; i < MAX_SMALLENEMY; i ++)
			if(smallEnemy[i] == null ){
				smallEnemy[i] = new Enemy(id, x, y,24,10,20, 200,5);
				break;
			}    
		}else{
			for ( int i = 0; i < MAX_FIRE; i ++ ) {
				if ( fire[i] == null ) {
					fire[i] = new Trap(id, x, y, speed,isLeft);	
					break;
				}
			}
		}
	}
	
	protected final void fireLogic() {
		for ( int i = 0; i < MAX_FIRE; i ++ ) {
			if ( fire[i] != null ) {
				if ( fire[i].isDead ) {
					fire[i] = null;
				} else {
					fire[i].logic();
				}
			}
		}
		for ( int i = 0; i < MAX_SMALLENEMY; i ++ ) {
			if ( smallEnemy[i] != null ) {
				if ( smallEnemy[i].isDead ) {
					smallEnemy[i] = null;
				} else {
					smallEnemy[i].logic();
				}
			}
		}
	}
	protected final void drawFire( Graphics g ) {
		for ( int i = 0; i < MAX_FIRE; i ++ ) {
			if ( fire[i] != null && Tools.isLogic(fire[i].x,fire[i].y) ) {
				fire[i].paint( g );
			}
		}
		for ( int i = 0; i < MAX_SMALLENEMY; i ++ ) {			
			if ( smallEnemy[i] != null  ) {
				smallEnemy[i].paint( g );
			}
		}
	}
	protected final void addHp( int hp ) {
		addHpIndex = 0;
		
		scrollText = "+" + hp;
		role.hp += hp;
		
		if ( role.hp > Role.MAX_HP ) {
			role.hp = Role.MAX_HP;
			
		}
	}
	private final void drawScroll(Graphics g) {
	
		if ( scrollText != null ) {
			g.setColor( 0xff0000 );
			g.drawString( scrollText, role.x - leftTopX, role.y - role.h - addHpIndex - leftTopY, Graphics.BOTTOM|Graphics.HCENTER );
			if ( addHpIndex ++ > 5 ) {
				scrollText = null;
			}
		}
	}
	public static final boolean isPossible( int input ) {
		if ( input >= 100 ) {
			return true;
		} else if ( input <= 0 ) {
			return false;
		}
		int value = Math.abs( random.nextInt() % 10000 );
		if ( value < input * 100 ) {
			return true;
		} else {
			return false;
		}
	}
	public final void drawNumber( Graphics g, int x, int y, String number ) {
		final int w = 8;
		final int h = 11;
		for ( int i = 0; i < number.length(); i ++ ) {
			int num = number.charAt( i ) - 48;//算出0~9的数字
			g.setClip( x + i * w, y, w, h );
			g.drawImage( numberImg, x + i * w - num * w, y, 0 );
		}
		Game.clip( g );
	}
	 public final boolean inHere( int posX, int posY, int[] pos ) {
			int x = posX / 16;
			int y = posY / 16;
			if (( x <= pos[0] + pos[2] ) && ( x >= pos[0] ) && ( y >= pos[1] ) && ( y <= pos[1] + pos[3] )) {		
				return true;
			}
			return false;
		}
	public final int getItemCount( Trap[] trap, int id ) {
			int count = 0;
			for ( int i = trap.length - 1; i >= 0; i -- ) {
				if ( trap[i].objectIndex == id ) {
					count++;
				}
			}
			return count;
		}
	public void addGold(int count){	
		goldCount += count;  		
		if(goldCount >= 100) {
    		roleLife++;
    		goldCount -= 100;    		
    	}    	 		
	}
	public final String checkTip() {    	
		String ret = null;
    	if (role.curStatus == Sprite.ST_STAND) {
    		for(int i = 0; i < TIP_DATA.length;i++){
    			int[] data = TIP_DATA[i];
    			if(data[4] == 0){//not show
    				if(data[0] != gameLevel){
    					continue;
    				}    				
    				if (role.x > data[1] * 16 && role.x < (data[1] +2) * 16 &&    				   
    						role.y > data[2] * 16 && role.y < (data[2] +2)*16){
    					int id = data[3];
    					data[4] = 1;
    					if( i >= ENTER_ID ){
    						eventId = i - ENTER_ID;
    						if(MOVE_DATA[eventId][2] == 0){
    							MOVE_DATA[eventId][2] = 1;
    							MainCanvas.getGame().toNextPosition(MOVE_DATA[eventId][0], MOVE_DATA[eventId][1]);
    						}else{//not trigger move,only pause
    							MainCanvas.getGame().nextStatus = Game.GS_GAME;
    						}
    					}else{//not trigger move,only pause
    						MainCanvas.getGame().nextStatus = Game.GS_GAME;
    					}
    					
    					ret = Text.TIP_TEXT[id];
    					break;
    				}
    				
    				
    			}
    		}
      		
    	}
    	return ret;
    }
	public final short[][][] connectStage(int preStage,int followStage){    	
    	short[][][] preData = Data.read("/data/" + preStage + ".map");
    	short[][][] followData  = Data.read("/data/" + followStage + ".map");   	
    	upMapDataHeight = preData[0].length * 16;// height
    	downMapDataHeight = followData[0].length * 16;
    	
    	int width = Math.max(preData[0][0].length, followData[0][0].length);    	
    	short[][][] result = new short[preData.length]
    	                       [preData[0].length + followData[0].length]
    	                        [width];
    	for(int i = 0; i < result.length; i++){
    		for(int j  = 0; j < result[i].length; j++){
    			for(int k = 0; k < result[i][j].length; k++){
    				try{
    					if(j < preData[i].length) {
    						if(k >= preData[i][j].length)
    							result[i][j][k]= -1;
    						else 
    							result[i][j][k]= preData[i][j][k];
    					}
    					else {
    						
    						int y = j - preData[i].length;
    						if(k >= followData[i][y].length)
    							result[i][j][k]= -1;
    						else
    							result[i][j][k]= followData[i][y][k];
    					}
    				}catch(Exception e){
    					e.printStackTrace();
    				}
    			}
    		}
    	}    	
    	return result;
    }
	 
	public void moveRole(int x,int y){
		role.x = x; 
		role.y = y;	
	}


    private void initRc4(byte[] key) {
        int k;
        for (k = 0; k < 256; ++k) {
            rc4State[k] = (byte)k;
        }
        int j = 0;
        for (k = 0; k < 256; ++k) {
            j = (j + rc4State[k] + key[k % key.length]) & 255;
            byte swap = rc4State[k];
            rc4State[k] = rc4State[j];
            rc4State[j] = swap;
        }
        this.rc4I = 0;
        this.rc4J = 0;
    }

    private static final int hashString(String text) {
        int k;
        byte[] data = text.getBytes();
        int hash = 147;
        try {
            k = data.length;
            while (k > 0) {
                hash = hash * 147 ^ data[--k];
            }
            return hash;
        }
        catch (Exception ex) {
            return hash;
        }
    }

    public static long now() {
        if (startedFlag >= 1) {
            return System.currentTimeMillis();
        }
        return 0L;
    }

    public static InputStream openResource(Class owner, String path) {
        if (startedFlag >= 1) {
            InputStream in;
            if (owner != null) {
                in = owner.getResourceAsStream(path);
            } else {
                String full = path;
                if (!full.startsWith("/")) {
                    full = new StringBuffer().append("/").append(full).toString();
                }
                in = "".getClass().getResourceAsStream(full);
            }
            return in;
        }
        return null;
    }

    private String decodeText(String text) {
        char[] data = new char[text.length()];
        text.getChars(0, text.length(), data, 0);
        char state = '\u0000';
        int k = 0;
        while (k < data.length) {
            data[k] = (char)((data[k] - 1) ^ state++);
            ++k;
        }
        return new String(data);
    }

    private void rc4Crypt(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
        int k;
        int i = this.rc4I;
        int j = this.rc4J;
        for (k = 0; k < len; ++k) {
            i = (i + 1) & 255;
            j = (j + rc4State[i]) & 255;
            byte swap = rc4State[i];
            rc4State[i] = rc4State[j];
            rc4State[j] = swap;
            dst[dstOff + k] = (byte)(src[srcOff + k] ^ rc4State[(rc4State[i] + rc4State[j]) & 255]);
        }
        this.rc4I = i;
        this.rc4J = j;
    }

    private final void shaInit() {
        this.shaH0 = 1732584193;
        this.shaH1 = -271733879;
        this.shaH2 = -1732584194;
        this.shaH3 = 271733878;
        this.shaH4 = 0;
        this.shaByteCount = 0L;
        this.shaBufLen = 0;
        this.shaH4 = -1009589776;
        this.shaBuf = new byte[64];
        this.shaWords = new int[80];
    }

    private static void putInt(byte[] dst, int off, int value) {
        dst[off] = (byte)(value >>> 24);
        dst[off + 1] = (byte)(value >>> 16);
        dst[off + 2] = (byte)(value >>> 8);
        dst[off + 3] = (byte)value;
    }

    private void shaBlock(byte[] data, int off) {
        int[] w = this.shaWords;
        int t = 0;
        int o = off;
        while (t < 16) {
            w[t] = (data[o] << 24) | ((data[o + 1] & 255) << 16) | ((data[o + 2] & 255) << 8) | (data[o + 3] & 255);
            ++t;
            o += 4;
        }
        for (t = 16; t < 80; ++t) {
            int x = (w[t - 3] ^ w[t - 8]) ^ w[t - 14] ^ w[t - 16];
            w[t] = (x << 1) | (x >>> 31);
        }
        int a = this.shaH0;
        int b = this.shaH1;
        int c = this.shaH2;
        int d = this.shaH3;
        int e = this.shaH4;
        for (t = 0; t < 20; ++t) {
            int tmp = ((a << 5) | (a >>> 27)) + ((b & c) | (~b & d)) + e + w[t] + 1518500249;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = tmp;
        }
        while (t < 40) {
            int tmp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + w[t] + 1859775393;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = tmp;
            ++t;
        }
        while (t < 60) {
            int tmp = ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d)) + e + w[t] + -1894007588;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = tmp;
            ++t;
        }
        while (t < 80) {
            int tmp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + w[t] + -899497514;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = tmp;
            ++t;
        }
        this.shaH0 += a;
        this.shaH1 += b;
        this.shaH2 += c;
        this.shaH3 += d;
        this.shaH4 += e;
        this.shaByteCount += 512L;
    }

    private final void shaFinish(byte[] out, int off) {
        byte[] buf = this.shaBuf;
        if (buf != null) {
            int i = this.shaBufLen;
            long total = this.shaByteCount + ((long)i << 3);
            buf[i++] = -128;
            if (i > 56) {
                while (i < 64) {
                    buf[i++] = 0;
                }
                this.shaBlock(buf, 0);
                i = 0;
            }
            while (i < 56) {
                buf[i++] = 0;
            }
            Engine.putInt(buf, 56, (int)(total >> 32));
            Engine.putInt(buf, 60, (int)total);
            this.shaBlock(buf, 0);
            this.shaBuf = null;
            this.shaWords = null;
        }
        Engine.putInt(out, off, this.shaH0);
        Engine.putInt(out, off + 4, this.shaH1);
        Engine.putInt(out, off + 8, this.shaH2);
        Engine.putInt(out, off + 12, this.shaH3);
        Engine.putInt(out, off + 16, this.shaH4);
    }

    private final byte[] shaDigest() {
        byte[] d = new byte[20];
        this.shaFinish(d, 0);
        return d;
    }

    private final void shaUpdate(byte[] data, int off, int len) {
        int o = off;
        int l = len;
        if (this.shaBufLen > 0) {
            int fill = 64 - this.shaBufLen;
            if (l >= fill) {
                System.arraycopy(data, o, this.shaBuf, this.shaBufLen, fill);
                this.shaBlock(this.shaBuf, 0);
                this.shaBufLen = 0;
                o += fill;
                l -= fill;
            }
        }
        while (l >= 64) {
            this.shaBlock(data, o);
            o += 64;
            l -= 64;
        }
        System.arraycopy(data, o, this.shaBuf, this.shaBufLen, l);
        this.shaBufLen += l;
    }

    public static Displayable currentDisplayable() {
        return Display.getDisplay(midlet).getCurrent() == null ? null : (startedFlag < 1 ?  null : Display.getDisplay(midlet).getCurrent());
    }

    private void markStarted() {
        ++startedFlag;
    }

    private static int readInt(byte[] bytes, int pos) {
        return ((bytes[pos] & 255) << 24) | ((bytes[pos + 1] & 255) << 16) | ((bytes[pos + 2] & 255) << 8) | (bytes[pos + 3] & 255);
    }

    private byte[] unpack(byte[] key, byte[] packed) {
        int i;
        int length = packed.length;
        if (length < 36 || packed[0] != resHeaderTag) {
            throw new IllegalArgumentException();
        }
        this.shaInit();
        this.shaUpdate(packed, 1, 7);
        this.shaUpdate(key, 0, key.length);
        this.initRc4(this.shaDigest());
        byte[] encrypted = new byte[length - 8];
        this.rc4Crypt(packed, 8, encrypted, 0, length - 8);
        this.shaInit();
        this.shaUpdate(packed, 0, 8);
        this.shaUpdate(encrypted, 0, length - 28);
        byte[] expected = this.shaDigest();
        for (i = 0; i < 20; ++i) {
            if (expected[i] != encrypted[length - 28 + i]) {
                throw new IllegalArgumentException();
            }
        }
        int realSize = Engine.readInt(encrypted, 0);
        int check0 = Engine.readInt(encrypted, 4);
        byte[] result = new byte[realSize];
        if (check0 != -1) {
            throw new IllegalArgumentException();
        }
        System.arraycopy(encrypted, 8, result, 0, length - 36);
        return result;
    }

    private byte[] loadKey() {
        try {
            byte[] realKey = new byte[16];
            byte[] first = this.decodeText("e91a17cb").getBytes();
            System.arraycopy(first, 0, realKey, 0, 8);
            byte[] second = this.decodeText("4ad522f8").getBytes();
            System.arraycopy(second, 0, realKey, 8, 8);
            return this.unpack(realKey, resData);
        }
        catch (Exception ex) {
            return null;
        }
    }

    private void loadSplash() {
        try {
            resData = this.loadKey();
            int off = 0;
            for (int i = 0; i < checkStrings.length; ++i) {
                checkStrings[i] = new StringBuffer().append("").append(((resData[off] & 255) << 24) | ((resData[off + 1] & 255) << 16) | ((resData[off + 2] & 255) << 8) | (resData[off + 3] & 255)).toString();
                off += 4;
            }
            splashImg = Image.createImage(resData, 80, resData.length - 80);
            resData = null;
            if (splashImg == null) {
                midlet.notifyDestroyed();
            }
        }
        catch (Exception ex) {
            resData = null;
            midlet.notifyDestroyed();
        }
    }

    private static final void DrawEffect(Graphics g, String s, int x, int y) {
    	 g.setColor(0);
         g.drawString(s, x, y - 1, 20);
         g.drawString(s, x - 1, y, 20);
         g.drawString(s, x + 1, y, 20);
         g.drawString(s, x, y + 1, 20);
         g.setColor(0xffffff);
         g.drawString(s, x, y, 20);
    }

    public void runShutdown() throws Exception {
        ((GameMIDlet)midlet)._a_a();
        ((GameMIDlet)midlet)._b_b();
    }

    private void frameHook() {
    }

    public Engine(MIDlet mid) {
        this.resHeaderTag = 2;
        this.rc4State = new byte[256];
        this.frameMillis = 64;
        this.runBudgetMs = 2048L;
        elapsedMs = 0L;
        midlet = mid;
        this.loadSplash();
        this.setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    public void run() {
        while (elapsedMs < this.runBudgetMs) {
            if (!this.isShown()) continue;
            long start = System.currentTimeMillis();
            this.frameHook();
            this.repaint();
            this.serviceRepaints();
            int spent = (int)(System.currentTimeMillis() - start);
            if (spent < this.frameMillis) {
                try {
                    Thread.sleep(this.frameMillis - spent);
                }
                catch (Exception ex) {
                }
                elapsedMs += this.frameMillis;
                continue;
            }
            elapsedMs += this.frameMillis;
        }
        this.markStarted();
        try {
            this.runShutdown();
        }
        catch (Exception ex) {
        }
    }

    public void startThread() {
        new Thread(this).start();
    }

    public static boolean checkSlot8() {
        return expectInt8 != hashString(checkStrings[8]) - elapsedMs;
    }

    public static boolean checkSlot14() {
        return expectInt14 != hashString(checkStrings[14]) - elapsedMs;
    }

    public static boolean checkSlot16() {
        return expectInt16 != hashString(checkStrings[16]) - elapsedMs;
    }
}
