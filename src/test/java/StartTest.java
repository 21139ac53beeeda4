/*
 * Starts the game and checks that pressing 5 while the story is still on its first page opens the
 * menu within one second.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
   @Test
   public void startsWithTheStoryAndKeyFiveOnTheFirstPageOpensTheMenu() {
      Game game = GameDriver.start();
      LoadingScreen intro = GameDriver.waitScene(LoadingScreen.class);
      assertTrue("still on the first page", intro.page <= 1);

      GameDriver.press('5');

      GameScreen2 menu = GameDriver.waitScene(GameScreen2.class, 1000);
      assertSame(game.menuScreen, menu);
      assertNull(game.errorMessage);
   }
}
