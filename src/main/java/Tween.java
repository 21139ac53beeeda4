/**
 * Moves a point through up to 16 key positions in 10-bit fixed point. addKey records the keys, and
 * the first key also places the point. startKey aims at one key, and update then steps toward it,
 * clamps on arrival and waits out that key's hold time. After the hold, update either jumps to the
 * key's next index or finishes when next names the key itself. seekKey jumps to a key without
 * animating.
 */
public final class Tween {
   public static int fixedOne = 1024;
   public int curX;
   public int curY;
   public int targetX;
   public int targetY;
   public int stepX;
   public int stepY;
   public int holdLeft;
   public int nextKey;
   public int keyIndex;
   public int keyCount;
   public int[] keyX = new int[16];
   public int[] keyY = new int[16];
   public int[] keySpeed = new int[16];
   public int[] keyHold = new int[16];
   public int[] keyNext = new int[16];
   public int fixX;
   public int fixY;
   public boolean finished;

   public Tween() {
      reset();
   }

   public void reset() {
      finished = true;
      curX = curY = 0;
      stepX = stepY = 0;
      fixX = fixY = 0;
      keyIndex = -1;
      keyCount = 0;
   }

   private void setPosition(int x, int y) {
      fixX = x << 10;
      fixY = y << 10;
      curX = x;
      curY = y;
   }

   public void addKey(int x, int y) {
      addKey(x, y, 512);
   }

   public void addKey(int x, int y, int speed) {
      addKey(x, y, speed, 0);
   }

   public void addKey(int x, int y, int speed, int hold) {
      // By default next is the key's own index, so the tween finishes after this key's hold.
      addKey(x, y, speed, hold, keyCount);
   }

   public void addKey(int x, int y, int speed, int hold, int next) {
      if (keyCount == 0) {
         setPosition(x, y);
      }

      keyX[keyCount] = x;
      keyY[keyCount] = y;
      keySpeed[keyCount] = speed;
      keyHold[keyCount] = hold;
      keyNext[keyCount] = next;
      ++keyCount;
   }

   public void seekKey(int key) {
      finished = true;
      keyIndex = key;
      setPosition(keyX[key], keyY[key]);
   }

   public void startKey(int key) {
      keyIndex = key;
      beginSegment(keyX[key], keyY[key], keySpeed[key], keyHold[key], keyNext[key]);
   }

   private void beginSegment(int targetX, int targetY, int speed, int hold, int next) {
      finished = false;
      this.targetX = targetX;
      this.targetY = targetY;
      // per-tick step in 10-bit fixed point
      int dx = targetX - curX << 10;
      int dy = targetY - curY << 10;
      // speed is the number of time units a segment takes: going from 0 to 100 with speed 512
      // gives a step of 200, or about 0.2 pixels per unit.
      stepX = dx / speed;
      stepY = dy / speed;
      stepX = stepX * fixedOne >> 10;
      stepY = stepY * fixedOne >> 10;
      // A move too short for any step snaps straight to the target, so update arrives at once.
      if (stepX == 0 && stepY == 0) {
         fixX = this.targetX << 10;
         fixY = this.targetY << 10;
      }

      holdLeft = hold;
      nextKey = next;
   }

   public boolean update(int dt) {
      if (finished) {
         return true;
      } else {
         fixX += dt * stepX;
         fixY += dt * stepY;
         curX = fixX >> 10;
         curY = fixY >> 10;
         // A crossing is clamped to the exact target, so arrival can be tested with equality.
         if (stepX > 0 ? curX >= targetX : curX <= targetX) {
            fixX = targetX << 10;
         }

         if (stepY > 0 ? curY >= targetY : curY <= targetY) {
            fixY = targetY << 10;
         }

         curX = fixX >> 10;
         curY = fixY >> 10;
         if (curX == targetX && curY == targetY) {
            // Hold time runs down only while the point sits on the target. The call that ends the
            // tween still returns false.
            int holdNew = holdLeft - dt;
            if (holdNew < 0) {
               if (nextKey == keyIndex) {
                  finished = true;
               } else {
                  startKey(nextKey);
               }
            } else {
               holdLeft = holdNew;
            }
         }

         return false;
      }
   }
}
