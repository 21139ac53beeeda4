/*
 * A menu shown as one frame image holding only the selected entry, with arrow images when entries
 * lie before or after it. The three images are static, shared by every MenuList and loaded by
 * loadImages. init places the menu at menuTop with a Chaser toward the screen bottom; onConfirm
 * retargets it at menuTop.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuList extends Menu
{
  public static Image arrowLeft;
  public static Image arrowRight;
  public static Image frame;
  public int itemHeight = 32;
  public static int menuTop;

  public MenuList()
  {
  }

  public static void loadImages()
  {
    if (arrowLeft == null)
    {
            arrowLeft = Util.loadImage("20");
    }

    if (arrowRight == null)
    {
            arrowRight = Util.loadImage("19");
    }

    if (frame == null)
    {
            frame = Util.loadImage("21");
    }
  }

  public static void unloadImages()
  {
    arrowLeft = null;
    arrowRight = null;
    frame = null;
  }

  public final void init()
  {
    // One and a half times the font's line height, e.g. 12 becomes 18.
    itemHeight = ((Game)Engine.game).scoreText.getLineHeight();
    itemHeight += itemHeight / 2;

    int r = 0;

    for (int i = 0; i < entries.size(); i++)
    {
      DualImageItem item = (DualImageItem)entries.elementAt(i);
      r += Math.max(item.firstImage.height, item.secondImage.height);
    }

    // Average of each entry's taller image height; at least one entry is required since the sum is
    // divided by the count.
    r /= entries.size();

    width = frame.getWidth();
    height = r;
    // Positions are fixed point with 10 fractional bits, so shifting by 9 also halves and centres
    // the frame, e.g. (240 - 200) << 9 = 20480, which is 20 pixels.
    posX = (Engine.screenWidth - frame.getWidth()) << 9;
    posY = menuTop << 10;

    Chaser cursor = new Chaser((Engine.screenWidth - frame.getWidth()) / 2, Engine.screenHeight - frame.getHeight(), 100);
    clearBehavior();
    setBehavior(cursor);

    Engine.game.resetTiming = true;
  }

  public final void setBounds(int itemWidth, int itemHeight)
  {
    width = itemWidth;
    height = itemHeight;
  }

  public final void onConfirm()
  {
    Chaser cursor = new Chaser((Engine.screenWidth - frame.getWidth()) >> 1, menuTop, 100);
    clearBehavior();
    setBehavior(cursor);
  }

  public final boolean isConfirmDone()
  {
    if (actionPending && visible)
    {
      return true;
    }

    return false;
  }

  public final void drawAt(Graphics graphics, int x, int y)
  {
    x += anchorX;
    y += anchorY;

    graphics.drawImage(frame, x, y, 20);

    x += drawOffsetX;
    y += drawOffsetY;

    DualImageItem item = (DualImageItem)entries.elementAt(selectedIndex);

    y += frame.getHeight();
          
    // Entries without sub-options are centred in the frame; option entries start at a scaled x of
    // 270.
    item.paint(graphics, item.items.size() == 0 ? (x - drawOffsetX) + ((width - item.firstImage.width) >> 1) : Util.scaleWidth(270),
    y - itemHeight, true);

    if (selectedIndex != 0)
    {
      graphics.drawImage(arrowLeft, x + (width >> 1), y - itemHeight + 1,
      33);
    }

    if (selectedIndex != entries.size() - 1)
    {
      graphics.drawImage(arrowRight, x + (width >> 1), y - itemHeight + height + 2,
      17);
    }
  }

  public final void release()
  {
    super.release();
  }
}
