/**
 * Oscillates between low and high: each nextValue samples FixedMath.wave at the current phase,
 * scales the sample into the range, clamps it to high, then advances the phase by delta times
 * speed.
 */
public final class BitModel extends Engine
{
  public int result;
  public int mid;
  public int speed;
  public int wave;
  public int range;
  public int high;
  public int low;
  public int phase;
  public long modulus;

  public BitModel(int speed)
  {
    this(speed, 0, 2048);
  }

  private BitModel(int speed, int low, int high)
  {
    this.modulus = 0x80000L;

    this.speed = speed;
    this.low = low;
    this.high = high;
    this.range = high - low + 1;
  }

  public final int nextValue(int delta)
  {
    // Keeps a non-negative phase within 0..524287, so phase >> 10 indexes 0..511.
    this.phase = (int) ( (long) this.phase % this.modulus);

    this.wave = FixedMath.wave(this.phase >> 10);

    this.mid = (this.wave + 2048) / 2;
    this.result = this.low + ( (this.mid * this.range) >> 11);
    
    this.result = Math.min(this.result, this.high);

    this.phase += delta * this.speed;

    return this.result;
  }
}
