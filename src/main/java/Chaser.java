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

   public boolean tryStart(int delta) {
      int speed = this.speed;
      int x = target.posX;
      int y = target.posY;
      long dx = offsetX - x;
      long dy = offsetY - y;
      // Manhattan distance, step clamped so the target is not overshot
      long distance = Math.abs(dx) + Math.abs(dy);
      // From a gap of 3 by 4 pixels (3072, 4096), speed 100 over 16 ticks moves 1600 units, split
      // into steps of 685 and 914.
      long deltaD = Math.min(speed * delta, distance);
      if (distance != 0L) {
         dx = dx * deltaD / distance;
         dy = dy * deltaD / distance;
      }

      // The check uses the distance measured before this step, so the snap comes on a later call,
      // once the sprite is within 3 pixels.
      if (distance < (arriveRadius << 10)) {
         target.posX = offsetX;
         target.posY = offsetY;
         return true;
      } else {
         Sprite2 sprite = target;
         sprite.posX = (int)((long)sprite.posX + dx);
         sprite = target;
         sprite.posY = (int)((long)sprite.posY + dy);
         return false;
      }
   }
}
