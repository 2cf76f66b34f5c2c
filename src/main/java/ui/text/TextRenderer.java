package ui.text;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font text renderer.
 * <p>
 * Glyphs are cut out of a single font image by clipping the graphics context
 * to the glyph rectangle and drawing the whole image shifted by the glyph origin.
 * <p>
 * Rendering pipeline: encode (char to byte) → wrap (line breaking) → drawLines (glyph blit).
 */
public class TextRenderer {

    /**
     * Bitmap font image containing all glyphs. Glyph positions are defined
     * by {@link #originX} and {@link #originY} coordinate arrays.
     * @see #drawString
     * @see #drawLines
     */
    private Image fontImage;

    /**
     * Character map — ordered list of all characters in the font image.
     * Index in this array corresponds to glyph index.
     * @see #encode
     */
    private byte[] charMap;
    
    /**
     * Character widths — width in pixels of each glyph.
     * @see #charWidth
     * @see #drawString
     */
    private byte[] charWidths;

    /**
     * Character heights — height in pixels of each glyph.
     * @see #drawString
     */
    private byte[] charHeights;
    
    /**
     * Glyph origin X — pixel offset within the font image for each glyph's left edge.
     * @see #drawString
     * @see #drawLines
     */
    int[] originX;

    /**
     * Glyph origin Y — pixel offset within the font image for each glyph's top edge.
     * @see #drawString
     * @see #drawLines
     */
    int[] originY;

    /**
     * Line height — pixel height of one text line.
     * @see #getLineHeight
     */
    private byte lineHeight;

    /**
     * Extra spacing between characters in horizontal text, in pixels.
     */
    private byte charSpacing;

    /**
     * Extra gap between wrapped lines, in pixels.
     * @see #setLineGap
     * @see #drawLines
     */
    private byte lineGap;

    /**
     * Character range start indices into {@link #charMap}. Four slots:
     * <ul>
     *   <li>[0]: Uppercase A-Z start, found by scanning charMap</li>
     *   <li>[1]: Lowercase a-z start, found by scanning charMap</li>
     *   <li>[2]: Digits 0-9 start, found by scanning charMap</li>
     *   <li>[3]: Symbols start index, given to the constructor</li>
     * </ul>
     * A value of -1 means the range was not found.
     * @see #glyphIndex
     */
    private byte[] rangeStarts = {-1, -1, -1, -1};

    /**
     * The font clip's starting X coordinate.
     * @see #setClip
     * @see #drawString
     */
    int clipX;

    /**
     * The font clip's starting Y coordinate.
     * @see #setClip
     * @see #drawString
     */
    int clipY;

    /**
     * The font clip's width.
     * @see #setClip
     * @see #drawString
     */
    int clipWidth;

    /**
     * The font clip's height.
     * @see #setClip
     * @see #drawString
     */
    int clipHeight;
    
    /**
     * Viewport screen width — used to reset the clip rect after text rendering.
     * After {@link #drawString} and {@link #drawLines} finish drawing,
     * the clip is restored to {@code (0, 0, areaWidth, areaHeight)}.
     * @see #drawString
     * @see #drawLines
     */
    int areaWidth;

    /**
     * Viewport screen height — used to reset the clip rect after text rendering.
     * After {@link #drawString} and {@link #drawLines} finish drawing,
     * the clip is restored to {@code (0, 0, areaWidth, areaHeight)}.
     * @see #drawString
     * @see #drawLines
     */
    int areaHeight;

    /** Index into {@link #rangeStarts} for uppercase A-Z characters. */
    static final int UPPER_INDEX = 0;

    /** Index into {@link #rangeStarts} for lowercase a-z characters. */
    static final int LOWER_INDEX = 1;

    /** Index into {@link #rangeStarts} for digits 0-9. */
    static final int DIGIT_INDEX = 2;

    /** Index into {@link #rangeStarts} for symbol characters (custom range). */
    static final int SYMBOL_INDEX = 3;

    // Alignment bit flags for drawString and drawLines
    /** Center horizontally at the given x position. */
    public static final int ALIGN_HCENTER = 1;

    /** Use the x position directly without centering or right-adjust (drawLines). */
    public static final int ALIGN_FIXED_X = 4;

    /** Right-align at the given x position. */
    public static final int ALIGN_RIGHT = 8;

    /** Center vertically at the given y position. */
    public static final int ALIGN_VCENTER = 2;

    /** Align to top: the y position is used as given. */
    public static final int ALIGN_TOP = 16;

    /** Align to bottom. */
    public static final int ALIGN_BOTTOM = 32;

    /** Same value as {@link #ALIGN_FIXED_X}. */
    static final int FLAG_FIXED_X = ALIGN_FIXED_X;

    // Special encoded characters used in wrapped text
    /** Space character (4px advance). */
    static final int GLYPH_SPACE = 125;

    /** Forced break character ({@code ^}). */
    static final int GLYPH_BREAK = 126;

    /** Reserved encoded value 127. */
    static final int GLYPH_NONE = 127;

    /**
     * Constructs a new renderer from provided font metadata.
     * <p>
     * Setup sequence:
     * <ol>
     *   <li>Store glyph metadata arrays</li>
     *   <li>Initialize {@link #rangeStarts} by scanning {@code charMap} for the
     *       first 'A', 'a' and '0', and store the given symbol start index</li>
     *   <li>Load font image from resource path</li>
     * </ol>
     *
     * @param imagePath  resource path for font image PNG
     * @param lineHeight line height in pixels
     * @param lineGap    gap between wrapped lines
     * @param charMap    character map (char list)
     * @param charWidths character widths
     * @param charHeights character heights
     * @param originX    glyph origin X coordinates in font image
     * @param originY    glyph origin Y coordinates in font image
     * @param rangeStart starting index of symbol range in charMap
     * @param charSpacing extra spacing between characters
     * @param areaWidth  viewport screen width for clip reset
     * @param areaHeight viewport screen height for clip reset
     */
    public TextRenderer(String imagePath, byte lineHeight, byte lineGap,
            byte[] charMap, byte[] charWidths, byte[] charHeights,
            int[] originX, int[] originY, byte rangeStart, byte charSpacing,
            int areaWidth, int areaHeight) {
        this.charMap = charMap;
        this.lineHeight = lineHeight;
        this.lineGap = lineGap;
        this.charWidths = charWidths;
        this.charHeights = charHeights;
        this.originX = originX;
        this.originY = originY;
        this.charSpacing = charSpacing;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        // Only the symbol start comes from the caller; the other three are found by the scan
        // below.
        this.rangeStarts[SYMBOL_INDEX] = rangeStart;

        // Find where the A-Z, a-z and 0-9 runs start in charMap,
        // skipping over each run once found.
        for (byte b = 0; b < charMap.length; b++) {
            if (this.charMap[b] == 65 /* 'A' */) {
                this.rangeStarts[UPPER_INDEX] = b;
                // Adding 25 plus the loop increment skips the 26 letters, which assumes A to Z are
                // contiguous in charMap.
                b = (byte)(b + 25); // skip A-Z range
            } else if (this.charMap[b] == 97 /* 'a' */) {
                this.rangeStarts[LOWER_INDEX] = b;
                b = (byte)(b + 25); // skip a-z range
            } else if (this.charMap[b] == 48 /* '0' */) {
                this.rangeStarts[DIGIT_INDEX] = b;
                // Adding 9 plus the increment skips ten digits, assuming 0 to 9 are contiguous.
                b = (byte)(b + 9); // skip 0-9 range
            }
        }

        // Load font image
        try {
            // If loading fails, fontImage stays null and later drawImage calls fail.
            fontImage = Image.createImage(imagePath);
        } catch (Exception ex) {
            System.out.println("Can't create font image");
        }
    }

    /**
     * Draws a single-line text string at the given position using alignment flags.
     * <p>
     * For each character, the glyph index is looked up, the clip is narrowed to
     * the glyph rectangle and the font image is drawn shifted by the glyph origin.
     * Characters without a glyph advance by 4 pixels.
     *
     * @param g     graphics context
     * @param text  text to draw
     * @param x     pixel X position (affected by alignment)
     * @param y     pixel Y position
     * @param flags alignment flags (ALIGN_HCENTER, ALIGN_RIGHT, ALIGN_VCENTER, ALIGN_BOTTOM)
     * @param useClip if true, glyphs are clipped to the full area instead of the clip set by {@link #setClip}
     * @see #stringWidth
     * @see #charWidth
     */
    public void drawString(Graphics g, String text, int x, int y, int flags, boolean useClip) {
        // Calculate total string width for alignment
        int totalWidth = stringWidth(text);

        // Apply horizontal alignment
        if ((flags & ALIGN_HCENTER) == ALIGN_HCENTER) {
            // For example, a 30px string at x=100 starts drawing at x=85.
            x -= totalWidth / 2;
        } else if ((flags & ALIGN_RIGHT) == ALIGN_RIGHT) {
            x -= totalWidth;
        }

        // Apply vertical alignment
        if ((flags & ALIGN_VCENTER) == ALIGN_VCENTER) {
            // Integer halving: a line height of 9 shifts up by 4.
            y -= lineHeight / 2;
        } else if ((flags & ALIGN_BOTTOM) == ALIGN_BOTTOM) {
            y -= lineHeight;
        }

        // Draw each character
        int drawX = x;
        for (int i = 0; i < text.length(); i++) {
            int charIdx = glyphIndex(text.charAt(i));
            if (charIdx != -1) {
                // The clip is reset for every glyph because clipRect only narrows it; without the
                // reset each glyph would be clipped to the previous one.
                if (!useClip) {
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                } else {
                    g.setClip(0, 0, areaWidth, areaHeight);
                }
                g.clipRect(drawX, y, charWidths[charIdx], charHeights[charIdx]);
                // Anchor 20 is TOP|LEFT; shifting by the glyph origin puts that glyph's cell at
                // drawX,y inside the clip.
                g.drawImage(fontImage, drawX - originX[charIdx], y - originY[charIdx], 20);
                drawX += charWidths[charIdx] + charSpacing;
            } else {
                // This 4px advance matches charWidth, so alignment from stringWidth stays
                // consistent with drawing.
                drawX += 4;
            }
        }

        // Reset clip
        g.setClip(0, 0, areaWidth, areaHeight);
    }

    /**
     * Returns the glyph index for a given character within the font's character map.
     * <p>
     * Uses {@link #rangeStarts} to map char ranges:
     * uppercase A-Z, lowercase a-z, digits 0-9, and symbol characters.
     * Returns -1 if the char is not found in the font.
     *
     * @param c character to look up
     * @return glyph index in charMap, or -1 if not found
     * @see #drawString
     * @see #encode
     */
    private int glyphIndex(char c) {
        // Try uppercase A-Z
        if (c >= 'A' && c <= 'Z') {
            // If charMap lacks 'A', the start stays -1 and the letter has no glyph.
            return rangeStarts[UPPER_INDEX] < 0 ? -1 : rangeStarts[UPPER_INDEX] + (c - 'A');
        }
        // Try lowercase a-z
        if (c >= 'a' && c <= 'z') {
            return rangeStarts[LOWER_INDEX] < 0 ? -1 : rangeStarts[LOWER_INDEX] + (c - 'a');
        }
        // Try digits 0-9
        if (c >= '0' && c <= '9') {
            return rangeStarts[DIGIT_INDEX] < 0 ? -1 : rangeStarts[DIGIT_INDEX] + (c - '0');
        }
        // Search charMap linearly from the symbol range start
        if (rangeStarts[SYMBOL_INDEX] >= 0 && rangeStarts[SYMBOL_INDEX] < charMap.length) {
            int symStart = rangeStarts[SYMBOL_INDEX];
            int i = symStart;
            // The char is compared after narrowing to a byte, so only the low 8 bits are matched.
            while (i < charMap.length && charMap[i] != (byte)c) {
                i++;
            }
            if (i < charMap.length) return i;
        }
        return -1;
    }

    /**
     * Returns the font line height.
     *
     * @return pixel height of the font's line height
     */
    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * Sets the clipping rectangle applied during text rendering.
     *
     * @param x  clip left
     * @param y  clip top
     * @param w  clip width
     * @param h  clip height
     * @see #drawString
     */
    public void setClip(int x, int y, int w, int h) {
        this.clipX = x;
        this.clipY = y;
        this.clipWidth = w;
        this.clipHeight = h;
    }

    /**
     * Encodes a string into the internal byte representation used by
     * {@link #wrap} and {@link #drawLines}.
     * <p>
     * Each character is converted to a byte index using {@link #glyphIndex}.
     * Special encoded value 125 is used for spaces, and 126 for forced
     * break markers ({@code '^'}).
     *
     * @param text string to encode
     * @return byte array representing the encoded string
     * @see #wrap
     * @see #drawLines
     */
    public byte[] encode(String text) {
        byte[] encoded = new byte[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char cc;
            // The caret is checked first so it becomes a break marker, never a glyph.
            if ((cc = text.charAt(i)) == '^') {
                encoded[i] = GLYPH_BREAK; // forced break
            } else if ((cc = text.charAt(i)) == ' ') {
                encoded[i] = GLYPH_SPACE; // space (special)
            } else {
                // A missing glyph encodes as -1, which wrap, drawLines and measureRange treat as a
                // 4px gap.
                encoded[i] = (byte)glyphIndex(text.charAt(i));
            }
        }
        return encoded;
    }

    /**
     * Word-wraps an encoded text array into lines that fit within a pixel width.
     * <p>
     * It iterates through the encoded text character by character:
     * <ul>
     *   <li>Space char ({@code 125}) &mdash; marks a word boundary and may start a new line</li>
     *   <li>Break marker char ({@code 126}) &mdash; forces a line break</li>
     *   <li>Glyph chars &mdash; accumulate glyph width plus spacing</li>
     *   <li>Any other value &mdash; advances by 4 pixels</li>
     * </ul>
     * When the line exceeds the width, the current word is carried to a new line;
     * a word wider than the width is broken at the last break position.
     * Returns an int array of line start offsets.
     *
     * @param encoded encoded text byte array
     * @param width   maximum line width in pixels
     * @return array of line start offsets into the encoded array
     * @see #encode
     * @see #drawLines
     */
    public int[] wrap(byte[] encoded, int width) {
        // Stack of line start offsets; the first line starts at 0
        IntStack lineStarts = new IntStack();
        // Offset 0 is always the first line, so the returned array is never empty.
        lineStarts.push(0);

        int lineOverflow = 0;      // set when the current line ran past width
        int afterForcedBreak = 0;  // set right after a '^' break
        int wordStart = 0;         // start position of the current word
        int wordWidth = 0;         // accumulated width of the current word
        int lastBreakPos = -1;     // position of last break opportunity
        int lineWidth = 0;         // accumulated width of the current line

        // Scan each byte in encoded array
        for (int idx = 0; idx < encoded.length; idx++) {
            if (encoded[idx] == GLYPH_SPACE) {
                // A line that overflowed is closed at the word start, unless that word already
                // begins the line.
                if (lineOverflow != 0 && wordStart != lineStarts.peek()) {
                    // Line ran over: the current word starts the next line
                    lineStarts.push(wordStart);
                    // The carried word keeps its width, plus 4 for this space.
                    lineWidth = wordWidth + 4;
                    lastBreakPos = wordStart - 1;
                    wordStart = idx + 1;
                    wordWidth = 0;
                } else if (lineWidth == 0) {
                    wordWidth = 0;
                    lineWidth += 4;
                    lastBreakPos = idx;
                    wordStart = idx + 1;
                    if (!lineStarts.isEmpty() && idx != 0 && encoded[idx - 1] != 125
                            && afterForcedBreak == 0) {
                        lineStarts.push(wordStart);
                        lineWidth = 0;
                    }
                } else if (lineWidth + 4 >= width) {
                    // Space does not fit — break the line after it
                    lineWidth = 0;
                    wordWidth = 0;
                    lastBreakPos = idx;
                    wordStart = idx + 1;
                    lineStarts.push(wordStart);
                } else if (lineWidth + 4 < width) {
                    wordWidth = 0;
                    wordStart = idx + 1;
                    lineWidth += 4;
                }
                lineOverflow = 0;
                afterForcedBreak = 0;

            } else if (encoded[idx] == GLYPH_BREAK) {
                // Forced break ('^') — always breaks the line
                if (lineOverflow != 0) {
                    lineStarts.push(wordStart);
                    lineOverflow = 0;
                }
                // Marks the break so a following leading space does not push another line start.
                afterForcedBreak = 1;
                lineWidth = 0;
                wordWidth = 0;
                lastBreakPos = idx;
                wordStart = idx + 1;
                // The next line begins after the caret, so the caret itself is never drawn as a
                // glyph.
                lineStarts.push(wordStart);

            } else if (encoded[idx] >= 0 && encoded[idx] < charMap.length) {
                // Regular character — add glyph width
                lineWidth += charWidths[encoded[idx]] + charSpacing;
                wordWidth += charWidths[encoded[idx]] + charSpacing;
            } else {
                // Unknown glyph — 4px
                lineWidth += 4;
                wordWidth += 4;
            }

            // Overflow restarts lineWidth at this character's advance, assuming this character
            // opens the next line.
            if (lineWidth > width) {
                // Line width exceeded — restart the line width from this character
                if (encoded[idx] >= 0 && encoded[idx] < charMap.length) {
                    lineWidth = charWidths[encoded[idx]] + charSpacing;
                } else if (encoded[idx] == 125 || encoded[idx] == -1) {
                    lineWidth = 4;
                }
                lastBreakPos = idx - 1;
                // If the word began the line, there is nowhere earlier to break, so the break goes
                // right before this character.
                if (wordStart == lineStarts.peek()) {
                    wordStart = lastBreakPos + 1;
                    lineStarts.push(wordStart);
                    wordWidth = 0;
                }
                lineOverflow = 1;

            } else if (wordWidth > width) {
                // Word itself wider than line — break it at the last break position
                wordStart = lastBreakPos + 1;
                lineStarts.push(wordStart);
                wordWidth = 0;

                for (int j = wordStart; j <= idx; j++) {
                    if (encoded[j] >= 0 && encoded[j] < charMap.length) {
                        wordWidth += charWidths[encoded[j]] + charSpacing;
                    } else if (encoded[j] == 125 || encoded[j] == -1) {
                        wordWidth += 4;
                    }
                }
                lineWidth = wordWidth;
            }
        }

        // Push the pending break if there is more than one line, or if the last word overflowed
        // the first one
        if ((lineStarts.getSize() > 1 || lineOverflow != 0) && lastBreakPos + 1 != lineStarts.peek()) {
            lineStarts.push(lastBreakPos + 1 < wordStart
                ? lastBreakPos + 1 : wordStart);
        }

        // The returned array is the stack's own storage, and later pushes replace it rather than
        // changing this one.
        return lineStarts.getItems();
    }

    /**
     * Draws wrapped text lines at the given position with horizontal and
     * vertical alignment, respecting the line gap parameter.
     * <p>
     * Each glyph is drawn by clipping to its rectangle and drawing the font image
     * shifted by {@link #originX} and {@link #originY}, advancing X by {@link #charWidths}.
     *
     * @param g        graphics context
     * @param encoded  encoded text array (from {@link #encode})
     * @param lines    line start offsets (from {@link #wrap})
     * @param x        pixel X for alignment
     * @param y        pixel Y for alignment
     * @param start    start line index
     * @param end      number of lines to draw
     * @param align    alignment flags (ALIGN_HCENTER, FLAG_FIXED_X, ALIGN_VCENTER, ALIGN_BOTTOM);
     *                 without FLAG_FIXED_X or ALIGN_HCENTER lines are right-aligned
     * @param useClip  if true, glyphs are clipped to the full area instead of the clip set by {@link #setClip}
     * @see #encode
     * @see #wrap
     * @see #setLineGap
     */
    public void drawLines(Graphics g, byte[] encoded, int[] lines, int x, int y,
            int start, int end, int align, boolean useClip) {
        // ALIGN_TOP and no vertical flag both keep y as given.
        int drawY = 0;

        // Apply vertical alignment
        if ((align & ALIGN_VCENTER) == ALIGN_VCENTER) {
            drawY = y - lineHeight / 2;
        } else if ((align & ALIGN_BOTTOM) == ALIGN_BOTTOM) {
            drawY = y - lineHeight;
        } else {
            drawY = y;
        }

        // For each line in range
        for (int lineIdx = start; lineIdx < start + end && lineIdx < lines.length; lineIdx++) {
            // Horizontal alignment
            int drawX;
            // Only FLAG_FIXED_X skips measuring; a plain flag value of 0 right-aligns at x.
            if ((align & FLAG_FIXED_X) == FLAG_FIXED_X) {
                drawX = x;
            } else {
                // The range ends just before the next line start, so a trailing space counts
                // toward alignment width.
                int width = measureRange(encoded, lines[lineIdx],
                    lineIdx < lines.length - 1 ? lines[lineIdx + 1] - 1 : encoded.length - 1);
                if ((align & ALIGN_HCENTER) == ALIGN_HCENTER) {
                    drawX = x - width / 2;
                } else {
                    drawX = x - width;
                }
            }

            // Draw glyphs in this line
            int ps = lines[lineIdx];
            int currentLineEnd = (lineIdx < lines.length - 1)
                ? lines[lineIdx + 1] : encoded.length;

            // Byte 126 matches neither branch, so break markers take no space when drawn.
            for (int si = ps; si < currentLineEnd; si++) {
                if (encoded[si] >= 0 && encoded[si] < charMap.length) {
                    if (!useClip) {
                        g.setClip(clipX, clipY, clipWidth, clipHeight);
                    } else {
                        g.setClip(0, 0, areaWidth, areaHeight);
                    }
                    // Each line's y is the first line's y plus
                    // (lineIdx-start)*(lineHeight+lineGap); with height 10 and gap 2, the third
                    // drawn line is 24px down.
                    g.clipRect(drawX, drawY + (lineIdx - start) * (lineHeight + lineGap), charWidths[encoded[si]], charHeights[encoded[si]]);
                    g.drawImage(fontImage, drawX - originX[encoded[si]], drawY + (lineIdx - start) * (lineHeight + lineGap) - originY[encoded[si]], 20);
                    drawX += charWidths[encoded[si]] + charSpacing;
                } else if (encoded[si] == 125 || encoded[si] == -1) {
                    drawX += 4;
                }
            }
        }

        // Reset clip
        g.setClip(0, 0, areaWidth, areaHeight);
    }

    /**
     * Returns the pixel advance of a single character, including character spacing.
     *
     * @param c character
     * @return width of the glyph in pixels, or 4 if the font has no glyph for it
     */
    public int charWidth(char c) {
        int idx = glyphIndex(c);
        // The 4px fallback matches drawString and the -1 handling in wrap.
        if (idx == -1) return 4; // no glyph: fixed width
        return charWidths[idx] + charSpacing;
    }

    /**
     * Returns the total pixel width of a string rendered with this font.
     *
     * @param text text string to measure
     * @return total pixel width
     */
    public int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(text.charAt(i));
        }
        return width;
    }

    /**
     * Helper: measures the pixel width of a range within an encoded text array,
     * using glyph advance widths. Used internally for horizontal alignment
     * before drawing.
     *
     * @param encoded encoded text array
     * @param start   start position
     * @param end     end position (inclusive)
     * @return pixel width of the range
     */
    private int measureRange(byte[] encoded, int start, int end) {
        int width = 0;
        // The end index is inclusive, so callers pass the next line start minus one.
        for (int i = start; i <= end; i++) {
            if (encoded[i] >= 0 && encoded[i] < charMap.length) {
                width += charWidths[encoded[i]] + charSpacing;
            } else if (encoded[i] == 125 || encoded[i] == -1) {
                width += 4;
            }
        }
        return width;
    }

    /**
     * Sets extra gap between wrapped lines in pixels.
     *
     * @param gap extra line spacing in pixels
     */
    public void setLineGap(byte gap) {
        lineGap = gap;
    }
}
