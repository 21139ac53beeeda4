/*
 * Draws text one character at a time: drawString asks the subclass to paint each char and then
 * moves x right by that char's charWidth. stringWidth sums the same widths, so the aligned and
 * centred variants place text exactly where drawString will paint it. colour starts as white and
 * is only stored here, for subclasses to use.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Font2 extends Engine
{
    public int colour;
    public int spacing;

    public Font2()
    {
        colour = Util.WHITE;
        spacing = -1;
    }

    public abstract int charWidth(char c);

    public abstract void drawChar(Graphics graphics, char c, int x, int y);

    public void drawString(Graphics graphics, String text, int x, int y)
    {
        int currentX = x;
        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            drawChar(graphics, c, currentX, y);
            currentX += charWidth(c);
        }

    }

    public abstract int getLineHeight();

    public final void drawStringAligned(Graphics graphics, String text, int anchorX, int anchorY, int anchorFlags)
    {
        // Bits follow the MIDP Graphics anchor values: 8 RIGHT, 4 LEFT, 1 HCENTER, 0x10 TOP, 0x20
        // BOTTOM, 2 VCENTER. For example, width 40 with anchorX 100 and RIGHT gives drawX 60.
        int textWidth = stringWidth(text);
        int drawX = -1000000000;
        int drawY = -1000000000;
        if((anchorFlags & 8) > 0)
            drawX = anchorX - textWidth;
        else
        if((anchorFlags & 4) > 0)
            drawX = anchorX;
        else
        if((anchorFlags & 1) > 0)
            drawX = anchorX - textWidth / 2;
        if((anchorFlags & 0x10) > 0)
            drawY = anchorY;
        else
        if((anchorFlags & 0x20) > 0)
            drawY = anchorY - getLineHeight();
        else
        if((anchorFlags & 2) > 0)
            drawY = anchorY - getLineHeight() / 2;
        // A coordinate still at the sentinel means no horizontal or no vertical bit was set, so
        // nothing is drawn.
        if(drawX != -1000000000 && drawY != -1000000000)
            drawString(graphics, text, drawX, drawY);
    }

    public final void drawStringCentered(Graphics graphics, String text, int y)
    {
        // A 40-pixel string on a 176-pixel screen starts at x 68.
        int x = (Engine.screenWidth - stringWidth(text)) / 2;
        drawString(graphics, text, x, y);
    }

    public void setColour(int colour)
    {
        this.colour = colour;
    }

    public final void setColourRgb(int red, int green, int blue)
    {
        setColour(Util.rgb(red, green, blue));
    }

    public int stringWidth(String s)
    {
        int width = 0;
        for(int i = 0; i < s.length(); i++)
            width += charWidth(s.charAt(i));

        return width;
    }
}
