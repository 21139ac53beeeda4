/*
 * Starts the game, presses 5 during the story to reach the menu scene, then drives the main list
 * and the difficulty submenu by keys, where 8 moves down, 2 moves up and 5 selects. The Chaser
 * test builds its sprite directly and needs no scene.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
   static Game game;

   @BeforeClass
   public static void openMenu() {
      game = GameDriver.start();
      GameDriver.press('5');
      GameDriver.waitScene(GameScreen2.class);
   }

   /**
    * Entries are two-image items whose first image the tests take to be a TextItem, so its text
    * serves as the entry's label.
    */
   private static String label(DualImageItem item) {
      return ((TextItem)item.firstImage).text;
   }

   @Test
   public void keysMoveBetweenEntriesStopAtTheEndsAndOpenAndLeaveTheDifficultySubmenu() {
      final ScreenManager manager = game.menuScreen.menuManager;
      final MenuList main = game.menuScreen.mainMenu;
      assertSame(main, manager.currentScreen);
      assertEquals(6, main.entries.size());
      assertEquals(0, main.selectedIndex);

      // Seven presses of 8 from entry 0 give 1, 2, 3, 4, 5, 5, 5, stopping at the last of six
      // entries.
      for (int i = 1; i <= 7; i++) {
         GameDriver.press('8');
         assertEquals(Math.min(i, 5), main.selectedIndex);
      }
      // Seven presses of 2 from 5 give 4 down to 0 and then stay at 0.
      for (int i = 4; i >= -2; i--) {
         GameDriver.press('2');
         assertEquals(Math.max(i, 0), main.selectedIndex);
      }

      // Selecting first slides the box out with actionPending set. The submenu replaces the list
      // only once posY reaches menuTop, in 1/1024 pixel units.
      GameDriver.press('5');
      assertSame("the box slides out before the menu acts", main, manager.currentScreen);
      assertTrue(main.actionPending);
      GameDriver.waitUntil("the difficulty submenu", () -> manager.currentScreen != main, 3000);
      assertEquals("the slide-out had ended", MenuList.menuTop << 10, main.posY);
      Menu difficulty = manager.currentScreen;
      assertEquals(4, difficulty.entries.size());
      assertEquals(Labels.labelB, label((DualImageItem)difficulty.entries.elementAt(0)));

      // Three presses reach the last of the four difficulty entries, and selecting that entry
      // returns to the main list.
      GameDriver.type("888");
      assertEquals(Labels.labelP, label((DualImageItem)difficulty.entries.elementAt(difficulty.selectedIndex)));
      GameDriver.press('5');
      GameDriver.waitUntil("the main list again", () -> manager.currentScreen == main, 3000);
      // The list slides back until its frame sits on the screen's bottom edge, in the same fixed
      // point.
      int bottom = (Engine.screenHeight - MenuList.frame.getHeight()) << 10;
      GameDriver.waitUntil("the main list to slide in", () -> main.posY == bottom, 3000);
      assertSame(game.menuScreen, game.currentScene);
   }

   @Test
   public void chaserStepsTowardItsPointWithoutOvershootAndSnapsWithinItsRadius() {
      Sprite2 sprite = new Sprite2();
      sprite.setPositionPixels(0, 0);
      // Positions are in 1/1024 pixels, so the point 10 pixels along is 10 << 10 = 10240, and the
      // first 16 ms step reaches 1600.
      Chaser chaser = new Chaser(10, 0, 100);
      chaser.target = sprite;

      assertFalse(chaser.tryStart(16));
      assertEquals(1600, sprite.posX);
      int steps = 1;
      while (!chaser.tryStart(16)) {
         assertTrue("never past the point", sprite.posX <= 10 << 10);
         steps++;
      }
      assertEquals(10 << 10, sprite.posX);
      assertEquals(0, sprite.posY);
      // At least five steps show that the snap did not happen at once from 10 pixels away.
      assertTrue("snaps once closer than 3 pixels, not at the first step", steps >= 5);
      // Once arrived, tryStart reports true and leaves the sprite where it is.
      assertTrue(chaser.tryStart(16));
      assertEquals(10 << 10, sprite.posX);
   }
}
