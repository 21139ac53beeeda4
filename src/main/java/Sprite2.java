/*
 * Image sprite whose position is stored in fixed point with 10 fractional bits, and whose anchor
 * is turned into pixel offsets from the image size. draw converts the position back to pixels,
 * applies the anchor offsets and paints the image top-left. An optional TimedEffect behaviour is
 * started by setBehavior; after that, each updateSprite sets visible from the behaviour's update
 * result before calling the onUpdate hook.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite2 extends Engine
{
    public Image image;
    public int frameX;
    public int frameY;
    public int width;
    public int height;
    public int anchorX;
    public int anchorY;
    public int anchorFlags;
    public int posX;
    public int posY;
    public boolean visible;
    public TimedEffect behavior;
    public int drawOffsetX;
    public int drawOffsetY;

    public Sprite2()
    {
        behavior = null;
        load((Image)null);
    }

    public Sprite2(String imageName)
    {
        behavior = null;
        load(Util.loadImage(imageName));
    }

    /**
     * Sets the position before the anchor, so the image's centre lands on the screen centre.
     */
    public final void centre()
    {
        setPositionPixels(Engine.screenWidth / 2, Engine.screenHeight / 2);
        setAnchor(3);
    }

    public void release()
    {
        image = null;
        clearBehavior();
        behavior = null;
    }

    public final void clearBehavior()
    {
        if(behavior != null)
        {
            behavior.release();
            behavior = null;
        }
    }

    /**
     * Replaces any current behaviour, then links the new one back to this sprite. attachBehavior
     * hides the sprite until the behaviour's updates report it visible.
     */
    public final void setBehavior(TimedEffect newBehavior)
    {
        if(behavior != null)
        {
            behavior.release();
            behavior = null;
        }
        behavior = newBehavior;
        behavior.target = this;
        attachBehavior();
    }

    public void drawAt(Graphics graphics, int screenPixelX, int screenPixelY)
    {
        int drawX = anchorX + screenPixelX;
        int drawY = anchorY + screenPixelY;
        // Anchor 20 is TOP|LEFT, so the computed offsets place the image's top-left corner.
        graphics.drawImage(image, drawX + drawOffsetX, drawY + drawOffsetY, 20);
    }

    public void draw(Graphics graphics)
    {
        // Shifts fixed point back to pixels; 102400 / 1024 gives 100.
        drawAt(graphics, posX / 1024, posY / 1024);
    }

    public final void attachBehavior()
    {
        behavior.resetDone();
        visible = false;
        behavior.tryStart(1);
    }

    public final void setAnchor(int anchor)
    {
        anchorFlags = anchor;
        // The offsets use image size, so they must be recomputed after the image changes. If no
        // horizontal or no vertical bit is set, that offset stays at the sentinel. For example,
        // width 40 with flags 3 gives anchorX -20.
        anchorX = -2000000000;
        anchorY = -2000000000;
        if((anchorFlags & 8) > 0)
            anchorX = -width;
        else
        if((anchorFlags & 4) > 0)
            anchorX = 0;
        else
        if((anchorFlags & 1) > 0)
            anchorX = -(width >> 1);
        if((anchorFlags & 0x10) > 0)
            anchorY = 0;
        else
        if((anchorFlags & 0x20) > 0)
            anchorY = -height;
        else
        if((anchorFlags & 2) > 0)
            anchorY = -(height >> 1);
    }

    public final void setPosition(int x, int y)
    {
        setPositionPixels(Util.scaleWidth(x), Util.scaleHeight(y));
    }

    // Positions are kept in fixed point with 10 fractional bits
    public final void setPositionPixels(int screenPixelX, int screenPixelY)
    {
        posX = screenPixelX << 10;
        posY = screenPixelY << 10;
    }

    public final boolean updateSprite(int deltaTime)
    {
        if(behavior != null)
            visible = behavior.update(deltaTime);
        return onUpdate(deltaTime);
    }

    /**
     * Subclass hook; its result becomes updateSprite's return value.
     */
    public boolean onUpdate(int deltaTime)
    {
        return false;
    }

    private void load(Image image)
    {
        width = 0;
        height = 0;
        this.image = image;
        if(this.image != null)
        {
            width = this.image.getWidth();
            height = this.image.getHeight();
        }
        frameX = 0;
        frameY = 0;
        // 20 is TOP|LEFT, which matches the zero offsets set below.
        anchorFlags = 20;
        anchorX = 0;
        anchorY = 0;
        posX = 0;
        posY = 0;
        visible = true;
    }
}
