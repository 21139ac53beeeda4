/*
 * Base for screens: subclasses supply init, tick, paint and update, while this class keeps a
 * background colour and centred image, drawn by paintBackground only when needsRedraw is set, plus
 * a star-then-hash confirm in pollFire.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Screen extends Engine
{
  public boolean needsRedraw;
  public boolean active;
  public boolean paused;
  public boolean held = false;
  public Screen parent;
  public Image background;
  public int bgColor;
  public long timestamp;

  public Screen()
  {
    this.active = false;
    this.paused = false;
    this.parent = null;
    this.needsRedraw = false;
  }

  public abstract void update() throws Exception;
  public abstract void tick(int delta) throws Exception;
  public abstract void paint(Graphics g) throws Exception;
  public abstract void init() throws Exception;

  public void onResume() throws Exception
  {
  }

  /**
   * Star arms the screen; while armed each hash press returns true, and another star disarms it.
   * Each key flag is cleared when consumed, so one press counts once.
   */
  public final boolean pollFire()
  {
    if (this.held)
    {
      if (Engine.game.starHeld)
      {
            this.held = false;
            Engine.game.starHeld = false;
      }

      if (Engine.game.hashHeld)
      {
            Engine.game.hashHeld = false;
            return true;
      }
    }
    else if (Engine.game.starHeld)
    {
      this.held = true;
      Engine.game.starHeld = false;
    }

    return false;
  }

  public final void clearBackground()
  {
    this.background = null;
    // Requests collection right after dropping the image, so its memory can be reclaimed before a
    // replacement loads.
    System.gc();
  }

  public final void setBackground(Image background)
  {
    clearBackground();
    this.needsRedraw = true;
    this.background = background;
  }

  public static void applyClip(Graphics graphics)
  {
    graphics.setClip(0, 0, Engine.game.screenWidth, Engine.game.screenHeight);
  }

  public final void reset()
  {
    this.background = null;
    this.active = false;
  }

  public final void paintBackground(Graphics graphics)
  {
    // This class never clears needsRedraw, so once set the background is repainted on every call.
    if (this.needsRedraw)
    {
      applyClip(graphics);
      graphics.setColor(this.bgColor);

      graphics.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);

      if (this.background != null)
      {
            // Centres the image, e.g. 200 wide on a 240 screen gives x 20.
            int x = (Engine.screenWidth - this.background.getWidth()) / 2;
            int y = (Engine.screenHeight - this.background.getHeight()) / 2;
            graphics.drawImage(this.background, x, y, 20);
      }
    }
  }
}
