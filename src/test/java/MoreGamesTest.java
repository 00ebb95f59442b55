import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** "More games" saves, ends the game's loop, asks the phone for the portal and ends the MIDlet. */
class MoreGamesTest extends Harness {

    @Test
    void moreGamesSavesOpensThePortalAndEnds() throws Exception {
        startAtMenu();
        // CopyOnWriteArrayList: adds made on the listener's thread are seen by the test's thread.
        List<String> messages = new CopyOnWriteArrayList<>();
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        Game.recordLevel = 4;
        choose(3);
        assertTrue(Game.isExitConnect);
        assertFalse(game.isRunning);
        // Saved before the loop ends: level 4, the lives, and sound off as 0.
        assertArrayEquals(new byte[] {4, 2, 0}, RecordStore.openRecordStore("Game0xFF05F0", false).getRecord(1));

        game.run(); // the canvas's thread, its loop over
        // Waits up to 1 s, 50 polls of 20 ms, for the portal request's message.
        for (int i = 0; i < 50 && messages.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(messages.stream().anyMatch(m -> m.endsWith(Game.WapUrl)), messages.toString());
        assertNull(MIDletBridge.getMIDletContext(GameMIDlet.midlet), "the MIDlet ended");
    }
}
