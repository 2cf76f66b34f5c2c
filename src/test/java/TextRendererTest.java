import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 14: the bitmap text renderer on a font sheet of the test's own, laid out as PageManager lays
 * out its fonts: one row of glyph cells, each cell one pixel past the last glyph's width, and each
 * glyph here one flat colour, so a pixel tells which glyph was drawn there.
 */
public class TextRendererTest {
	static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, BLACK = 0;
	static Object font;
	Image image;
	Graphics g;

	@BeforeClass
	public static void start() throws Exception {
		Handset.start();
		// A glyph's index is its place in this string: A 0, b 26 + 10 + 1 = 37, '1' 27, '.' 62.
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz.!";
		byte[] charMap = chars.getBytes("US-ASCII");
		byte[] widths = new byte[charMap.length];
		byte[] heights = new byte[charMap.length];
		int[] originX = new int[charMap.length];
		for (int i = 0; i < charMap.length; i++) {
			// '.' and '!' are 1 pixel wide, the rest 3; each origin is one pixel past the glyph
			// before, so A sits at 0 and B at 4.
			widths[i] = (byte) (charMap[i] == '.' || charMap[i] == '!' ? 1 : 3);
			heights[i] = 4;
			if (i > 0)
				originX[i] = originX[i - 1] + widths[i - 1] + 1;
		}
		// A red, B green, a blue, b yellow, the rest grey; line height 6, line gap 2, symbols from
		// index 62, 1 pixel between glyphs, a 64x32 area
		font = Handset.type("ui.text.TextRenderer").getConstructors()[0].newInstance("/font.png", (byte) 6, (byte) 2,
				charMap, widths, heights, originX, new int[charMap.length], (byte) 62, (byte) 1, 64, 32);
	}

	@Before
	public void blank() {
		image = Image.createImage(64, 32);
		g = image.getGraphics();
		g.setColor(BLACK);
		g.fillRect(0, 0, 64, 32);
	}

	int pixel(int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is masked off so the colours compare as plain RGB.
		return rgb[0] & 0xFFFFFF;
	}

	/** The colours at the left edge of the first two glyph cells from x, and the pixel before. */
	void glyphsAt(int x, int y, int first, int second) {
		assertEquals("before the text", BLACK, pixel(x - 1, y));
		assertEquals(first, pixel(x, y));
		// The last column and row of a 3 by 4 glyph.
		assertEquals(first, pixel(x + 2, y + 3));
		// The 1-pixel spacing; the next cell starts at x + 4.
		assertEquals("glyph spacing", BLACK, pixel(x + 3, y));
		assertEquals(second, pixel(x + 4, y));
	}

	byte[] encode(String text) throws Exception {
		return (byte[]) Handset.call(font, "encode", text);
	}

	int[] wrap(String text, int width) throws Exception {
		return (int[]) Handset.call(font, "wrap", encode(text), width);
	}

	@Test
	public void encodeMarksSpacesBreaksAndMissingGlyphs() throws Exception {
		// A space encodes as 125, the caret break as 126, and a character missing from the map as
		// -1.
		assertArrayEquals(new byte[] { 0, 37, 125, 126, 62, 27, -1 }, encode("Ab ^.1?"));
	}

	@Test
	public void wrapBreaksAtSpacesThatOverflowAtCaretsAndInsideOverlongWords() throws Exception {
		// each glyph and each space is 4 pixels
		assertArrayEquals("fits", new int[] { 0 }, wrap("AB ab", 24));
		assertArrayEquals("the second word goes to the next line", new int[] { 0, 3 }, wrap("AB ab", 12));
		assertArrayEquals("forced", new int[] { 0, 3 }, wrap("AB^ab", 40));
		assertArrayEquals("a word wider than the line", new int[] { 0, 3, 6 }, wrap("AAAAAAAA", 12));
		// "A " takes 8 pixels and "abc" 12 more, past 12, so the second line starts at index 2.
		assertArrayEquals("the last word overflows the first line", new int[] { 0, 2 }, wrap("A abc", 12));
	}

	@Test
	public void theLineStackGivesBackEachPushedValueLastFirst() throws Exception {
		Object stack = Handset.make("ui.text.IntStack");
		Handset.call(stack, "push", 0);
		Handset.call(stack, "push", 5);
		assertEquals(5, Handset.call(stack, "pop"));
		assertEquals(0, Handset.call(stack, "pop"));
		// -1 marks an empty stack.
		assertEquals("empty", -1, Handset.call(stack, "pop"));
	}

	@Test
	public void drawStringPlacesTheTextByItsAlignment() throws Exception {
		// flags, then where the first glyph lands for text drawn at (20, 10)
		int[][] placed = { { Graphics.TOP | Graphics.LEFT, 20, 10 }, { Graphics.TOP | Graphics.HCENTER, 16, 10 },
				{ Graphics.TOP | Graphics.RIGHT, 12, 10 }, { Graphics.VCENTER | Graphics.LEFT, 20, 7 } };
		for (int[] p : placed) {
			blank();
			Handset.call(font, "drawString", g, "Aa", 20, 10, p[0], true);
			glyphsAt(p[1], p[2], RED, BLUE);
		}
		blank();
		// BOTTOM lifts the text by the line height of 6, to y 4; A is at 20, the missing glyph
		// takes 24 to 27, and a starts at 28.
		Handset.call(font, "drawString", g, "A?a", 20, 10, Graphics.BOTTOM | Graphics.LEFT, true);
		assertEquals(RED, pixel(20, 4));
		assertEquals("a missing glyph advances 4", BLUE, pixel(28, 4));
	}

	@Test
	public void drawLinesPlacesEachLineByTheAlignmentAndTheLineGap() throws Exception {
		byte[] text = encode("AB ab^a");
		int[] lines = (int[]) Handset.call(font, "wrap", text, 40);
		assertArrayEquals(new int[] { 0, 6 }, lines);
		// 4 is Graphics.LEFT.
		Handset.call(font, "drawLines", g, text, lines, 10, 2, 0, 2, 4, true);
		glyphsAt(10, 2, RED, GREEN);
		assertEquals("second line 6 + 2 pixels down", BLUE, pixel(10, 10));
		blank();
		Handset.call(font, "drawLines", g, text, lines, 40, 2, 0, 2, Graphics.HCENTER, true);
		// x 40 is the centre: the 20-pixel line starts at 40 - 10 = 30, and the 4-pixel 'a' at 38.
		assertEquals("first line, 20 wide with its break, centred", RED, pixel(30, 2));
		assertEquals("second line, 4 wide, centred", BLUE, pixel(38, 10));
		blank();
		Handset.call(font, "drawLines", g, text, lines, 40, 2, 1, 1, 0, true);
		assertEquals("without a flag, right-aligned from line 1 on", BLUE, pixel(36, 2));
		assertEquals(BLACK, pixel(36, 10));
	}
}
