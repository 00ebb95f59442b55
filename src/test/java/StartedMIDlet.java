import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Test harness: the game's MIDlet, started where the publisher's splash hands over (Engine.runShutdown).
 */
public class StartedMIDlet extends GameMIDlet {

    protected void startApp() throws MIDletStateChangeException {
        _a_a();
        _b_b();
    }
}
