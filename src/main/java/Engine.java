/*
 * Base class for engine objects. The first construction seeds the shared Random, and every
 * construction copies the screen size and audio from the static game, so game must be set first.
 */
import java.util.Random;

public abstract class Engine extends Util {
   public static GameMidlet game;
   public static ResourceCache audio;
   public static int screenWidth;
   public static int screenHeight;

   public Engine() {
      if (random == null) {
         random = new Random();
         random.setSeed(System.currentTimeMillis());
      }

      screenWidth = game.screenWidth;
      screenHeight = game.screenHeight;
      audio = game.audio;
   }

   public static void collectGarbage() {
      System.gc();
   }
}
