/*
 * Draws one page of paged text inside a box with a vertical colour gradient and a border. The
 * pager supplies the pages and the line height. layoutPage picks a page and resizes the box to fit
 * that page's lines.
 */
import javax.microedition.lcdui.Graphics;

public final class TextView extends TextPager {
   public int startColor;
   public int endColor;
   public int borderColor;
   public int paddingY;
   public int paddingX;

   public TextView(String s, Font2 f, int width, int startColor, int endColor, int borderColor) {
      this(s, f, width, -1, startColor, endColor, borderColor);
   }

   private TextView(String s, Font2 f, int width, int height, int startColor, int endColor, int borderColor) {
      // The pager gets the height minus 6, for 3 pixels of padding above and below; -1 is passed
      // through unchanged, as the public constructor always does, and the box then fits the
      // pager's tallest page plus that padding.
      super(s, f, width, height == -1 ? -1 : height - 6, 3);
      this.height = height == -1 ? this.height + 6 : height;
      this.width = width;
      this.paddingX = 3;
      this.paddingY = 3;
      this.startColor = startColor;
      this.endColor = endColor;
      this.borderColor = borderColor;
   }

   public void setColors(int[] colors) {
      startColor = colors[0];
      endColor = colors[1];
      borderColor = colors[2];
   }

   public void drawAt(Graphics g, int x, int y) {
      int x1 = x + anchorX;
      int y1 = y + anchorY;
      ItemSegment p = pages[pageIndex];
      int lines = p.count;
      int w = width;
      int h = height;
      // gradient step per line in 10-bit fixed point
      int growth = 1048576 / h;
      int grad = 0;
      if (startColor == endColor) {
         g.setColor(startColor);
         g.fillRect(x1, y1, w - 1, h);
      } else {
         for (int j = 0; j < h; ++j) {
            int c = Util.blend(startColor, endColor, grad >> 10);
            g.setColor(c);
            g.drawLine(x1, y1 + j, x1 + w - 1, y1 + j);
            grad += growth;
         }
      }

      g.setColor(borderColor);
      g.drawRect(x1, y1, w, h);

      for (int i = 0; i < lines; ++i) {
         int py = i * lineHeight;
         font.drawString(g, p.items[i].text, p.items[i].offset + x1 + paddingX, py + y1 + paddingY);
      }

   }

   /**
    * Returns true when the page does not exist. Otherwise the height becomes lines times line
    * height plus 6, and the anchor is reapplied for that height.
    */
   public boolean layoutPage(int page) {
      if (page >= pageCount) {
         return true;
      } else {
         pageIndex = page;
         ItemSegment p = pages[pageIndex];
         height = p.count * lineHeight + 6;
         setAnchor(anchorFlags);
         return false;
      }
   }
}
