/*
 * Plays rounds at difficulty 1 and checks three things: pause by *, the bonus bar rules, and pause
 * through the host's pauseApp and startApp. The bonus test sets up the round by writing its fields
 * directly before pressing keys. roundInPlay reuses the current round while it is in phase 0 and
 * otherwise starts a new one from the menu, so each test can follow one that left for the menu.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest {
   static Game game;

   @BeforeClass
   public static void startGame() {
      game = GameDriver.start();
   }

   private static GameScreen roundInPlay() {
      if (game.currentScene == game.gameScreen && game.gameScreen.phase == 0) {
         return game.gameScreen;
      }
      return GameDriver.startRound(1);
   }

   @Test
   public void starPausesAndResumesAndHashWhilePausedGoesToTheMenu() {
      GameScreen round = roundInPlay();
      assertEquals(1, game.difficulty);

      // While held, even a right key leaves the timer, the reel and the score as they were.
      GameDriver.press('*');
      assertTrue("paused", round.held);
      int elapsed = round.roundTimer.elapsed;
      int reel = round.reelIndex;
      int score = round.score;
      GameDriver.press(GameDriver.keyFor(round, round.reels[reel]));
      GameDriver.waitFrames(5);
      assertEquals("time stands still", elapsed, round.roundTimer.elapsed);
      assertEquals(reel, round.reelIndex);
      assertEquals(score, round.score);
      assertNull(game.errorMessage);

      GameDriver.press('*');
      assertFalse("resumed", round.held);
      GameDriver.waitFrames(5);
      assertTrue("time runs again", round.roundTimer.elapsed > elapsed);

      // Pausing again and pressing # leaves for the menu and switches back to the menu music.
      GameDriver.press('*');
      GameDriver.press('#');
      assertSame(game.menuScreen, GameDriver.waitScene(GameScreen2.class, 2000));
      assertEquals("menu music", 0, Engine.audio.currentIndex);
   }

   @Test
   public void bonusKeysFillTheBarWhichRaisesTheMultiplierUpToTen() {
      GameScreen round = roundInPlay();
      // Mode 1 is bonus mode, whose keys are 1 to 3. The bar starts at 1000, just under the 1024
      // it must pass.
      round.mode = 1;
      round.score = 0;
      round.multiplier = 1;
      round.bonusProgress = 1000;

      // The key of the next symbol is always wrong: it takes 30 off the bar and scores nothing.
      GameDriver.press(GameDriver.keyFor(round, (round.reels[round.reelIndex] + 1) % 3));
      assertEquals("a wrong key empties the bar by 30", 970, round.bonusProgress);
      assertEquals(0, round.score);

      round.bonusProgress = 1000;
      // A right key passes 1024, so the multiplier rises from 1 to 2, the bar empties and the
      // score gains 10.
      GameDriver.press(GameDriver.keyFor(round, round.reels[round.reelIndex]));
      assertEquals("past 1024 the multiplier rises", 2, round.multiplier);
      assertEquals(0, round.bonusProgress);
      assertEquals(10, round.score);

      // At 10 the multiplier does not rise further, but the bar still empties.
      round.multiplier = 10;
      round.bonusProgress = 1000;
      GameDriver.press(GameDriver.keyFor(round, round.reels[round.reelIndex]));
      assertEquals("stops at 10", 10, round.multiplier);
      assertEquals(0, round.bonusProgress);

      round.mode = 0;
      round.score = 0;
      // In normal mode a right key scores 10 times the multiplier of 10, so 100.
      GameDriver.press(GameDriver.keyFor(round, round.reels[round.reelIndex]));
      assertEquals("normal mode scores 10 times the multiplier", 100, round.score);
   }

   @Test
   public void theRoundStandsStillWhileTheHostPausesTheGameAndGoesOnWhenItResumes() throws Exception {
      GameScreen round = roundInPlay();
      MIDletAccess host = MIDletBridge.getMIDletAccess(game);
      // The 200 ms sleep lets any frame already under way finish before the readings are taken.
      host.pauseApp();
      Thread.sleep(200);
      int elapsed = round.roundTimer.elapsed;
      long frames = game.frameCount;
      Thread.sleep(1500);
      assertEquals("time stands still", elapsed, round.roundTimer.elapsed);
      assertEquals("no frames", frames, game.frameCount);

      host.startApp();
      GameDriver.waitFrames(5);
      assertTrue("time runs again", round.roundTimer.elapsed > elapsed);
      assertNull(game.errorMessage);
   }
}
