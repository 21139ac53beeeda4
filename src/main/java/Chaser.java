/**
 * Moves the target sprite toward a fixed point at a set speed, in 10-bit fixed point. tryStart
 * returns true once the sprite has snapped onto the point.
 */
public final class Chaser extends TimedEffect {
   public int arriveRadius = 3;
   public int speed = 100;

   public Chaser(int tx, int ty, int speed) {
      setOffset(tx << 10, ty << 10);
      this.speed = speed;
   }

   public boolean tryStart(int startTime) {
      int speed = this.speed;
      int x = target.fixedX;
      int y = target.fixedY;
      long dx = offsetX - x;
      long dy = offsetY - y;
      // Manhattan distance, step clamped so the target is not overshot
      long distance = Math.abs(dx) + Math.abs(dy);
      // From a gap of 3 by 4 pixels (3072, 4096), speed 100 over 16 ticks moves 1600 units, split
      // into steps of 685 and 914.
      long deltaD = Math.min(speed * startTime, distance);
      if (distance != 0L) {
         dx = dx * deltaD / distance;
         dy = dy * deltaD / distance;
      }

      // The check uses the distance measured before this step, so the snap comes on a later call,
      // once the sprite is within 3 pixels.
      if (distance < (arriveRadius << 10)) {
         target.fixedX = offsetX;
         target.fixedY = offsetY;
         return true;
      } else {
         Sprite2 sprite = target;
         sprite.fixedX = (int)((long)sprite.fixedX + dx);
         sprite = target;
         sprite.fixedY = (int)((long)sprite.fixedY + dy);
         return false;
      }
   }
}
