public final class BitModel extends Engine
{
  public int result;
  public int mid;
  public int moveShift;            // MoveShift
  public int prob;                 // Probability
  public int range;                // Range
  public int high;                 // High
  public int low;                  // Low
  public int code;
  public long modulus;

  public BitModel(int moveShift)
  {
    this(moveShift, 0, 2048);
  }

  private BitModel(int moveShift, int low, int high)
  {
    this.modulus = 0x80000L;

    this.moveShift = moveShift;
    this.low = low;
    this.high = high;
    this.range = high - low + 1;
  }

  public final int nextValue(int index)
  {
    this.code = (int) ( (long) this.code % this.modulus);

    this.prob = FixedMath.wave(this.code >> 10);

    this.mid = (this.prob + 2048) / 2;
    this.result = this.low + ( (this.mid * this.range) >> 11);
    
    this.result = Math.min(this.result, this.high);

    this.code += index * this.moveShift;

    return this.result;
  }
}
