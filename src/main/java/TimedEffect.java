/**
 * Waits until tryStart accepts it, then runs for durationTicks and passes its target sprite to the
 * next effect in a chain. update polls tryStart at most once per game frame, using
 * Engine.game.frameCount, and after starting adds each delta to elapsedTicks. release walks the
 * whole chain.
 */
public abstract class TimedEffect extends Engine
{
    public TimedEffect nextEffect;
    public Sprite2 target;
    public int durationTicks;
    public int offsetX;
    public int offsetY;
    public long lastTick;
    public boolean started;
    public int elapsedTicks;
    private boolean done;
    
    public TimedEffect() {
        this.lastTick = -1L;
        this.started = false;
        this.done = false;
    }
    
    public final void release() {
        if (this.nextEffect != null) {
            this.nextEffect.release();
            this.nextEffect = null;
        }
        this.target = null;
    }
    
    public final void resetDone() {
        this.done = false;
    }
    
    public final void setOffset(final int offsetX, final int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    public abstract boolean tryStart(final int delta);
    
    public final boolean update(final int delta) {
        this.done = false;
        if (this.started) {
            this.elapsedTicks += delta;
            // From the first call that reaches durationTicks, every later call returns true and
            // repeats setBehavior with nextEffect.
            if (this.elapsedTicks >= this.durationTicks) {
                this.done = true;
                if (this.nextEffect != null) {
                    this.target.setBehavior(this.nextEffect);
                }
            }
        }
        else if (this.lastTick != Engine.game.frameCount) {
            this.lastTick = Engine.game.frameCount;
            if (this.tryStart(delta)) {
                this.started = true;
                this.elapsedTicks = 0;
            }
        }
        return this.done;
    }
}
