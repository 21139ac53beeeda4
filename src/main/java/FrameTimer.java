/**
 * Counts elapsed time against a limit. advance returns true on overrun; a repeating timer counts a
 * lap and carries the overflow, while a one-shot timer parks just past the limit, so it stays
 * expired.
 */
public final class FrameTimer extends Engine {
   public static int scale = 1024;
   public int limit;
   public int elapsed;
   public int repeats;
   public boolean repeating = true;

   public FrameTimer(int t) {
      setLimit(t);
      reset();
   }

   public FrameTimer() {
      reset();
   }

   public void setLimit(int t) {
      // The limit is scaled in 10-bit fixed point: with scale 1024, t stays t, and 512 would halve
      // it.
      limit = t * scale >> 10;
      reset();
   }

   public boolean isExpired() {
      return elapsed > limit;
   }

   public int getElapsed(boolean reverse) {
      return reverse ? limit - elapsed : elapsed;
   }

   public void reset() {
      elapsed = 0;
      repeats = 0;
   }

   public boolean advance(int dt) {
      elapsed += dt;
      if (elapsed > limit) {
         if (repeating) {
            ++repeats;
            elapsed -= limit;
         } else {
            elapsed = limit + 1;
         }

         return true;
      } else {
         return false;
      }
   }
}
