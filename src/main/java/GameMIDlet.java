/*
 * Connects the MIDlet lifecycle to one shared Game canvas kept in static fields. The first
 * startApp hands control to a new Engine thread, and later calls go through startOnce, which
 * builds, initialises and shows the Game at most once while isLanchApp is true. pauseApp forwards
 * to the canvas pause, and destroyApp asks the game to exit.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet extends MIDlet
{

    //游戏是否已经启动
    private boolean isLanchApp;

    public GameMIDlet()
    {
    }

    protected void pauseApp()
    {
        if(game != null)
            ((MainCanvas)game).hideNotify();
    }

    protected void startApp()
        throws MIDletStateChangeException
    {
        // Only the first call starts the Engine thread; any later startApp, such as a resume after
        // pauseApp, goes to startOnce instead.
        if(startAppCount == 0)
        {
            (new Engine(this)).startThread();
            startAppCount++;
        } else
        {
            startOnce();
        }
    }

    protected void destroyApp(boolean flag)
        throws MIDletStateChangeException
    {
        if(game != null)
            game.exit();
    }

    public final void start()
    {
        // Needs initMidlet to have run first, because Display.getDisplay reads the static midlet
        // field.
        if(game == null)
        {
            game = new Game();
            game.init();
            Display.getDisplay(midlet).setCurrent(game);
        }
    }

    public void initMidlet()
    {
        isLanchApp = false;
        midlet = this;
    }

    public void startOnce()
        throws MIDletStateChangeException
    {
        if(isLanchApp)
        {
            return;
        } else
        {
            start();
            isLanchApp = true;
            return;
        }
    }

    public void _a_a()
    {
        initMidlet();
    }

    public void _b_b()
            throws MIDletStateChangeException
    {

        startOnce();
    }

    protected static GameMIDlet midlet;  //游戏MIDLET，用于程序的暂停和开始
    protected static Game game = null;  //游戏对象
    public static int startAppCount = 0;  //startApp 调用次数

}
