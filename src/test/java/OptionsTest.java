/*
 * Drives the options submenu by keys: the sound switch, the player name typed by multi-tap into a
 * framed text box, and the exit entry. The methods run in name order, a to e and then z, because
 * they share one game. The sound test expects sound still on, each name test closes the box with
 * #, and z ends the MIDlet, so it must come last. The helpers reopen the options submenu only when
 * it is not already current.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsTest {
   /**
    * A raw key code passed to press, and the case test expects it to switch the letter under the
    * cursor to upper case.
    */
   static final int UP = -1;
   static Game game;

   @BeforeClass
   public static void startGame() {
      game = GameDriver.start();
   }

   /** Opens the options submenu and selects its given entry: 0 sound, 1 name, 2 back. */
   private static Menu options(int entry) {
      final ScreenManager manager = game.menuScreen.menuManager;
      // The options submenu counts as current when the manager holds two screens and the top one
      // has three entries. Otherwise it is opened as main menu entry 1.
      if (manager.screenStack.size() != 2 || manager.currentScreen.entries.size() != 3) {
         GameDriver.openSubmenu(1);
      }
      Menu options = manager.currentScreen;
      while (options.selectedIndex != entry) {
         // Each press moves the selection one step toward the wanted entry.
         GameDriver.press(options.selectedIndex < entry ? '8' : '2');
      }
      return options;
   }

   private static FramedText openNameBox() {
      options(1);
      GameDriver.press('5');
      GameDriver.waitUntil("the name box", () -> game.menuScreen.nameBoxOpen, 3000);
      return game.menuScreen.nameBox;
   }

   private static void clear(FramedText box) {
      // Each * deletes one character until the field is empty.
      while (box.length > 0) {
         GameDriver.press('*');
      }
   }

   private static void waitPastTheTapWindow() {
      // Waits the number of frames that 2600 ms makes at the shortest frame time, e.g. 52 frames
      // at 50 ms. A tap of the same key after that starts a new letter rather than cycling the
      // last one.
      GameDriver.waitFrames(2600 / game.minFrameMs);
   }

   @Test
   public void aSoundSwitchesOffAndOnAtOnce() {
      DualImageItem sound = (DualImageItem)options(0).entries.elementAt(0);
      assertTrue(game.soundOn);
      // The switch's selectedIndex is 1 for on and 0 for off, 4 turns it off, 6 turns it on, and
      // an audio index of -1 means no music.
      assertEquals(1, sound.selectedIndex);
      assertEquals(0, Engine.audio.currentIndex);

      GameDriver.press('4');
      assertFalse(game.soundOn);
      assertEquals(0, sound.selectedIndex);
      assertEquals("the music stops", -1, Engine.audio.currentIndex);

      GameDriver.press('6');
      assertTrue(game.soundOn);
      assertEquals(1, sound.selectedIndex);
      assertEquals(0, Engine.audio.currentIndex);
      assertEquals("the player is started again", Player.STARTED, ((Player)Engine.audio.getValue(0)).getState());
   }

   @Test
   public void bTypedNameBecomesThePlayerName() {
      FramedText box = openNameBox();
      assertEquals("holds the current name", game.playerName, box.getText());
      Image screen = Image.createImage(Engine.screenWidth, Engine.screenHeight);
      box.draw(screen.getGraphics());
      // The box is centred, so its top-left pixel is the border and the pixel two in from its
      // bottom-right corner is fill.
      int left = Engine.screenWidth / 2 - box.width / 2;
      int top = Engine.screenHeight / 2 - box.height / 2;
      assertEquals("drawn centred on screen", box.borderColor, GameDriver.pixel(screen, left, top));
      assertEquals(box.fillColor, GameDriver.pixel(screen, left + box.width - 2, top + box.height - 2));
      clear(box);

      // Two taps of 2 give its second letter, á. After the wait, 3 starts a new letter, d.
      GameDriver.type("22");
      waitPastTheTapWindow();
      GameDriver.type("3");
      assertEquals("ád", box.getText());
      // # closes the box and stores its text as the player name.
      GameDriver.press('#');

      assertFalse(game.menuScreen.nameBoxOpen);
      assertEquals("ád", game.playerName);
      assertNull(game.errorMessage);
   }

   @Test
   public void cCyclingWrapsToTheKeysFirstLetterAndTheCaseSwitchesTheLetterUnderTheCursor() {
      FramedText box = openNameBox();
      clear(box);

      // Key 2 cycles through eight characters: the seventh tap shows the digit and the eighth
      // wraps back to a.
      GameDriver.type("2222222");
      assertEquals("2", box.getText());
      GameDriver.press('2');
      assertEquals("a", box.getText());
      GameDriver.press(UP);
      assertEquals("A", box.getText());
      GameDriver.press('3');
      assertEquals("the upper table stays chosen", "AD", box.getText());
      GameDriver.press('#');
   }

   @Test
   public void dDeletingAnEmptyFieldKeepsItEmptyAndAFullFieldTakesNoMoreLetters() {
      FramedText box = openNameBox();
      clear(box);
      // Deleting with nothing left must not break the empty field.
      GameDriver.press('*');
      assertEquals(0, box.length);
      assertEquals("", box.getText());

      for (int i = 0; i < 40; i++) {
         // Alternating keys makes every press a new letter without waiting. The field fills by
         // pixel width before 40 letters, and two more presses add nothing.
         GameDriver.press(i % 2 == 0 ? '6' : '9');
      }
      int full = box.length;
      assertTrue(full > 0 && full < 40);
      assertTrue(box.font.stringWidth(box.getText()) < box.width);
      GameDriver.press('6');
      GameDriver.press('9');
      assertEquals(full, box.length);

      clear(box);
      for (int i = 0; i < 20; i++) {
         // Narrow letters run into maxLength before the width limit.
         GameDriver.press(i % 2 == 0 ? '5' : '8');
      }
      assertEquals("narrow letters stop at the longest name", box.maxLength, box.length);
      GameDriver.press('#');
   }

   @Test
   public void eADashReadsBackAsASpaceAndTheNameIsTrimmed() {
      FramedText box = openNameBox();
      clear(box);
      // Two taps of 0 give the dash, which reads back as a space. The leading and trailing dashes
      // are trimmed away, leaving g, a space and j.
      GameDriver.type("00");
      GameDriver.type("4");
      GameDriver.type("00");
      GameDriver.type("5");
      GameDriver.type("00");
      assertEquals("g j", box.getText());
      GameDriver.press('#');
      assertEquals("g j", game.playerName);

      box = openNameBox();
      // On reopening, the stored space is shown as the dash again, yet getText still gives the
      // space.
      assertEquals("the space comes back as the dash", "g j", box.getText());
      GameDriver.waitFrames(2);
      assertNull(game.errorMessage);
      GameDriver.press('#');
      assertEquals("g j", game.playerName);
   }

   @Test
   public void zExitSavesTheOptionsAndEndsTheMidlet() throws Exception {
      options(0);
      // Sound is turned off here so the saved flag can be told apart from the default on.
      GameDriver.press('4');
      assertFalse(game.soundOn);
      options(2);
      GameDriver.press('5');
      MenuList main = GameDriver.openMenu();
      // Five presses of 8 select entry 5, the last, and selecting it ends the game.
      GameDriver.type("88888");
      assertEquals(5, main.selectedIndex);
      String name = game.playerName;

      GameDriver.press('5');
      GameDriver.waitUntil("the game to end", () -> game.destroyed && !game.gameThread.isAlive(), 5000);
      assertEquals(-1, Engine.audio.currentIndex);

      // The host was started with a memory record store, so this test reads back what the exit
      // just wrote: the name as UTF, then the sound flag.
      RecordStorage storage = new RecordStorage();
      DataInputStream saved = storage.openForRead("options");
      assertEquals(name, saved.readUTF());
      assertFalse(saved.readBoolean());
      storage.close();
   }
}
