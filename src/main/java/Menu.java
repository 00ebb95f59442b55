/*
 * Holds menu state and drawing for one screen: item strings, the cursor menuIndex, up to three
 * soft-key labels and a short-lived message. paint draws the body by type, then the message and
 * soft keys on top. input reads the shared game's inputPressed, moves the cursor with wrap-around
 * and returns the chosen index, SELECT_CANCEL, or -1 when nothing was chosen. The image type
 * ignores the item strings when drawing and stacks Tools main-menu images at the bottom of the
 * screen.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu {


    /**
     * Sets only type and items; x, y, w and h stay 0 and title and background stay null.
     */
    public Menu(int type,String[] item){
        this.item = item;
        this.type = type;

        softKeyName = new String[3];
    }
    public Menu(int type, int x, int y, int w, int h,String[] item,String title, boolean[] isShow,Image backImg) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.item = item;
        this.type = type;
        if(isShow == null || isShow.length == 0){
            isShow = new boolean[item.length];
            for(int i = 0;i < isShow.length;i++)
                isShow[i]  = true;
        }
        else this.isShow = isShow;  
        this.title = title;
        this.backImg = backImg;
        this.menuIndex = 0;

       softKeyName = new String[3];
    }

    public Menu(int type, int x, int y, int w, int h,String[] item,int[] imgIndex ,Image backImg) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.item = item;
        this.type = type;
        if(isShow == null){
            isShow = new boolean[item.length];
            for(int i = 0;i < isShow.length;i++)
                isShow[i]  = true;
        }
        else this.isShow = isShow;
        this.title = title;
        this.backImg = backImg;
        this.menuIndex = 0;
        this.imgIndex  =  imgIndex;

       softKeyName = new String[3];
    }
    private Font defaultFont = MainCanvas.defaultFont;
    /**
     * Row spacing for list menus and the base height of the soft-key bars: the font height plus 2
     * pixels.
     */
    private int FONT_HEIGHT = defaultFont.getHeight() + 2;  //菜单项之间的间隔
    int[] imgIndex;  //图标的id
    private int type;           //菜单类型，见 MENU_TYPE_*
    private int  x,y,w,h;       //菜单（背景）所属区域
    private String title;       //菜单显示的标题
    private String[] item;         //菜单内条目
    private boolean[] isShow;       //区分可见和不可见
    private Image backImg;      //背景图
    private int menuIndex;      //当前光标位置
    private String[] softKeyName;    //软键状态  0 左     1 中    2 右
    private String message;
    private int messageIndex;
    int frame;

    public void paint(Graphics g) {
        g.setFont(defaultFont);

        // MENU_TYPE_TWO has no case here, so only the message and soft keys are drawn for it.
        switch(type){
            case MENU_TYPE_ONE:{   //菜单类型1

                g.setColor(0x0);
                g.fillRect(x, y, w, h);
                g.setColor(0xffffff);
                g.drawRect(x, y, w, h);
                //菜单背景
                if(backImg != null)  g.drawImage(backImg, x + (w >> 1), y + (h >> 1), MainCanvas.ANCHOR_MID);
                else  Game.drawBackground(g);

                // MENU_TYPE_ONE shows only the current item, between angle brackets, starting at
                // the vertical middle of the area.
                int i = menuIndex;
                g.setColor(0xffff00);
                //画标题
                if(title != null)  g.drawString(title, x+(w >> 1), y + 10,   Graphics.TOP | Graphics.HCENTER);

                g.setColor(0xffffff);
                g.drawString("<  "  + item[i] +"  >",  x + (w >> 1), y + (h >> 1), Graphics.TOP | Graphics.HCENTER);
            }
            break;
            case MENU_TYPE_THREE:{   //菜单类型3
                g.setColor(0x0);
                g.fillRect(x, y, w, h);
                g.setColor(0xffffff);
                g.drawRect(x, y, w, h);
                //菜单背景
                if(backImg != null)  g.drawImage(backImg, x + (w >> 1), y + (h >> 1), MainCanvas.ANCHOR_MID);
                else    Game.drawBackground(g);

                g.setColor(0xffff00);

                //画标题
                int xCenter = x + (w >> 1);
                if(title != null) g.drawString(title,  xCenter,  y, Graphics.TOP | Graphics.HCENTER);

                //画菜单
                // centerOfSelf 为第一个菜单项的 y 坐标
                int centerOfSelf = y + 10 +(h -item.length * FONT_HEIGHT >> 1);
                // The shift binds after the subtraction, so the block is centred: with y 40, h
                // 200, four items and FONT_HEIGHT 14, (200 - 56) >> 1 is 72 and rows start at 122,
                // 136, 150 and 164. The selected row is red.
                for(int i=0;i<item.length;i++){
                    int yp = centerOfSelf + FONT_HEIGHT *i;
                    if(i == menuIndex)
                        g.setColor(0xFF0000);
                    else g.setColor(0xffffff);
                    g.drawString(item[i], xCenter, yp, Graphics.TOP | Graphics.HCENTER);
                }
            }
            break;
            case MENU_TYPE_IMAGE:{
               drawMenu(g);
            }
            break;
            default:break;
        }
        // Message and soft keys are drawn after the body so they sit on top of it.
        showMessage(g);

        drawSoftKey(g);
    }

     /**
      * Must run while a key press is being dispatched, because MainCanvas.keyPressed resets
      * inputPressed to INPUT_NONE right after calling gameInput. When Engine.checkSlot14() is true
      * it returns 0 without reading input.
      */
     public int input() {
         if (Engine.checkSlot14()) {
             return 0;
         }
         switch (type) {
             case MENU_TYPE_TWO:
             case MENU_TYPE_THREE:
             case MENU_TYPE_IMAGE: {
                 switch (MainCanvas.getGame().inputPressed) {
                     case MainCanvas.INPUT_SELECT: //确定
                     case MainCanvas.INPUT_FIRE: {
                         // An empty list answers -1 here, the same as no choice; the MENU_TYPE_ONE
                         // branch below returns menuIndex directly.
                         if (item.length == 0) {
                             return -1;
                         }
                         return menuIndex;
                     }
                     case MainCanvas.INPUT_UP:
                     case MainCanvas.INPUT_LEFT: {
                         // Decrement first, then wrap: with three items, index 0 becomes -1 and
                         // wraps to 2.
                         menuIndex = --menuIndex < 0 ? item.length - 1 : menuIndex; //上
                     }
                     break;
                     case MainCanvas.INPUT_DOWN:
                     case MainCanvas.INPUT_RIGHT: {
                         // With three items, index 2 becomes 3, past the last index, and wraps to
                         // 0.
                         menuIndex = ++menuIndex > item.length - 1 ? 0 : menuIndex; //下
                     }
                     break;
                     case MainCanvas.INPUT_CANCEL: {    //退出按键
                         return SELECT_CANCEL;
                     }
                     default:
                         break;
                 }
             }
             break;
             // Covers MENU_TYPE_ONE and any unknown type, with the same cursor keys as above.
             default: {
                 switch (MainCanvas.getGame().inputPressed) {
                     case MainCanvas.INPUT_SELECT: //确定
                     case MainCanvas.INPUT_FIRE: {
                         return menuIndex;
                     }
                     case MainCanvas.INPUT_UP:
                     case MainCanvas.INPUT_LEFT: {
                         menuIndex = --menuIndex < 0 ? item.length - 1 : menuIndex; //上
                     }
                     break;
                     case MainCanvas.INPUT_DOWN:
                     case MainCanvas.INPUT_RIGHT: {
                         menuIndex = ++menuIndex > item.length - 1 ? 0 : menuIndex; //下
                     }
                     break;
                     case MainCanvas.INPUT_CANCEL: {    //退出按键
                         return SELECT_CANCEL;
                     }
                     default:
                         break;
                 }
             }
             break;
         }
         // -1 means no choice for this event, including cursor moves.
         return -1; 
     }

    public int getCurrentIndex() {
        return menuIndex;
    }

    /**
     * 画出软键及背景
     * @param g
     */
    private final void drawSoftKey(Graphics g){
        // Labels sit on yellow rounded bars along the bottom of the game canvas, each 5 pixels
        // wider than its text and FONT_HEIGHT + 2 high; left is flush left, middle centred, right
        // flush right. A null label draws nothing.
        int cellW;
        if (softKeyName[0] != null) {
            cellW = defaultFont.stringWidth(softKeyName[0]) + 5;
            //  左软键
            g.setColor(0xffff00);
            g.fillRoundRect(0, MainCanvas.getGame().height - FONT_HEIGHT - 2, cellW, FONT_HEIGHT + 2, 5, 5);
            g.setColor(0);
            g.drawString(softKeyName[0], cellW >> 1, MainCanvas.getGame().height, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (softKeyName[1] != null) {
            cellW = defaultFont.stringWidth(softKeyName[1]) + 5;
            //  中软键
            g.setColor(0xffff00);
            g.fillRoundRect((MainCanvas.getGame().width - cellW) >> 1, MainCanvas.getGame().height - FONT_HEIGHT - 2, cellW, FONT_HEIGHT + 2, 5, 5);
            g.setColor(0);
            g.drawString(softKeyName[1], MainCanvas.getGame().width >> 1, MainCanvas.getGame().height, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (softKeyName[2] != null) {
            //  右软键
            cellW = defaultFont.stringWidth(softKeyName[2]) + 5;
            g.setColor(0xffff00);
            g.fillRoundRect(MainCanvas.getGame().width - cellW, MainCanvas.getGame().height - FONT_HEIGHT - 2, cellW, FONT_HEIGHT + 2, 5, 5);
            g.setColor(0);
            g.drawString(softKeyName[2], MainCanvas.getGame().width - (cellW >> 1), MainCanvas.getGame().height, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
    /**
     * 设定左、中、右三个软键的名称
     * @param str0
     * @param str1
     * @param str2
     */
    public final void addButton(String str0,String str1,String str2){
        // Pass null for a key that should show no label.
        softKeyName[0] = str0;
        softKeyName[1] = str1;
        softKeyName[2] = str2;
    }
    /**
     * 设置提示信息内容
     * @param str
     */
    public final void createMessage(String str){
        // Restarts the display countdown, so a new message gets its full time even if an older one
        // was still showing.
        messageIndex = 0;
        this.message = str;
    }

    /**
     * 显示提示信息
     * @param g
     */
    private final void showMessage(Graphics g){
        // Drawn as a bordered black box centred across the menu area, starting one pixel above its
        // vertical middle.
        if(message!=null){
            int messageW = defaultFont.stringWidth(message) + 5;
            int   showX  =  x  + (w - messageW  >> 1);
            g.setColor(0x0);
            g.fillRect(showX,y + (h >> 1)-1, messageW, defaultFont.getHeight() + 2);
            g.setColor(0xffffff);
            g.drawRect(showX, y  + (h >> 1)-1, messageW,defaultFont.getHeight() + 2);
            g.drawString(message, x  + (w >> 1), y  + (h >> 1), Graphics.HCENTER | Graphics.TOP);
            // The post-increment compares the old count: paints seeing 0 to 10 keep the message,
            // and the paint seeing 11 clears it, so it shows on 12 paints.
            if(messageIndex++>10){
                message  = null;
            }
        }
    }
    /**
     * 显示图片菜单
     */
    public void drawMenu(Graphics g)
    {
        // Draws over the full canvas whatever x, y, w and h are, with Game.menuBg centred.
        g.setClip(0, 0, MainCanvas.getGame().width, MainCanvas.getGame().height); 
        int itemLength = Tools.ID_IMG_MAIN_MENU.length ;
        int screenW = MainCanvas.getGame().width;
        int screenH = MainCanvas.getGame().height;
        g.drawImage(Game.menuBg, screenW >> 1, screenH >> 1, MainCanvas.ANCHOR_MID);
        int  itemHeight = Tools.otherImg[Tools.IMG_CONTINUE_GAME].getHeight();
        // Images stack upward from the bottom edge, with row height from
        // Tools.otherImg[Tools.IMG_CONTINUE_GAME]; with height 320, four entries and 30-pixel
        // rows, rows start at 200, 230, 260 and 290.
        int startY = screenH - itemLength * itemHeight;
        for(int i = 0;i< itemLength;i++)
        {
          // The selected row gets a full-width yellow bar drawn before its image.
          if(menuIndex == i){
                g.setColor(0xffff00);
                g.fillRect(0, startY+i * itemHeight, MainCanvas.getGame().width , itemHeight);
            }
        Tools.drawOtherCenter(g,  Tools.ID_IMG_MAIN_MENU[i], screenW >> 1, startY+i * itemHeight);
        }
    }
    public static final int MENU_TYPE_ONE = 0;
    public static final int MENU_TYPE_TWO = 1;
    public static final int MENU_TYPE_THREE = 2;
    public static final int MENU_TYPE_IMAGE = 3;
    /**
     * Integer.MAX_VALUE cannot collide with an item index or with -1.
     */
    public static final int SELECT_CANCEL = Integer.MAX_VALUE;
}
