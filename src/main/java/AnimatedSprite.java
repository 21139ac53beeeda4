/*
 * Frame-list sprite built over the first image set of a sprite sheet. The constructor copies the
 * sheet's frame size, grid and per-image offsets, then fills the inherited frame list from a named
 * animation or from the grid. Frame list entries are image indices, so drawFrame turns a list
 * position into an image plus its draw offset. release drops the images, and clears the sheet only
 * when this sprite created it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite extends AnimationSprite {
    public Image[] frameImages;
    public int[] offsetX;
    public int[] offsetY;
    /**
     * True only when the string constructor built the sheet; a sheet passed in by the caller is
     * left intact on release.
     */
    public boolean ownsSheet = false;

    public AnimatedSprite(String resourceKey) {
        this(new Sprite(resourceKey), null);
        this.ownsSheet = true;
    }

    public AnimatedSprite(Sprite sheet) {
        this(sheet, null);
    }

    private AnimatedSprite(Sprite sheet, String animationName) {
        this.animationIndex = -1;
        this.animationData = sheet;
        this.width = sheet.frameWidth;
        this.height = sheet.frameHeight;
        this.gridColumns = sheet.columns;
        this.gridRows = sheet.rows;

        // Only parts[0] is used. The offset arrays are shared with the sheet, while the image
        // references are copied into a new array.
        ImageSet imageSet = sheet.parts[0];
        this.offsetX = imageSet.offsetX;
        this.offsetY = imageSet.offsetY;
        Image[] imgs = imageSet.frames;
        this.frameImages = new Image[imgs.length];
        for (int i = 0; i < this.frameImages.length; i++) {
            this.frameImages[i] = imgs[i];
        }

        if (animationName != null) {
            setAnimationByName(animationName);
        } else {
            buildGridFrames();
        }
        // The frame list must be non-empty by this point, because position 0 is looked up in it.
        setFrameIndex(0);
    }

    /**
     * Row-major grid index: column 2, row 1 in a 4-column grid gives alias 6.
     */
    public final void addFrame(int col, int row) {
        addFrameIndex(col + row * gridColumns);
    }

    public final void addFrameIndex(int alias) {
        this.frames.addElement(new Integer(alias));
        this.frameTotal = this.frames.size();
    }

    public final void release() {
        super.release();
        if (this.ownsSheet) {
            this.animationData.clear();
            this.animationData = null;
        }
        for (int i = 0; i < this.frameImages.length; i++) {
            this.frameImages[i] = null;
        }
        this.offsetX = null;
        this.offsetY = null;
        this.frameImages = null;
    }

    public final void drawFrame(Graphics g, int x, int y, int frame) {
        int xx = x + anchorX;
        int yy = y + anchorY;
        // frame is a position in the frame list; the stored Integer is the index into both the
        // image array and the offset arrays.
        Integer frameIndex = (Integer) this.frames.elementAt(frame);
        int i = frameIndex;
        this.image = this.frameImages[i];
        this.drawOffsetX = this.offsetX[i];
        this.drawOffsetY = this.offsetY[i];
        // Anchor 20 is Graphics.TOP|LEFT, so the per-frame offset shifts the image's top-left
        // corner.
        g.drawImage(this.image, xx + this.drawOffsetX, yy + this.drawOffsetY, 20);
    }

    public final void setFrameIndex(int frame) {
        super.setFrameIndex(frame);
        Integer frameAlias = (Integer) this.frames.elementAt(frame);
        int i = frameAlias;
    }
}
