/*
 * Fixed-point helpers.
 */
public final class FixedMath {
   /**
    * A sine wave whose full turn is 512 steps, scaled to -2048..2048.
    */
   public static int wave(int step) {
      return (int)Math.round(Math.sin(step * Math.PI / 256) * 2048);
   }
}
