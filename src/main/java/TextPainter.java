/*
 * Draws characters and strings in the small plain system font and the current colour, shifting
 * each draw down by yOffset. Width and height queries go to the same font, so layout measured here
 * matches what is drawn.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Standard text renderer using the built-in small MIDP system font.
 * Supports a configurable vertical offset and colour.
 */
public final class TextPainter extends Font2
{
    public int yOffset = 0;
    public Font font = null;

    public TextPainter()
    {
                this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
                this.setColour(Util.WHITE);
    }

    public final int charWidth(char ch)
    {
                return this.font.charWidth(ch);
    }

    public final void drawChar(Graphics graphics, char ch, int x,
            int y)
    {
                graphics.setFont(this.font);
                graphics.setColor(this.colour);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y give the glyph's top-left corner
        // before the offset is added.
        graphics.drawChar(ch, x, y + this.yOffset, 20);
    }

    public final void drawString(Graphics graphics, String text, int x,
            int y)
    {
                graphics.setFont(this.font);
                graphics.setColor(this.colour);
        graphics.drawString(text, x, y + this.yOffset, 20);
    }

    public final int getLineHeight()
    {
                return this.font.getHeight();
    }

    public final int stringWidth(String text)
    {
                return this.font.stringWidth(text);
    }
}
