import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/** Started as users start it, the publisher's splash check refuses and the MIDlet ends there. */
class StartTest {

    @Test
    void theSplashCheckRefusesAndNoGameIsMade() {
        List<String> errors = new ArrayList<>();
        Message.addListener((level, title, text, throwable) -> errors.add(title + ": " + text));

        Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});

        assertNull(GameMIDlet.game);
        assertTrue(errors.stream().anyMatch(e -> e.contains("Unable to start MIDlet")), errors.toString());
    }
}
