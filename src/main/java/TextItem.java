/*
 * Displays one string in a given Font2, sizing itself at construction to the string's width and
 * the font's line height, and drawing at the given point with the inherited anchor flags.
 */
import javax.microedition.lcdui.Graphics;

public final class TextItem extends Sprite2 {

    public Font2 font;

    public String text;

    public TextItem(final Font2 font, final String text) {
        setup(font, text);
    }

    public final void drawAt(final Graphics graphics, final int xMin,
            final int yMin) {
        font.drawStringAligned(graphics, text, xMin, yMin, anchorFlags);
    }

    private void setup(final Font2 font, final String string) {
        this.font = font;
        this.text = string;
        width = font.stringWidth(string);
        height = font.getLineHeight();
    }
}
