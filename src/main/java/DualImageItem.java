/*
 * Holds two alternative base images and a list of item sprites with one selected entry. paint
 * draws the base image picked by its flag, then the selected item to its right, centred vertically
 * against the taller base image. setState passes one state value to every sprite. dispose releases
 * them all and drops the references, so paint and setState must run before it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DualImageItem extends Engine
{
    public Vector         items;
    public int            selectedIndex;
    public Sprite2        firstImage;
    public Sprite2        secondImage;
    public boolean        visible   = true;
    public boolean        enabled   = true;
    public int            command       = -1;
    public int            action        = -1;
    public Menu           submenu       = null;
    public Screen         scene         = null;
    public GameScreen2    listener      = null;

    public DualImageItem(Sprite2 first, Sprite2 second)
    {
        this.firstImage = first;
        this.secondImage = second;
        this.items = new Vector();
        // Callers must keep selectedIndex below the item count, because paint reads that element
        // directly whenever the list is non-empty.
        this.selectedIndex = 0;
    }

    public final void addItem(Sprite2 item)
    {
        this.items.addElement(item);
    }

    public final void dispose()
    {
        if (this.firstImage != null)
        {
            this.firstImage.release();
            this.firstImage = null;
        }

        if (this.secondImage != null)
        {
            this.secondImage.release();
            this.secondImage = null;
        }

        for (int index = 0; index < this.items.size(); ++index)
        {
            ((Sprite2)this.items.elementAt(index)).release();
        }

        this.items.removeAllElements();
        this.items = null;
    }

    public final void paint(Graphics graphics, int x, int y, boolean useFirst)
    {
        // Taking the larger of both sizes keeps the item at the same spot whichever base image is
        // drawn.
        int maxWidth = Math.max(this.firstImage.width, this.secondImage.width);
        int maxHeight = Math.max(this.firstImage.height, this.secondImage.height);
        (useFirst ? this.firstImage : this.secondImage).drawAt(graphics, x, y);

        if (this.items.size() > 0)
        {
            Sprite2 item;
            (item = (Sprite2)this.items.elementAt(this.selectedIndex)).drawAt(graphics,
                    x + maxWidth + 4, y + (maxHeight - item.height) / 2);
        }
    }

    public final void setState(int state)
    {
        this.firstImage.updateSprite(state);
        this.secondImage.updateSprite(state);

        for (int index = this.items.size() - 1; index >= 0; --index)
        {
            ((Sprite2)this.items.elementAt(index)).updateSprite(state);
        }
    }
}
