import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/*
 * Starts the real game in MicroEmulator's headless host and drives it the way a player does: key
 * presses on the game's canvas, then waiting for the game loop to act on them. Only one Game can
 * exist in a JVM, so each test class that calls start runs in a JVM of its own.
 */
public final class GameDriver {
   public static Game game;

   public static Game start() {
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Game"});
      waitUntil("the game to start", () -> Engine.game != null && Engine.game.currentScene != null, 20000);
      game = (Game)Engine.game;
      waitScene(LoadingScreen.class);
      return game;
   }

   public static void press(int keyCode) {
      keyDown(keyCode);
      keyUp(keyCode);
   }

   public static void keyDown(int keyCode) {
      ((GameCanvasView)game.canvas).keyPressed(keyCode);
      waitFrames(2);
   }

   public static void keyUp(int keyCode) {
      ((GameCanvasView)game.canvas).keyReleased(keyCode);
      waitFrames(2);
   }

   /** Presses the digit keys of the given string, '*' and '#' included, one after another. */
   public static void type(String keys) {
      for (int i = 0; i < keys.length(); i++) {
         press(keys.charAt(i));
      }
   }

   public static void waitFrames(int frames) {
      final long end = game.frameCount + frames;
      waitUntil(frames + " frames", () -> game.frameCount >= end, 10000);
   }

   /** Waits until the scene of the given class is current, active and no scene change is pending. */
   public static <T extends Screen> T waitScene(final Class<T> type) {
      return waitScene(type, 20000);
   }

   public static <T extends Screen> T waitScene(final Class<T> type, int timeoutMs) {
      waitUntil(type.getName() + " to be current", () -> type.isInstance(game.currentScene)
            && game.currentScene.active && game.sceneOp == 3, timeoutMs);
      waitFrames(2);
      return type.cast(game.currentScene);
   }

   public static void waitUntil(String what, BooleanSupplier condition, int timeoutMs) {
      long end = System.currentTimeMillis() + timeoutMs;
      while (!condition.getAsBoolean()) {
         if (game != null && game.errorMessage != null) {
            throw new AssertionError("game error while waiting for " + what + ": " + game.errorMessage);
         }
         if (System.currentTimeMillis() > end) {
            throw new AssertionError("timed out waiting for " + what);
         }
         try {
            Thread.sleep(5);
         } catch (InterruptedException e) {
            throw new AssertionError(e);
         }
      }
   }
}
