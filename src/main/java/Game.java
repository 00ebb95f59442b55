/*
 * Runs a J2ME game screen as a state machine. gameLoop advances per-state logic, gamePaint draws
 * the current state, and gameInput reacts to the key stored in inputPressed. setGameState moves
 * between states, releasing what the old state held and preparing what the new one needs. Two
 * overlay flags, isConfirmQuit and isGMG, take priority over iGameState in all three methods. One
 * static Engine holds the play session: it is created in GS_LOADING and set to null when a level
 * ends, after game over, or on quitting to the menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Game extends MainCanvas{

    /**
     * Intro sequence, built lazily on the first entry to GS_XJOYS; once its isEnd turns true,
     * gameLoop loads assets and shows the start text.
     */
    public Splash xjoys;
    /**
     * Only set here, by connectWap; the platform request itself is issued by connect().
     */
    public static boolean isExitConnect = false;
    public static final boolean isLeftOk = true;
    public static final boolean isCmcc = false;
    /**
     * Highest zero-based level index. drawPass clamps gameLevel to it and shows the all-levels
     * screen once passing a level pushes the index past it, so levels 0 through 7 are playable.
     */
    public static final int MAX_LEVEL=7;
    /**
     * Startup begins at the intro state; setGameState creates the Splash there.
     */
    public void init(){
        setGameState(GS_XJOYS);
    }
    /**
     * One font line plus a pixel; GS_TEXT reserves a band this tall at the top and bottom of its
     * scroll window.
     */
    public int BUTTON_HEIGHT=defaultFont.getHeight()+1;
    //game state---
    protected int iGameState;
    /**
     * Negative values are the intro and logo screens; resume() plays music only for states at or
     * above GS_MENU, excluding GS_LOADING.
     */
    static final int
            GS_XJOYS = -3,
            GS_LOGO_CMCC = -2,
            GS_LOGO_SP = -1,
            GS_SPLASH = 0,
            GS_GAME_SPLASH = 1,
            GS_MENU = 2,
            GS_GAME = 3,
            GS_LOADING = 4,
            GS_EXIT = 5,
            GS_OVER = 6,
            GS_PASS = 7,
            GS_ABOUT = 9,
            GS_HELP = 10,
            GS_MID_MENU = 11,
            GS_OPTIONS = 12,
            GS_TEXT = 13,
            GS_TIP = 14,
            GS_MIDDLE=15,
            GS_CONTINUE=16,
            GS_PASS_ALL_LEVEL = 17,
            GS_SELECT_DIFFICULTY=18,
            GS_SELECT_LEVEL=19;

    /**
     * Timestamp taken by initSplash when a logo image is shown.
     */
    long startTime;

    private Image splash; // splash image
    /**
     * Static so other classes reach it through getEngine(); it is null between sessions, so
     * branches that use it depend on GS_LOADING having created it.
     */
    private static Engine engine;
    // loading progress, 0..20
    private int loadingProcess;

    /**
     * Border thickness of the level-complete close-in effect; set to 0 on entering GS_PASS and
     * grown by 8 on each paint.
     */
    private int passIndex;

    /**
     * Highest level index reached. The level-select list holds recordLevel+1 entries, and the
     * value is saved as byte 0 of the save data.
     */
    public static int recordLevel;

    SoundManager sound = new SoundManager();
    /**
     * User's sound option. It is saved as byte 2, but quickEnterGame overwrites it with the
     * intro's choice after loading.
     */
    boolean soundOn = true;
    int aboutIndex;
    int iCount;
    /**
     * Set when any key is pressed on a logo screen.
     */
    public boolean skip;

    /////////////////////////////////////////////////////////
    public void gameLoop() {
        // While the quit prompt or the closing screen is up, no state logic runs, so the engine is
        // frozen.
        if (isConfirmQuit || isGMG)return;

        switch (iGameState) {
            case GS_XJOYS:
                // When the intro finishes, assets and saved data are loaded once and the start
                // text is shown; the main menu follows it.
                if (xjoys.isEnd)
                {
                    this.quickEnterGame(xjoys.enableSoundEffect);
                    this.toShowText(Text.TEXT_START, GS_MENU);
            }else {
                this.xjoys.gameLoop();
           }
            break;

            case GS_MENU:
                break;

            case GS_MID_MENU:
                checkSound();
                break;

            case GS_GAME:
                // Gameplay advances one logic step per loop tick.
                engine.logic();
                checkSound();
                break;

            case GS_OVER:
                break;

            case GS_ABOUT:
            case GS_HELP:
                break;

            case GS_LOADING:
                // An existing engine is reused, but init(0) runs on every entry.
                if(engine==null)engine= new Engine();
                engine.init(0);
                // Blocks the loop while forcing synchronous repaints. Each loadingRepaint call
                // adds one, so the bar is drawn 20 times from 1/20 to full before play starts.
                while (loadingProcess < 20) {
                    loadingRepaint();
                }
                setGameState(GS_GAME);
                break;

            case GS_PASS_ALL_LEVEL:
                // The ending splash is released as soon as it reports completion, and the game
                // returns to the menu.
                if (splashEnd.isEnd()) {
                    splashEnd = null;
                    setGameState(GS_MENU);
                }
                break;


            case GS_OPTIONS:
                break;

            case GS_TEXT:
                break;

            case GS_MIDDLE:
                // middleIndex climbs 10 per tick. Up to height the screen blacks out; inside the
                // 20 px window just past height the role is moved while the screen is covered;
                // past 2*height+20 play resumes. For example, with height 256 the move runs at 260
                // and 270 and play resumes at 540.
                middleIndex+=10;
                if(middleIndex>height&&middleIndex<height+20)
                {
                    getEngine().moveRole(nextX,nextY);
                    engine.setScreenMode();


                System.out.println("Next : " + nextX + "," + nextY);
                    System.out.println("Role: " + engine.role.x + "," + engine.role.y);
                } else if(middleIndex>height+20+height)
                {
                    setGameState(GS_GAME);
                }
                break;
        }
    }

    //////////////////////////////////////////////////////////////////
    boolean isLoading = false;
    /**
     * Quit-prompt overlay: SELECT or FIRE moves on to the isGMG screen, CANCEL just clears it.
     */
    boolean isConfirmQuit = false;
    /**
     * Closing screen shown after a confirmed quit; SELECT, FIRE and CANCEL each end in exit().
     */
    boolean isGMG = false;
    /**
     * State held before the latest setGameState; options, help and about return to it on cancel.
     */
    private int oldState;

    /**
     * Overlays are checked in order (loading text, quit prompt, closing screen), and each returns
     * early before the current state is drawn.
     */
    public void gamePaint(Graphics g) {
        g.setFont(defaultFont);

        if (isLoading) {
            g.setColor(0);
            g.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
            g.setColor(0xFFFFFF);
            g.drawString(Text.LOADING, width >> 1, height >> 1, Graphics.TOP | Graphics.HCENTER);
            return;
        }

        if (this.isConfirmQuit) {
            g.setColor(0);
            g.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
            g.setColor(0xFFFFFF);
            g.drawString(Text.CONFIRM_EXIT, width >> 1, height >> 1, Graphics.TOP | Graphics.HCENTER);
            // draw two soft-keys
            drawSoftKey(g, Text.YES, Text.NO);
            return;
        }
        if (isGMG) {
            this.drawQuiteGMG(g);
            return;
        }
        switch (iGameState) {
            case GS_XJOYS:
                xjoys.gamePaint(g);
                break;
            case GS_LOGO_SP:
            case GS_LOGO_CMCC:
            case GS_SPLASH:
                // All three logo states draw whichever image initSplash last loaded, centred.
                g.drawImage(splash, width >> 1, height >> 1, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case GS_MENU:

                g.setColor(0);
                g.fillRect(0, 0, width, height);
                menu.paint(g);
                // GS_TEXT sets inMenuFlash after its closing wipe, so the menu first plays the
                // opening wipe; gameInput ignores menu keys until drawFlash reports it done.
                if (inMenuFlash) {
                    if (drawFlash(g, true)) {
                        inMenuFlash = false;
                    }
                }
                break;
        case GS_GAME:
            g.setColor(0);
            g.fillRect(0, 0, width, height);
            engine.paint(g);
            break;

            case GS_MID_MENU:
                // Draws the frozen game frame first so the pause image sits over it.
                engine.paint(g);
                drawMidMenu(g);
                break;
            case GS_EXIT:
                break;
            case GS_OVER:
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                engine.paint(g);
                Tools.drawColorStr(g, Text.GAME_OVER, width >> 1, height >> 1, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0xFF0000);
                break;

            case GS_HELP:
            case GS_ABOUT:
                drawAbout(g);
                break;
            case GS_LOADING:
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                g.setColor(0xFFFFFF);
                g.drawString(Text.LOADING, width >> 1, height >> 1, Graphics.TOP | Graphics.HCENTER);
                // Engine.gameLevel is zero-based, so 1 is added for display.
                g.drawString(Text.LEVEL + " " + (Engine.gameLevel + 1), width >> 1, (height >> 1) - defaultFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
                // The bar is half the screen width, centred, 5 px tall and below the text. Its
                // fill is tmpW*loadingProcess/20, multiplied before dividing; with width 240, tmpW
                // is 120, so it is 60 px at a progress of 10.
                int tmpW = MainCanvas.width >> 1;
                int tmpH = 5;
                int tmpX = (MainCanvas.width - tmpW) >> 1;
                int tmpY = (height >> 1) + defaultFont.getHeight() + 5;

                g.setColor(0xFFD308);
                g.fillRect(tmpX, tmpY, tmpW * loadingProcess / 20, tmpH);
                break;
            case GS_PASS:
                engine.paint(g);
                drawPass(g);
                break;

            case GS_OPTIONS:
                drawBackground(g);
                int space = 5;
                // Label width plus on/off image width plus three gaps, used only to centre the
                // pair; the on/off image starts one gap after the label.
                int totalW = Tools.otherImg[Tools.IMG_OPTION_SOUND].getWidth() + Tools.otherImg[Tools.IMG_OPTION_SOUND_ON].getWidth() + space * 3;
                int startX = (MainCanvas.width - totalW) >> 1;
                Tools.drawOther(g, Tools.IMG_OPTION_SOUND, startX, height >> 1);
                Tools.drawOther(g, soundOn ? Tools.IMG_OPTION_SOUND_ON : Tools.IMG_OPTION_SOUND_OFF, startX + Tools.otherImg[Tools.IMG_OPTION_SOUND].getWidth() + space, height >> 1);
                break;
            case GS_TIP:
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                engine.paint(g);
                // The tip label is drawn over the game frame, and the ScriptText sized to it by
                // toTip paints its text on top.
                g.drawImage(this.tipImg, width >> 1, height >> 1, Graphics.VCENTER | Graphics.HCENTER);
                script.paint(g);
                break;
            case GS_TEXT:
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                g.setColor(0xFFFFFF);
                // Scroll window is the screen minus a BUTTON_HEIGHT band at top and bottom;
                // drawing is clipped to it.
                int showHeight = height - BUTTON_HEIGHT * 2;
                int showY = BUTTON_HEIGHT;
                int showX = 14;
                g.setClip(0, showY, width, showHeight);
                // Advances 2 px per paint, so scroll speed follows the repaint rate. Line i starts
                // at the top of the bottom band and moves up.
                scrollIndex += 2;
                for (int i = 0; i < textArray.length; i++)
                {
                    g.drawString(textArray[i], showX, height - BUTTON_HEIGHT + i * (defaultFont.getHeight() + 1)-scrollIndex, 0);
                }
                // Y where a line after the last one would sit; once it is above showY, every line
                // has left the window. With height 256, BUTTON_HEIGHT 15 and ten lines, textEnd is
                // 391-scrollIndex, which drops below 15 at scrollIndex 378, after 189 paints.
                int textEnd = height - BUTTON_HEIGHT + textArray.length * (defaultFont.getHeight() + 1)-scrollIndex;
                // Restores the full-screen clip so the soft-key label in the bottom band is not
                // cut off.
                clip(g);
                drawSoftKey(g, Text.SKIP, null);
                clip(g);
                if(textEnd < showY)
                {
                    // After the text has gone, the closing wipe runs. When it completes,
                    // inMenuFlash is set so a menu entered next opens with the reverse wipe.
                    if (drawFlash(g, false))
                    {
                        System.gc();
                        inMenuFlash = true;
                        setGameState(nextStatus);
                    }
                }
                break;
            case GS_MIDDLE:
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                engine.paint(g);
                g.setColor(0);
                // While middleIndex < height+20 the black band grows from the top. After that its
                // height is 2*height+20-middleIndex, so it shrinks and reveals the moved role.
                if(middleIndex<height+20)
                {
                    g.fillRect(0, 0, width, middleIndex);
                }else
                {
                    g.fillRect(0, 0, width, height+height+20-middleIndex);
                }
                break;
            case GS_CONTINUE:
                this.drawBackground(g);
                g.setColor(0xFFFFFF);
                g.drawString(Text.TRY_AGAIN, width >> 1, height >> 1, Graphics.TOP | Graphics.HCENTER);
                break;
            case GS_PASS_ALL_LEVEL:
                splashEnd.paint(g);
                break;

            case GS_SELECT_DIFFICULTY:
                drawSelectDifficulty(g);
                break;
            case GS_SELECT_LEVEL:
                menu.paint(g);
                break;

                 }  //switch
    }  //gamePaint



    /**
     * inputPressed holds the key to handle. The quit prompt and closing screen consume it before
     * any state sees it.
     */
    public void gameInput() {
        if (isConfirmQuit) {
            if (inputPressed == INPUT_SELECT || inputPressed == INPUT_FIRE) {
                // Sound is released before the closing screen replaces the prompt.
                if (soundOn) {
                    sound.del();
                }
                isGMG = true;
                isConfirmQuit = false;
            } else if (inputPressed == INPUT_CANCEL) {
                isConfirmQuit = false;
            }
            return;
        }
        if (isGMG) {
            if (inputPressed == INPUT_SELECT || inputPressed == INPUT_FIRE) {
                // SELECT or FIRE raises the connect flag before exiting; CANCEL exits without it.
                connectWap();
                exit();
            } else if (inputPressed == INPUT_CANCEL) {
                exit();
            }
            return;
        }
        switch (iGameState) {
            case GS_XJOYS:
                xjoys.gameInput();
                break;
            case GS_SPLASH:
            case GS_LOGO_SP:
            case GS_LOGO_CMCC:
                // Only records the key press; no state change happens here.
                if (inputPressed != INPUT_NONE) {
                    skip = true;
                }
                break;

            case GS_MENU:
                if (inMenuFlash) {
                    return;
                }
                    int offset = 1;
                    // Menu indices: 0 new game; 1 play from saved progress (level select when
                    // recordLevel > 0, otherwise difficulty with the current level and lives
                    // kept); 2 options; 3 connect flag and exit; 4 help; 5 about; 6 quit prompt.
                    // Any other result does nothing.
                    switch (menu.input()) {
                        case 0:
                            isNewGame = true;
                            menu = null;
                            menuBg = null;
                            setGameState(GS_SELECT_DIFFICULTY);
                            break;
                        case 1:
                            isNewGame = false;
                            menu = null;
                            if (recordLevel > 0) {
                                setGameState(GS_SELECT_LEVEL);
                            }else {
                            setGameState(GS_SELECT_DIFFICULTY);
                            }
                            break;
                        case 2:
                            // Option
                            setGameState(GS_OPTIONS);
                            break;
                        case 3:
                            connectWap();
                            exit();
                            break;

                        case 4:
                            setGameState(GS_HELP);
                            break;
                        case 5:
                            setGameState(GS_ABOUT);
                            break;
                        case 6:
                            isConfirmQuit = true;
                            break;
                    }
                break;

            case GS_OPTIONS:
                if (inputPressed == INPUT_FIRE || inputPressed == INPUT_SELECT) {
                    // Turning sound on restarts the normal track only if sound.musicIndex is not
                    // already 0. Turning it off deletes the player.
                    soundOn = !soundOn;
                    if (soundOn) {
                        if (sound.musicIndex != 0) {
                            sound.load(0);//游戏普通背景
                            sound.start(-1);
                        }
                    } else {
                        sound.del();
                    }
                } else if (inputPressed == INPUT_CANCEL) {
                    // Options can be opened from the main menu or the pause menu, so cancel
                    // returns to whichever was active before.
                    setGameState(oldState);
                }
                break;
            case GS_HELP:
            case GS_ABOUT:
                if (inputPressed == INPUT_CANCEL) {
                    setGameState(oldState);
                } else {
                    // Keys other than CANCEL go to the ScriptText, which pages the help or about
                    // text.
                    script.input();
                }
                break;

            case GS_GAME:
                // SELECT opens the pause menu; every other key is passed to the engine.
                if (inputPressed == INPUT_SELECT) {
                    setGameState(GS_MID_MENU);
                } else {
                    engine.input();
                }
                break;
            case GS_MID_MENU:
                switch (inputPressed) {
                    case INPUT_LEFT:
                        // LEFT and RIGHT cycle menuIndex over the pause entries and wrap around;
                        // with four entries, LEFT from 0 goes to 3.
                        menuIndex = (menuIndex - 1) < 0 ? midIndex.length - 1 : menuIndex - 1;
                        break;
                    case INPUT_RIGHT:
                        menuIndex = (menuIndex + 1) < midIndex.length ? menuIndex + 1 : 0;
                        break;

                    case INPUT_FIRE:
                    case INPUT_SELECT:
                        // Pause choices: 0 resumes, 1 options, 2 help, 3 drops the engine and
                        // returns to the main menu.
                        switch (menuIndex) {
                            case 0:
                                setGameState(GS_GAME);
                                break;
                            case 1:
                                setGameState(GS_OPTIONS);
                                break;
                            case 2:
                                setGameState(GS_HELP);
                                break;
                            case 3:
                                engine = null;
                                setGameState(GS_MENU);
                                break;
                        }
                        break;
                }

                break;
            case GS_OVER:
                if (inputPressed != INPUT_NONE) {
                    // Any key after game over drops the engine and asks whether to try again.
                    engine = null;
                    System.gc();
                    setGameState(GS_CONTINUE);
                }
                break;
            case GS_TEXT:
                // These keys skip the scrolling text at once, without the closing wipe.
                if(inputPressed == INPUT_CANCEL || inputPressed == INPUT_SELECT || inputPressed == INPUT_FIRE)
                {
                    System.gc();
                    setGameState(nextStatus);
                }
                break;

            case GS_TIP:
                if (inputPressed == INPUT_CANCEL) {
                    setGameState(nextStatus);
                } else if (inputPressed == INPUT_FIRE) {
                    // FIRE is rewritten as DOWN so script.input() pages forward. If the page does
                    // not change, the tip is on its last page and closes.
                    inputPressed = INPUT_DOWN;
                    int page = script.curPage;
                    script.input();
                    if (page == script.curPage) {
                        setGameState(nextStatus);
                    }
                }
                break;
            case GS_CONTINUE:
                if (inputPressed == INPUT_SELECT || inputPressed == INPUT_FIRE) {
                    // Restores starting lives and reloads the same level, since gameLevel is left
                    // as it was.
                    Engine.roleLife = Engine.BEGIN_LIFT;
                    setGameState(GS_LOADING);
                } else if (inputPressed == INPUT_CANCEL) {
                    setGameState(GS_MENU);
                }
                break;
            case GS_SELECT_DIFFICULTY:
                difficultyInput();
                break;
            case GS_SELECT_LEVEL:
                int index = menu.input();
                if (index == Menu.SELECT_CANCEL) {
                    setGameState(GS_MENU);
                } else if (index >= 0) {
                    // Only indices up to recordLevel exist in this menu, so only levels already
                    // reached can be picked.
                    Engine.gameLevel = (byte)index;
                    setGameState( GS_SELECT_DIFFICULTY);
                }

                break;


        }
    }

    /**
     * Runs leaveState for the old state, remembers it in oldState, and resets the wipe counter and
     * menu background. It then does the entry work for the new state and stores the state only
     * after that. Nothing changes when Engine.checkSlot14() is true.
     */
    protected void setGameState(int state) {
        if(Engine.checkSlot14())return;
        leaveState(iGameState);
        oldState = iGameState;
        flashIndex = 0;
        // Cleared on every transition; initMenu and GS_PASS_ALL_LEVEL reload it.
        menuBg = null;
        switch (state) {
            case GS_SELECT_DIFFICULTY:
                // Starts the highlight on the current difficulty. Engine.gameDifficulty is 1-based
                // and the index is 0-based.
                difficultyIndex = Engine.gameDifficulty - 1;
                break;
            case GS_XJOYS:
                if (xjoys == null)
                {
                    xjoys = new Splash();
                    xjoys.splashInit();
                }
                break;
            case GS_LOGO_SP:
                initSplash("logo2.png");
                break;

            case GS_LOGO_CMCC:
                initSplash("logo1.png");
                break;

            case GS_SPLASH:
                initSplash("logo.png");
                break;

            case GS_MENU:
                splash = null;
                initMenu();
                break;

            case GS_GAME:
                //播放战斗音乐
                if (soundOn && sound.musicIndex != 1) {
                    // Track 1 is reloaded only when another index is current, so coming back from
                    // a screen that switched to track 0 restarts it.
                    sound.load(1);
                    sound.start(-1);
                }
                break;


            case GS_LOADING:
                loadingProcess = 0;
                // Music stays off during loading; entering GS_GAME starts the battle track.
                sound.del();
                break;
            case GS_ABOUT:
            case GS_HELP:
                // Shows the loading text right away because building the ScriptText below is
                // synchronous; isLoading is cleared at the end of this method.
                isLoading = true;
                repaint();
                serviceRepaints();

                if (state == GS_ABOUT) {
                    curText =
                            " 关于：\n"
                                    + "客服信息：\n"
                                    + "提供商：\n"
                                    + "示范游戏工作室\n"
                                    + "客服电话：\n"
                                    + "4000000000\n"
                                    + "客服邮箱：\n"
                                    + "support@publisher.example";
                } else {
                    curText = Text.helpText;
                }
                // Text box keeps a 20 px margin on every side.
                script = new ScriptText(curText, 20, 20, width - 40, height - 40, defaultFont);
                break;

            case GS_MID_MENU:
                menuIndex = 0;
                if (soundOn) {
                    isLoading = true;
                    repaint();
                    serviceRepaints();
                    // The old player is deleted and a collection requested before track 0 is
                    // loaded.
                    sound.del();
                    System.gc();
                    sound.load(0);//游戏普通背景
                    sound.start(-1);
                }
                break;

            case GS_PASS:
                passIndex = 0;
                break;

            case GS_OPTIONS:
            case GS_CONTINUE:
                // The arrow image is loaded once and kept in a static field of ScriptText for
                // later screens.
                if (ScriptText.arrowImg == null) {
                    ScriptText.arrowImg = Tools.createImage("/ui/ah.png");
                }
                break;
            case GS_TEXT:
                scrollIndex = 0;
                // Wraps to width-26, matching the 14 px left offset used when drawing and leaving
                // 12 px on the right.
                textArray = ScriptText.changeToArray(text, defaultFont, width - 26);

                break;
            case GS_PASS_ALL_LEVEL:
                // Shared game data is released before the ending screen.
                Data.releaseAll();
                if (menuBg == null) {
                    menuBg = Tools.createImage("/ui/menuBg.png");
                }
                if (soundOn) {
                    isLoading = true;
                    repaint();
                    serviceRepaints();
                    sound.del();
                    System.gc();
                    sound.load(0);//游戏普通背景
                    sound.start(-1);
                }
                break;
            case GS_SELECT_LEVEL:
                // One entry per reached level; recordLevel 2 gives three items, GAME_LEVEL[0..2].
                // Text.GAME_LEVEL must hold at least recordLevel+1 names.
                int length = recordLevel+1;
                String[] item = new String[length];
                for (int i = 0; i < length; i++) {
                    item[i]= Text.GAME_LEVEL[i];
                }
                menu = new Menu(Menu.MENU_TYPE_THREE, 0, 0, width, height, item
                        ,Text.SELECT_LEVEL, new boolean[0], null);
                break;
        }
        // Cleared on every path, including states that never set it.
        isLoading = false;
        iGameState = state;
    }


    Menu menu;
    private String curText;
    int menuIndex;

    /**
     * GS_SELECT_LEVEL falls through, so it drops both its menu and the shared uiBg; the other
     * listed states drop only uiBg.
     */
    public void leaveState(int state) {
        switch (state) {
            case GS_SELECT_LEVEL:
                menu = null;
            case GS_CONTINUE:
            case GS_OPTIONS:
            case GS_ABOUT:
            case GS_HELP:
            case GS_SELECT_DIFFICULTY:
                uiBg = null;
                break;

        }

    }

    /**
     * Clears the skip flag, loads the named image from /ui/ and records when it appeared.
     */
    private final void initSplash(String pngName) {
        skip = false;
        splash = Tools.createImage("/ui/" + pngName);
        startTime = Engine.now();
    }

    /**
     * Static access to the session; the result is null whenever no engine exists.
     */
    public static final Engine getEngine() {
        return engine;
    }

    private final void delEngine() {
        engine = null;
        System.gc();
    }

    /**
     * Loads the menu background if missing and shows the loading text while building the image
     * menu. Menu music starts only if track 0 is not already current.
     */
    private final void initMenu() {
        if (menuBg == null) {
            menuBg = Tools.createImage("/ui/menuBg.png");
        }
        isLoading = true;
        repaint();
        serviceRepaints();
        System.gc();
        // The label array only sets the item count, one slot per main-menu image; its entries stay
        // null.
        menu = new Menu(Menu.MENU_TYPE_IMAGE,new String[Tools.ID_IMG_MAIN_MENU.length]);
        if (soundOn) {
            if (sound.musicIndex != 0) {
                sound.load(0);//游戏普通背景
                sound.start(-1);
            }
        }
        isLoading = false;
    }

    public boolean inMenuFlash = false;

    /**
     * Black borders close in 8 px per paint from all four sides. Once passIndex exceeds half the
     * width, the level advances; with width 240 that happens when passIndex reaches 128, on the
     * 16th paint.
     */
    private final void drawPass(Graphics g) {
        passIndex += 8;
        g.setColor(0);
        g.fillRect(0, 0, width, passIndex);
        g.fillRect(0, height - passIndex, width, height - ( height - passIndex));
        g.fillRect(0, 0, passIndex, height);
        g.fillRect(width - passIndex, 0, passIndex, height);
        if (passIndex > (width >> 1)) {
            Engine.gameLevel++;
            // Collecting all of the level's gold grants an extra life.
            if (engine.goldCount >= engine.totalGoldCount) {
                Engine.roleLife++;
            }
            // The finished level's engine is dropped; GS_LOADING builds the next one.
            engine = null;
            System.gc();
            if (Engine.gameLevel > MAX_LEVEL)  {
                Engine.gameLevel = MAX_LEVEL;
                toPassAllLevel();
            } else {
                setGameState(GS_LOADING);
            }
            // Runs after the clamp, so recordLevel never goes above MAX_LEVEL through this path.
            if (Engine.gameLevel > recordLevel) {
                recordLevel = Engine.gameLevel;
            }
        }

    }

    void drawAbout(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        drawBackground(g);
        script.paint(g);
    }

    /**
     * Only its length is read, as the number of pause entries for wrap-around.
     */
    int[] midIndex = new int[Tools.ID_IMG_PAUSE_MENU.length];
    public Image tipImg;
    public ScriptText script;
    /**
     * Target position stored by toNextPosition and passed to moveRole during GS_MIDDLE.
     */
    private int nextX, nextY;
    SplashEnd splashEnd;
    /**
     * Wipe progress shared by every drawFlash caller; setGameState resets it so each state's wipe
     * starts from 0.
     */
    int flashIndex;
    int difficultyIndex;

    private final void drawMidMenu(Graphics g) {
        // The background band is twice the continue image's height and centred at
        // (height-objHeight)>>1, because shift binds looser than minus.
        int objHeight = Tools.otherImg[Tools.IMG_CONTINUE_GAME].getHeight() << 1;
        Tools.fillMenuBg(g, height - objHeight >> 1);
        Tools.drawOtherCenter(g, Tools.ID_IMG_PAUSE_MENU[menuIndex], width >> 1, height >> 1);
    }

    void checkSound() {
    }

    /**
     * Builds a 3-byte record: [0] the higher of the current level and recordLevel, [1] lives, [2]
     * 1 if sound is on; save() then writes it. Skipped when Engine.checkSlot14() is true.
     */
    void saveReady() {
        if(Engine.checkSlot14())return;
        if (saveData == null) {
            saveData = new byte[3];
        }
        if (Engine.gameLevel > recordLevel) {
            saveData[0] = Engine.gameLevel;
        } else {
            saveData[0] = (byte) recordLevel;
        }
        saveData[1] = Engine.roleLife;
        saveData[2] = (byte) (soundOn ? 1 : 0);
        save();
    }

    /**
     * Uses a fresh 3-byte buffer. The fields are applied only when load() returns true, so without
     * a save the current values stay.
     */
    void loadReady() {
        if(Engine.checkSlot8())return;
        saveData = new byte[3];
        if (load()) {
            recordLevel = saveData[0];
            Engine.roleLife = saveData[1];
            soundOn = saveData[2] == 1;
        }
    }

    /**
     * Sets GS_MID_MENU directly rather than through setGameState, so no entry work such as the
     * music swap runs here; sound is only stopped.
     */
    public void pause() {
        if (iGameState == GS_GAME) {
            menuIndex = 0;
            iGameState = GS_MID_MENU;

        }
        if (soundOn&&sound!=null){
            sound.stop();
        }
    }

    /**
     * Restarts music for states at or above GS_MENU except loading: track 1 in GS_GAME, track 0
     * otherwise. Intro and logo states stay silent.
     */
    public void resume() {
        if (soundOn&&sound!=null&&iGameState!=GS_LOADING&&iGameState>=GS_MENU) {
            if (iGameState==GS_GAME){
                sound.load(1);
            } else{
                sound.load(0);
        }
                sound.start(-1);
        }
    }

    /**
     * Resets the clip to the full screen after clipped drawing.
     */
    public final static void clip(Graphics g) {
        g.setClip(0, 0, MainCanvas.width, MainCanvas.height);
    }

    /**
     * Replaces the whole store. It deletes the store (an exception, such as a missing store, is
     * only printed), recreates it and adds data as its only record. Null data is ignored.
     */
    public static void saveRMS(String rmsName, byte[] data) {
        if (data == null) {
            return;
        }
        //先删除
        try {
            RecordStore.deleteRecordStore(rmsName);
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        System.out.println("Saved length: " + data.length + " Byte");
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(rmsName, true);
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
    }



    /**
     * Reads the newest record. Returns null when the store cannot be opened or read, since
     * exceptions are printed and swallowed.
     */
    public static byte[] loadRMS(String rmsName) {
        byte[] data = null;
        RecordStore rs = null;
        int id;
        try {
            rs = RecordStore.openRecordStore(rmsName, false);
            // the last record added is the one just before the next free id
            id=rs.getNextRecordID() - 1;
            data = rs.getRecord(id);
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return data;
    }
    public boolean isNewGame;


    /**
     * Returns early when Engine.checkSlot8() is true; otherwise super.exit() runs and then the
     * progress is saved.
     */
    public void exit() {
        if(Engine.checkSlot8())return;
        super.exit();
        saveReady();
    }

    ////////////////////////////////////////////////////////////////////////////

    protected void toShowText(String txt, int nextStatus) {
        // Stores the text and the follow-up state, fixes height at 256 and sets isShowKeyPad
        // before entering GS_TEXT, whose layout reads height.
        this.text = txt;
        this.nextStatus = nextStatus;
        System.out.println("change screen height....");
        isShowKeyPad=true;
        height = 256;
        setGameState(GS_TEXT);
    }

    /**
     * Buttons are anchored to the bottom corners; the right one's y uses the left image's height.
     */
    public final static void drawButton(Graphics g, boolean left, boolean right) {
        if (left) {
            Tools.drawOther(g, Tools.IMG_BUTTON_LEFT, 0, MainCanvas.height - Tools.otherImg[Tools.IMG_BUTTON_LEFT].getHeight());
        }
        if (right) {
            Tools.drawOther(g, Tools.IMG_BUTTON_RIGHT, MainCanvas.width - Tools.otherImg[Tools.IMG_BUTTON_RIGHT].getWidth(), MainCanvas.height - Tools.otherImg[Tools.IMG_BUTTON_LEFT].getHeight());
        }
    }
    /**
     * State entered when GS_TEXT or GS_TIP finishes or is skipped.
     */
    public int nextStatus;
    static Image menuBg;
    static Image uiBg;
    private int scrollIndex;
    private String[] textArray;
    private String text;

    /**
     * Loads the tip label once and centres a ScriptText on it, 4 px narrower and 10 px taller than
     * the image, with both scroll arrows off. Does nothing when Engine.checkSlot14() is true.
     */
    public final void toTip(String s) {
        if(Engine.checkSlot14())return;
        if (tipImg == null) {
            tipImg = Tools.createImage("/ui/tipLabel.png");
        }
        int w = tipImg.getWidth() - 4;
        int h = tipImg.getHeight() + 10;
        int x = MainCanvas.width - w >> 1;
        int y = MainCanvas.height - h >> 1;
        script = new ScriptText(s, x, y + 2, w, h, defaultFont);
        script.setDown(false);
        script.setUp(false);
        setGameState(GS_TIP);
    }

    /**
     * Only records the target and sets GS_MIDDLE as nextStatus. The move starts when a later
     * setGameState(nextStatus) runs, for example when a tip closes.
     */
    public void toNextPosition(int x, int y) {
        nextX = x;
        nextY = y;
        middleIndex = 0;
        nextStatus = GS_MIDDLE;
    }

    int middleIndex;
    /**
     * Restores starting lives and creates the ending splash that GS_PASS_ALL_LEVEL paints until it
     * ends.
     */
    public final void toPassAllLevel() {
        Engine.roleLife = Engine.BEGIN_LIFT;
        splashEnd = new SplashEnd();
        setGameState(GS_PASS_ALL_LEVEL);
    }

    /**
     * Draws width/24 vertical strips. When opening, each strip starts 24 px wide and narrows by
     * flashIndex; when closing, each grows from 0 to 24. flashIndex rises 2 per call, so after a
     * reset it returns true on the 14th call, when flashIndex reaches 28.
     */
    private boolean drawFlash(Graphics g, boolean isOpen) {
        int cellW = 24;
        int length = MainCanvas.width / cellW;
        g.setColor(0);
        for (int i = 0; i < length; i++) {
            if (isOpen) {
                int tempW = cellW - flashIndex;
                tempW = Math.max(0, tempW);
                g.fillRect(i * cellW, 0, tempW, MainCanvas.height);
            } else {
                int tempW = flashIndex;
                tempW = Math.min(cellW, tempW);
                g.fillRect(i * cellW, 0, tempW, MainCanvas.height);
            }
        }
        flashIndex += 2;

        return flashIndex>cellW+2;
    }


    /**
     * Entries are centred as one block, the highlighted one in red, and the yellow title is drawn
     * at a quarter of the height.
     */
    private final void drawSelectDifficulty(Graphics g) {
        final int FONT_HEIGHT=defaultFont.getHeight();
        drawBackground(g);
        int startY = (height - Text.DIFFICULTY.length*FONT_HEIGHT) >> 1;
        for (int i = 0; i < Text.DIFFICULTY.length; i++) {
            if (i == difficultyIndex)
            {
                g.setColor(0xFF0000);
            } else
            {
                g.setColor(0xffffff);
            }
            g.drawString(Text.DIFFICULTY[i], width >> 1, startY+FONT_HEIGHT*i, Graphics.TOP | Graphics.HCENTER);
        }
        g.setColor(0xffff00);
        g.drawString(Text.SELECT_DIFFICULTY, width >> 1, (height >> 2), Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * UP/LEFT and DOWN/RIGHT move the highlight and stop at the ends without wrapping. FIRE/SELECT
     * commits the 1-based difficulty and, for a new game, resets the level to 0 and lives before
     * loading. CANCEL also commits the highlighted difficulty before returning to the menu.
     */
    private final void difficultyInput()
    {
        switch (MainCanvas.getGame().inputPressed) {
            case INPUT_UP:
            case INPUT_LEFT:
                difficultyIndex--;
                if (difficultyIndex < 0) {
                    difficultyIndex = 0;
                }
                break;
            case INPUT_DOWN:
            case INPUT_RIGHT:
                difficultyIndex++;
                if (difficultyIndex > Text.DIFFICULTY.length - 1) {
                    difficultyIndex = Text.DIFFICULTY.length - 1;
                }
                break;
                case INPUT_FIRE:
                case INPUT_SELECT:
                    Engine.gameDifficulty = difficultyIndex + 1;
                    if (isNewGame) {
                        Engine.gameLevel = 0;
                        Engine.roleLife = Engine.BEGIN_LIFT;
                    }
                    setGameState(GS_LOADING);
                    break;
            case INPUT_CANCEL:
                    Engine.gameDifficulty = difficultyIndex + 1;
                    setGameState(GS_MENU);
                    break;
        }
    }
    /**
     * Adds one step, capped at 20, and paints synchronously so the bar updates inside the blocking
     * loop in gameLoop.
     */
    public void loadingRepaint() {
        loadingProcess++;
        loadingProcess = Math.min(20, loadingProcess);
        repaint();
        serviceRepaints();
    }
    /**
     * A null label is skipped; labels sit in the bottom corners with a 1 px margin.
     */
    public static final void drawSoftKey(Graphics g, String left,String right) {
        g.setColor(0xFFFFFF);
        if(left!=null)g.drawString(left, 1, height - 1, Graphics.BOTTOM | Graphics.LEFT);
        if(right!=null)g.drawString(right, width - 1, height - 1, Graphics.BOTTOM | Graphics.RIGHT);
    }
    /**
     * Draws image soft keys in the bottom corners; the right one's position uses the left image's
     * width and height.
     */
    public final static void drawImageSoftKey(Graphics g,boolean left,boolean right)
    {
        int LEFT_SOFT=24;
        int RIGHT_SOFT=25;
        if(left) {
            Tools.drawOther(g, LEFT_SOFT, 0, MainCanvas.height - Tools.otherImg[LEFT_SOFT].getHeight());
        }
        if(right) {
            Tools.drawOther(g, RIGHT_SOFT, MainCanvas.width - Tools.otherImg[LEFT_SOFT].getWidth(), MainCanvas.height - Tools.otherImg[LEFT_SOFT].getHeight());
        }

    }
    /**
     * Loads shared images, text and data tables; nDrawPos must be read before getInfo uses it.
     * Saved progress is loaded next, and the soundOn argument is applied afterwards, so it
     * overrides the saved sound flag.
     */
    public void quickEnterGame(boolean soundOn) {
        Tools.loadOtherImage();
        Text.load();
        Data.nDrawPos = Data.read_nDrawPos("/data/nDrawPos.bin");
        Data.npcItem = Data.read_npcItem("/data/npc.bin");
        Data.getnpcItemSize();
        Data.npcFrameLength = Data.getFrameLength();
        Data.info = Data.getInfo(Data.nDrawPos);
        loadReady();

        this.soundOn=soundOn;
    }


    public static boolean isMoto = false;

    public static String CMD_OK = "确定";
    public static String CMD_EXIT = "退出";

    public static String WapUrl = "http://wap.portal.example";

    /**
     * Resets the clip and loads the background once; a failed load is swallowed and leaves Img_BG
     * null. Three lines are drawn around the centre one font height apart, then the caller's
     * colour is restored.
     */
    private final void drawQuiteGMG(Graphics g) {
        g.setClip(0, 0, MainCanvas.width, MainCanvas.height);
        if (Img_BG == null) {
            try {
                Img_BG = Image.createImage("/logo/last.png");
            } catch (IOException e) {}
        }
        g.drawImage(Img_BG, 0, 0, 0);
        int color = g.getColor();
        g.setColor(0xffffff);
        g.drawString("更多精彩游戏", MainCanvas.width >> 1, (MainCanvas.height >> 1) - fontHeight, Graphics.TOP | Graphics.HCENTER);
        g.drawString("尽在游戏频道", MainCanvas.width >> 1, (MainCanvas.height >> 1), Graphics.TOP | Graphics.HCENTER);

        g.drawString("wap.games.example", MainCanvas.width >> 1, (MainCanvas.height >> 1) + fontHeight, Graphics.TOP | Graphics.HCENTER);
        //画软键
        drawSoftKey(g, CMD_OK, CMD_EXIT);

        g.setColor(color);
    }

    Image Img_BG;


    /**
     * Only raises the flag; no request is made here.
     */
    public static void connectWap() {
        isExitConnect = true;
    }

    /**
     * Any exception from the platform request is ignored.
     */
    public static void connect() {
        try {
            GameMIDlet.midlet.platformRequest(WapUrl);
        } catch (Exception ex) {}
    }

    /**
     * Fills a solid colour and draws the frame image at the bottom-left. Transformed copies follow
     * at the top-left, top-right and bottom-right, then both image soft keys.
     */
    public final static void drawBackground(Graphics g) {
        g.setColor(179, 68, 28);
        g.fillRect(0, 0, width, height);
        Image img = Tools.otherImg[Tools.IMG_BACKGROUND_FRAME];
        g.drawImage(img, 0, height, Graphics.BOTTOM | Graphics.LEFT);
        //画四个角
        int x = 0;
        int y = 0 ;
        Tools.drawImage(g, img, x, y, Tools.VERTICAL);

        x = width - img.getWidth() ;
        y = 0;
        Tools.drawImage(g, img, x, y, Tools.TRANS_180);

        x = width - img.getWidth();
        y = height - img.getHeight();
        Tools.drawImage(g, img, x, y, Tools.MIRRO);

        drawImageSoftKey(g,true,true);
    }



}
