/*
 * Opens the help text (main entry 2) and the about text (entry 3) from the menu and scrolls them
 * by holding keys. scrollOffset is in 1/1024 pixels. holdKey keeps a key down until the offset
 * stops changing over 10 frames, then releases it.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextScreenTest {
   static Game game;

   @BeforeClass
   public static void startGame() {
      game = GameDriver.start();
   }

   private static TextScreen open(int entry) {
      GameDriver.openMenu();
      for (int i = 0; i < entry; i++) {
         GameDriver.press('8');
      }
      GameDriver.press('5');
      return GameDriver.waitScene(TextScreen.class);
   }

   private static void holdKey(char key, final TextScreen text) {
      GameDriver.keyDown(key);
      int last;
      do {
         last = text.scrollOffset;
         GameDriver.waitFrames(10);
      } while (text.scrollOffset != last);
      GameDriver.keyUp(key);
   }

   @Test
   public void theLongHelpTextScrollsBetweenItsEndsAndFiveGoesBackToTheMenu() {
      TextScreen help = open(2);
      assertSame(game.helpScreen, help);
      assertEquals("Como jogar", help.firstLine);
      assertTrue(help.lines.items[0].text.startsWith("Os balões"));
      assertTrue("more lines than the view holds", help.lines.count * help.lineHeight > help.viewHeight);
      assertEquals(0, help.scrollOffset);

      // Five frames with 8 held must already move the text down before the long hold.
      GameDriver.keyDown('8');
      GameDriver.waitFrames(5);
      assertTrue("scrolls down while 8 is held", help.scrollOffset > 0);
      GameDriver.keyUp('8');
      holdKey('8', help);
      // Scrolling stops one pixel past the text's height minus the view's height, and one pixel
      // above the top at -1.
      int end = help.lines.count * (help.lineHeight + help.lineGap) - help.viewHeight;
      assertEquals("stops at the end", (end + 1) << 10, help.scrollOffset);

      holdKey('2', help);
      assertEquals("stops at the top", -1, help.scrollOffset);

      GameDriver.press('5');
      assertSame(game.menuScreen, GameDriver.waitScene(GameScreen2.class));
      assertSame(game.menuScreen.mainMenu, game.menuScreen.menuManager.currentScreen);
      assertNull(game.errorMessage);
   }

   @Test
   public void theShortAboutTextIsCentredAndDoesNotScroll() {
      TextScreen about = open(3);
      assertSame(game.aboutScreen, about);
      assertEquals("Sobre", about.firstLine);
      int body = about.lines.count * (about.lineHeight + about.lineGap);
      assertTrue(body < about.viewHeight);
      // A short text is centred by a negative offset of half the spare height, e.g. view 200 and
      // body 120 give -(80 << 10) / 2 = -40960.
      int centred = -(((about.viewHeight - body) << 10) / 2);
      assertEquals(centred, about.scrollOffset);

      // Holding 8 must not move a text that already fits in the view.
      holdKey('8', about);
      assertEquals(centred, about.scrollOffset);

      GameDriver.press('5');
      assertSame(game.menuScreen, GameDriver.waitScene(GameScreen2.class));
   }
}
