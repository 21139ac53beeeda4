/*
 * A multi-tap text field drawn on a filled, bordered box with the text inset.
 */
import javax.microedition.lcdui.Graphics;

public final class FramedText extends MultiTapTextField {
   public int fillColor;
   public int borderColor;

   public FramedText(Font2 font, Font2 style, int width, int fillColor, int borderColor, int cursorColor, int blinkColor, int maxLength) {
      super(font, style, width, cursorColor, blinkColor, maxLength);
      this.fillColor = fillColor;
      this.borderColor = borderColor;
      // 3 pixels of padding on each side, matching the x + 3, y + 3 offset in drawAt.
      height += 6;
      this.width += 6;
   }

   public void drawAt(Graphics g, int x, int y) {
      x += anchorX;
      y += anchorY;
      g.setColor(fillColor);
      g.fillRect(x, y, width, height);
      g.setColor(borderColor);
      g.drawRect(x, y, width, height);
      super.drawAt(g, x + 3, y + 3);
   }
}
