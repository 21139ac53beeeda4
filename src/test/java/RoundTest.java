/*
 * Plays a difficulty 0 round by keys to check scoring, the clock and the move to the result
 * screen, then tests Tween and FrameTimer on their own.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class RoundTest {
   static Game game;

   @BeforeClass
   public static void startGame() {
      game = GameDriver.start();
   }

   @Test
   public void rightKeysScoreWrongKeysCostNeverBelowZeroAndTheRoundEndsOnTheResultScreen() {
      final GameScreen round = GameDriver.startRound(0);
      assertEquals(0, game.difficulty);
      assertEquals("in-game music", 1, Engine.audio.currentIndex);
      assertEquals(0, round.score);

      for (int i = 1; i <= 2; i++) {
         int reel = round.reelIndex;
         // A right key scores 10 and makes the next of the three reels current.
         GameDriver.press(GameDriver.keyFor(round, round.reels[reel]));
         assertEquals(10 * i, round.score);
         assertEquals("the next reel is current", (reel + 1) % 3, round.reelIndex);
      }
      // A wrong key costs 15, so 20 drops to 5, and the next wrong key stops at 0 instead of -10.
      GameDriver.press(GameDriver.keyFor(round, (round.reels[round.reelIndex] + 1) % 3));
      assertEquals(5, round.score);
      GameDriver.press(GameDriver.keyFor(round, (round.reels[round.reelIndex] + 2) % 3));
      assertEquals("never below 0", 0, round.score);
      GameDriver.press(GameDriver.keyFor(round, round.reels[round.reelIndex]));
      assertEquals(10, round.score);

      // getElapsed(true) gives the time left in ms. Within the first seconds of play it is between
      // 150 and 180 whole seconds.
      int shown = round.roundTimer.getElapsed(true) / 1000;
      assertTrue("time left counts down from 180 s", shown < 180 && shown > 150);
      round.roundTimer.elapsed = round.roundTimer.limit - 100;
      // Phase 3 marks the round's end before the result scene becomes current.
      GameDriver.waitUntil("the end of the round", () -> round.phase == 3, 2000);
      ResultScreen result = GameDriver.waitScene(ResultScreen.class, 40000);
      assertSame(game.resultScreen, result);
      assertEquals(10, game.gameScreen.score);
      assertNull(game.errorMessage);
   }

   @Test
   public void tweenMovesToAKeyHoldsThenGoesOnOrFinishesAndSeekKeyJumps() {
      Tween tween = new Tween();
      tween.addKey(0, 0);
      tween.addKey(1000, 0, 1000, 1000, 0);
      tween.addKey(40, 20, 1000, 0);

      tween.startKey(1);
      // From key 1, 500 ms reaches half way to 1000. Another 600 would pass it, so x is clamped on
      // the key.
      assertFalse(tween.update(500));
      assertEquals(500, tween.curX);
      assertFalse(tween.update(600));
      assertEquals("clamped on the key", 1000, tween.curX);
      // The key then holds: still key 1 after 300 ms, and moved on to key 0 after 200 more.
      assertFalse(tween.update(300));
      assertEquals("holds", 1, tween.keyIndex);
      assertEquals(1000, tween.curX);
      assertFalse(tween.update(200));
      assertEquals("goes on to next", 0, tween.keyIndex);
      assertFalse(tween.finished);

      tween.startKey(2);
      // Key 2's next key is itself, so within 20 steps of 100 ms the tween finishes, and from then
      // on update returns true.
      for (int i = 0; i < 20 && !tween.finished; i++) {
         assertFalse(tween.update(100));
      }
      assertTrue("a key whose next is itself finishes", tween.finished);
      assertTrue(tween.update(100));
      assertEquals(40, tween.curX);
      assertEquals(20, tween.curY);

      // seekKey puts the tween on key 1's point at once, and the tween stays finished.
      tween.seekKey(1);
      assertEquals(1000, tween.curX);
      assertEquals(0, tween.curY);
      assertTrue(tween.update(10));
   }

   @Test
   public void oneShotTimerStaysExpiredAndRepeatingTimerCarriesTheOverflow() {
      FrameTimer once = new FrameTimer(100);
      once.repeating = false;
      // Exactly 100 does not expire a 100 limit, while 150 does.
      assertFalse(once.advance(100));
      assertTrue(once.advance(50));
      assertTrue(once.isExpired());
      assertTrue("stays expired", once.advance(1));
      // The assertion expects 101 rather than 151, so the 50 past the limit is not kept, yet later
      // steps still add.
      assertEquals(101, once.elapsed);

      FrameTimer laps = new FrameTimer(100);
      // A repeating timer keeps the overflow: 130 leaves 30 and counts one repeat. 50 more gives
      // 80 elapsed, which leaves 100 - 80 = 20 to go.
      assertTrue(laps.advance(130));
      assertEquals(30, laps.elapsed);
      assertEquals(1, laps.repeats);
      assertFalse(laps.advance(50));
      assertEquals(80, laps.getElapsed(false));
      assertEquals(20, laps.getElapsed(true));
   }
}
