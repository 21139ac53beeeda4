import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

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

   /** From the story or the menu, opens the menu, waits until its box has slid in and selects its first entry. */
   public static MenuList openMenu() {
      if (game.currentScene != game.menuScreen) {
         press('5');
      }
      waitScene(GameScreen2.class);
      final MenuList main = game.menuScreen.mainMenu;
      final int bottom = (Engine.screenHeight - MenuList.frame.getHeight()) << 10;
      waitUntil("the menu box to slide in", () -> game.menuScreen.menuManager.currentScreen == main
            && main.posY == bottom, 5000);
      while (main.selectedIndex > 0) {
         press('2');
      }
      return main;
   }

   /** From the story or the menu, opens the submenu of the given main menu entry and returns it. */
   public static Menu openSubmenu(int entry) {
      final MenuList main = openMenu();
      for (int i = 0; i < entry; i++) {
         press('8');
      }
      press('5');
      waitUntil("the submenu of entry " + entry, () -> game.menuScreen.menuManager.currentScreen != main, 5000);
      return game.menuScreen.menuManager.currentScreen;
   }

   /** From the menu, chooses the given difficulty and waits until the round's play begins. */
   public static GameScreen startRound(int difficulty) {
      openSubmenu(0);
      for (int i = 0; i < difficulty; i++) {
         press('8');
      }
      press('5');
      final GameScreen round = waitScene(GameScreen.class);
      waitUntil("play to begin in normal mode", () -> round.phase == 0 && round.mode == 0, 40000);
      return round;
   }

   /** The key that names the current reel's symbol: 4, 5, 6 in normal mode, 1, 2, 3 in bonus mode. */
   public static char keyFor(GameScreen round, int symbol) {
      return (char)((round.mode == 0 ? '4' : '1') + symbol);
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

   /** The ARGB colour of one pixel of an image. */
   public static int pixel(Image image, int x, int y) {
      int[] argb = new int[1];
      image.getRGB(argb, 0, 1, x, y, 1, 1);
      return argb[0];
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
