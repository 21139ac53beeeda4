/*
 * Plays a frame animation from a sprite sheet cut into equal cells, each frame being a (column,
 * row) cell in the frames list. Frames come from explicit cells, flat cell indices, the whole
 * grid, or a named entry of an ItemTable that supplies cell indices, speed and loop start.
 * onUpdate turns elapsed time into frame steps and reports the end or a wrap. drawFrame shows the
 * current cell by clipping to it and shifting the sheet beneath.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class AnimationSprite extends Sprite2
{
    public static int UNIT_SCALE;
    public int animationIndex;
    public int frameSpeed;
    public int frameIndex;
    public int frameTotal;
    public boolean finished;
    public int elapsedTicks;
    public int loopStart;
    public Vector frames;
    public boolean looping;
    public int gridColumns;
    public int gridRows;
    public ItemTable animationData;
    
    public AnimationSprite() {
        this.animationIndex = 0;
        this.frameSpeed = 0;
        this.frameIndex = 0;
        this.finished = false;
        this.elapsedTicks = 0;
        this.loopStart = 0;
        this.frames = new Vector();
        this.gridColumns = 0;
        this.gridRows = 0;
    }
    
    public void release() {
        super.release();
        this.frames.removeAllElements();
        this.frames = null;
    }
    
    public void addFrame(final int column, final int row) {
        this.frames.addElement(new Point(column, row));
        this.frameTotal = this.frames.size();
    }
    
    /**
     * Converts a row-major index to a cell: with gridColumns 4, index 9 gives column 1, row 2.
     * gridColumns must be above zero.
     */
    public void addFrameIndex(final int cellIndex) {
        final int column = cellIndex % this.gridColumns;
        this.frames.addElement(new Point(column, cellIndex / this.gridColumns));
        this.frameTotal = this.frames.size();
    }
    
    public final void clearFrames() {
        this.finished = false;
        this.frames.removeAllElements();
        this.frameTotal = 0;
    }
    
    public final void buildGridFrames() {
        this.clearFrames();
        for (int row = 0; row < this.gridRows; ++row) {
            for (int column = 0; column < this.gridColumns; ++column) {
                this.addFrame(column, row);
            }
        }
    }
    
    public final void draw(final Graphics graphics) {
        this.drawAt(graphics, this.posX / 1024, this.posY / 1024);
    }
    
    public final void drawAt(final Graphics graphics, final int x, final int y) {
        this.drawFrame(graphics, x, y, this.frameIndex);
    }
    
    /**
     * The clip is one cell at the anchored position, and the sheet is drawn shifted by that cell's
     * pixel offset so only the cell shows. Anchor 20 is TOP|LEFT.
     */
    public void drawFrame(final Graphics graphics, final int x, final int y, final int frame) {
        final int clipX = x + this.anchorX;
        final int clipY = y + this.anchorY;
        final int drawX = clipX;
        final int drawY = clipY;
        final Point point;
        this.frameX = (point = (Point)this.frames.elementAt(frame)).x * this.width;
        this.frameY = point.y * this.height;
        Engine.game.pushClip(graphics, clipX, clipY, this.width, this.height);
        graphics.drawImage(super.image, drawX - this.frameX, drawY - this.frameY, 20);
        Engine.game.popClip(graphics);
    }
    
    public final void reset() {
        this.frameIndex = 0;
        this.finished = false;
    }
    
    public final void setSpeed(final int speed) {
        // With UNIT_SCALE at 1024 the value passes through unchanged: 100 * 1024 >> 10 = 100. A
        // speed of zero or less freezes onUpdate.
        this.frameSpeed = speed * AnimationSprite.UNIT_SCALE >> 10;
    }
    
    public void setFrameIndex(final int frameIndex) {
        this.frameIndex = frameIndex;
    }
    
    /**
     * Frames must be added first. A start at or past frameTotal leaves the animation playing once.
     */
    public final void setLoopFrom(final int loopStart) {
        this.looping = false;
        if (loopStart >= this.frameTotal) {
            return;
        }
        this.looping = true;
        this.loopStart = loopStart;
    }
    
    public final boolean onUpdate(final int delta) {
        this.elapsedTicks += delta;
        if (this.frameSpeed > 0) {
            int steps = 0;
            // Only time strictly beyond a period counts: frameSpeed 100 and 250 accumulated ticks
            // give two steps and keep 50.
            while (this.elapsedTicks > this.frameSpeed) {
                ++steps;
                this.elapsedTicks -= this.frameSpeed;
            }
            int next;
            // Past the end, a looping animation wraps into its loop section: with 6 frames,
            // loopStart 2, index 5 and 3 steps, next is 8 and the new index is 2 + (8 - 6) % 4 =
            // 4, and true is returned. Otherwise it holds the last frame and stays finished until
            // reset.
            if ((next = this.frameIndex + steps) >= this.frameTotal) {
                if (this.looping) {
                    this.setFrameIndex(this.loopStart + (next - this.frameTotal) % (this.frameTotal - this.loopStart));
                    return true;
                }
                next = this.frameTotal - 1;
                this.finished = true;
            }
            this.setFrameIndex(next);
        }
        return this.finished;
    }
    
    /**
     * Asking for the current index returns at once without reloading. Speed and loop start are set
     * after the frames because setLoopFrom checks against the new frameTotal.
     */
    public final void setAnimation(final int animationIndex) {
        if (animationIndex == this.animationIndex) {
            return;
        }
        this.animationIndex = animationIndex;
        this.clearFrames();
        for (int i = 0; i < this.animationData.itemLists[animationIndex].size(); ++i) {
            this.addFrameIndex((Integer)this.animationData.itemLists[animationIndex].elementAt(i));
        }
        this.setSpeed(this.animationData.itemValues[animationIndex]);
        this.setLoopFrom(this.animationData.itemFlags[animationIndex]);
        this.setFrameIndex(0);
        this.elapsedTicks = 0;
    }
    
    /**
     * The first exact name match wins. An unknown name throws and keeps the old animation.
     */
    public final void setAnimationByName(final String name) {
        for (int i = 0; i < this.animationData.itemCount; ++i) {
            if (this.animationData.itemNames[i].equals(name)) {
                this.setAnimation(i);
                return;
            }
        }
        throw new RuntimeException(new StringBuffer().append("Animation not found -").append(name).toString());
    }
    
    static {
        AnimationSprite.UNIT_SCALE = 1024;
    }
}
