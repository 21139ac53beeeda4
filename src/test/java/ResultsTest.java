/*
 * Plays a round on difficulty 2 to a new record, checks the result background and follows the
 * score into the records view, then tests HighScores directly. scores[difficulty][place] holds two
 * places for each of three difficulties. Saving and loading go through the in-memory record store
 * that the host was started with.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResultsTest {
   static Game game;

   @BeforeClass
   public static void startGame() {
      game = GameDriver.start();
   }

   @Test
   public void aNewRecordShowsItsBackgroundAndIsListedInTheRecordsView() {
      final GameScreen round = GameDriver.startRound(2);
      for (int i = 0; i < 3; i++) {
         // Three right keys at 10 each give 30.
         GameDriver.press(GameDriver.keyFor(round, round.reels[round.reelIndex]));
      }
      assertEquals(30, round.score);
      // Setting the timer 100 ms short of its limit ends the round without waiting it out.
      round.roundTimer.elapsed = round.roundTimer.limit - 100;

      ResultScreen result = GameDriver.waitScene(ResultScreen.class, 40000);
      // The new-record background is recognised by comparing top-left pixels with the image loaded
      // under that name.
      int newRecord = GameDriver.pixel(Util.loadImage("47"), 0, 0);
      assertEquals("the new-record background", newRecord, GameDriver.pixel(result.background, 0, 0));
      assertEquals(game.playerName, game.highScores.scores[2][0].name);
      assertEquals(30, game.highScores.scores[2][0].score);

      GameDriver.press('5');
      // Records is main menu entry 4, and two presses of 8 pick difficulty 2 in its submenu.
      GameDriver.openSubmenu(4);
      GameDriver.type("88");
      GameDriver.press('5');

      InfoScreen records = GameDriver.waitScene(InfoScreen.class);
      assertEquals(2, records.difficulty);
      assertEquals(Labels.labelD, records.subtitle);
      assertEquals("1. " + game.playerName + " | 30", records.lines[0]);
      // Lines read "place. name | score", so an empty place shows a blank name and 0.
      assertEquals("2.  | 0", records.lines[1]);

      GameDriver.press('5');
      assertSame(game.menuScreen, GameDriver.waitScene(GameScreen2.class));
      assertNull(game.errorMessage);
   }

   @Test
   public void addScoreKeepsTheTwoBestOfItsOwnDifficulty() {
      HighScores table = new HighScores();
      assertTrue(table.addScore("Ana", 50, 1));
      assertTrue(table.addScore("Bia", 80, 1));
      assertEquals("Bia", table.scores[1][0].name);
      assertEquals(80, table.scores[1][0].score);
      // A better score enters first and pushes the old first down to second place.
      assertEquals("the old first moves down", "Ana", table.scores[1][1].name);
      assertEquals(50, table.scores[1][1].score);

      // A score below both places returns false and changes nothing.
      assertFalse("below both", table.addScore("Caio", 10, 1));
      assertEquals("Bia", table.scores[1][0].name);
      assertEquals("Ana", table.scores[1][1].name);
      assertEquals(50, table.scores[1][1].score);

      // 60 beats 50 but not 80, so it replaces the second place only.
      assertTrue(table.addScore("Duda", 60, 1));
      assertEquals("Bia", table.scores[1][0].name);
      assertEquals("Duda", table.scores[1][1].name);
      // Levels 0 and 2 stay zero, so a score touches only its own difficulty.
      for (int level = 0; level < 3; level += 2) {
         for (int place = 0; place < 2; place++) {
            assertEquals(0, table.scores[level][place].score);
         }
      }
   }

   @Test
   public void theTableIsSavedAndLoadedBackThroughTheRecordStore() {
      HighScores table = new HighScores();
      table.addScore("Eva", 120, 0);
      table.addScore("Lia", 70, 2);
      table.save();

      HighScores loaded = new HighScores();
      // A fresh table filled by load must match the saved one in all six places.
      loaded.load();
      for (int level = 0; level < 3; level++) {
         for (int place = 0; place < 2; place++) {
            assertEquals(table.scores[level][place].name, loaded.scores[level][place].name);
            assertEquals(table.scores[level][place].score, loaded.scores[level][place].score);
         }
      }
      assertEquals("Eva", loaded.scores[0][0].name);
      assertEquals(70, loaded.scores[2][0].score);
   }
}
