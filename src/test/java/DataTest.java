import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the levels rest on: Data's readers, the joined gold stages, the tiles' attributes, difficulty. */
class DataTest extends Harness {

    /**
     * Indexes shared by the cell table and Data.allImage: a cell's row and its cut image sit at
     * the same index.
     */
    static final int ROLE_BODY = 3, SHOT = 35, SHOT_UPRIGHT = 36;

    @BeforeAll
    static void begin() throws Exception {
        startAtMenu();
    }

    @Test
    void readersTakeTheTablesMapsAndFrames() {
        short[][] cells = Data.read_nDrawPos("/data/nDrawPos.bin");
        assertArrayEquals(new short[] {0, 0, 0, 16, 16, 0, 0}, cells[0], "a tile: image, rectangle, flag, attribute");
        assertArrayEquals(new short[] {4, 0, 0, 12, 6, 1}, cells[SHOT_UPRIGHT], "a part turned a quarter");
        // getInfo gives one attribute per cell; only the first four are compared.
        assertArrayEquals(new int[] {0, 15, 16, -1}, java.util.Arrays.copyOf(Data.getInfo(cells), 4));

        // Maps index as [layer][row][column]; -1 is an empty cell.
        short[][][] map = Data.read("/data/1.map");
        assertEquals(3, map.length);
        assertEquals(42, map[0].length);
        assertEquals(72, map[0][0].length);
        assertEquals(0, map[0][19][0], "ground under the role's start");
        assertEquals(-1, map[1][19][0]);

        short[][][][] npc = Data.read_npcItem("/data/npc.bin");
        assertEquals(75, npc.length);
        // Parts index as [kind][action][frame][part], each row starting with its cell's index.
        assertArrayEquals(new short[] {ROLE_BODY, 0, -7, 4, 22, -10}, npc[1][3][1], "the role's blow: body and blade");
        assertEquals(2, Data.getFrameLength()[1][3]);

        String[][] images = Data.getV600Res("/level.txt");
        assertEquals(9, images.length);
        assertArrayEquals(new String[] {"1", "3", "4"}, images[0]);
    }

    @Test
    void frameBoxesHoldTheirPartsAndCellsAreCutTurned() {
        // getnpcItemSize fills the static npcItemSize0 and returns nothing, so it runs before the
        // reads.
        Data.getnpcItemSize();
        // Two boxes of x, y, width, height: the second, 44 wide from x -10, reaches 34 px in front
        // where the first stops at 10.
        assertArrayEquals(new short[] {-10, -22, 20, 30, -10, -22, 44, 30}, Data.npcItemSize0[1][3],
                "the blow's frame reaches in front");
        assertArrayEquals(new short[] {-3, -12, 6, 12, -3, -12, 6, 12}, Data.npcItemSize0[19][0], "upright: 6x12");

        // Released first so that only the cells of image "4" are cut; ROLE_BODY's stays null.
        Data.releaseAll();
        Data.initImg("4");
        assertEquals(12, Data.allImage[SHOT].getWidth());
        // The 12x6 cell comes out 6 wide and 12 high: the quarter turn its flag asks for.
        assertEquals(6, Data.allImage[SHOT_UPRIGHT].getWidth());
        assertEquals(12, Data.allImage[SHOT_UPRIGHT].getHeight());
        assertNull(Data.allImage[ROLE_BODY], "its image not loaded");
    }

    @Test
    void buildItemsStandOnTheirCellsBottomCentre() {
        short[][] layer = {{-1, 5, 9}, {7, -1, 5}};
        // Listed values become {value, x, y} in row order, with x = column * 16 + 8 and y = (row +
        // 1) * 16: the 7 at row 1, column 0 gives 8, 32. The unlisted 9 is dropped.
        short[][] items = Data.getBuildItem(layer, new int[] {5, 7});
        assertArrayEquals(new short[][] {{5, 24, 16}, {7, 8, 32}, {5, 40, 32}}, items);
    }

    @Test
    void goldStagesJoinBelowTheirLevels() {
        short[][][] lower = Data.read("/data/9.map");
        Engine engine = new Engine();
        short[][][] joined = engine.connectStage(1, 9);
        // The lower map starts 42 rows * 16 = 672 px down, so its row 10 is joined row 52.
        assertEquals(42 * 16, engine.upMapDataHeight);
        assertEquals(42 + 16, joined[0].length);
        assertEquals(72, joined[0][0].length, "the wider map's width");
        assertEquals(lower[0][10][5], joined[0][52][5]);
        assertEquals(lower[2][9][35], joined[2][51][35], "the exit door");
        assertEquals(-1, joined[0][52][50], "beyond the narrower map");

        joined = engine.connectStage(5, 8);
        assertEquals(30 + 16, joined[0].length);
        assertEquals(0, joined[0][45][0], "ground where the role arrives");
    }

    @Test
    void tilesDecideWhereTheRoleWalksFallsClimbsAndDies() {
        play(0, Engine.EASY);
        Role role = role();
        // Pixel coordinates: (8, 184) lies in column 0, row 11.
        assertFalse(role.canRun(8, 11 * 16 + 8), "ground");
        assertFalse(role.canFall(8, 11 * 16 + 8));
        assertFalse(role.canUp(8, 11 * 16 + 8));
        assertTrue(role.canRun(8, 2 * 16), "air");
        assertTrue(role.canFall(8, 2 * 16));
        assertFalse(role.canClimb(8, 2 * 16));
        int ladderX = 17 * 16 + 8;
        assertTrue(role.canClimb(ladderX, 5 * 16), "ladder");
        assertTrue(role.canRun(ladderX, 5 * 16));
        assertTrue(role.canFall(ladderX, 5 * 16));
        assertFalse(role.canDead(ladderX, 5 * 16));

        play(2, Engine.EASY);
        assertTrue(role().canDead(10 * 16 + 8, 7 * 16), "spikes");
        assertFalse(role().canFall(10 * 16 + 8, 7 * 16));
    }

    @Test
    void difficultySetsTheDamageTakenAndDealt() {
        Engine engine = play(4, Engine.HARD);
        assertEquals(100, role().hp);
        // At HARD no grace frames follow a hit.
        assertEquals(0, Role.INJURE_DELAY_FRAME);
        walkTo(175);
        // Up to 40 frames for the walker's first blow.
        for (int i = 0; i < 40 && role().hp == 100; i++) {
            frame();
        }
        assertEquals(100 - 5 * Engine.HARD, role().hp);

        frames(3);
        Enemy walker = enemy(10);
        int hp = walker.hp;
        press(role().x > walker.x ? LEFT : RIGHT);
        press(FIRE);
        frames(2);
        // Integer division: 30 / HARD.
        assertEquals(hp - 30 / Engine.HARD, walker.hp, "the blow: 30/d");
    }
}
