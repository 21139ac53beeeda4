/*
 * Starts the game once in the headless host and checks the story screen together with the text
 * tools it uses. The first test presses no keys. It follows the story page by page and compares
 * each page's palette and background tables with the text view's colours and the background image,
 * until the menu scene takes over. The other tests call the wrapper, the bitmap font and a
 * TextView directly on images made offscreen, with the started game supplying only its fonts.
 * Blank images start white, so any pixel still white was not drawn.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class IntroTest {
   static Game game;

   @BeforeClass
   public static void startGame() {
      game = GameDriver.start();
   }

   @Test
   public void storyPagesOnByItselfChangingBackgroundAndBoxThenOpensTheMenu() {
      final LoadingScreen intro = game.storyScreen;
      assertSame(intro, game.currentScene);
      // Index 0 is the track the story shares with the menu, and no page should switch it.
      assertEquals("menu and story music", 0, Engine.audio.currentIndex);
      // -1 in pagePalettes marks a page without a colour code, and the first page has none.
      assertEquals("no box before the first colour code", -1, intro.pagePalettes[0]);

      // The page, its background kind and the top-left pixel are kept so that each change can be
      // compared with the one before.
      int lastPage = intro.page;
      int lastKind = intro.pageBackgrounds[lastPage];
      int lastColour = GameDriver.pixel(intro.backgroundSprite.image, 0, 0);
      int backgroundChanges = 0;
      while (game.currentScene == intro) {
         // The lambda needs an effectively final copy of the page it waits to leave.
         final int page = lastPage;
         GameDriver.waitUntil("the next page", () -> intro.page != page || game.currentScene != intro, 5000);
         // One more frame lets the new page be drawn before its pixel is read.
         GameDriver.waitFrames(1);
         // The loop ends when the scene leaves the story or the page index runs past the table,
         // which happens after the last page.
         if (game.currentScene != intro || intro.page >= intro.pageBackgrounds.length) {
            break;
         }
         // Pages advance one at a time, so a skipped page fails here.
         assertEquals(lastPage + 1, intro.page);
         assertEquals(0, Engine.audio.currentIndex);
         // The flag picks a palette row, whose entry 0 is the text start colour and entry 2 the
         // border colour.
         int flag = intro.pagePalettes[intro.page];
         if (flag != -1) {
            assertEquals(intro.palette[flag][0], intro.textView.startColor);
            assertEquals(intro.palette[flag][2], intro.textView.borderColor);
         }
         // Only a change of background kind must change the top-left pixel, and at least two such
         // changes are required below.
         if (intro.pageBackgrounds[intro.page] != lastKind) {
            int colour = GameDriver.pixel(intro.backgroundSprite.image, 0, 0);
            assertNotEquals("a new background at a *# code", lastColour, colour);
            lastColour = colour;
            lastKind = intro.pageBackgrounds[intro.page];
            backgroundChanges++;
         }
         lastPage = intro.page;
      }
      assertTrue("the story moves through more than one background", backgroundChanges >= 2);
      // The last page seen must be the last table entry, so the story did not stop early.
      assertEquals(intro.pageBackgrounds.length - 1, lastPage);
      assertSame(game.menuScreen, GameDriver.waitScene(GameScreen2.class, 2000));
   }

   @Test
   public void wrapTextBreaksAtTheWidthAtBarsAndStartsGroupsAtCarets() {
      BitmapFont font = game.titleText;
      // One pixel more than "aaaa bbbb" lets those two words share a line, but adding " cccc"
      // overflows it.
      int width = font.stringWidth("aaaa bbbb") + 1;

      // '|' breaks a line inside a group and '^' starts a new group, so the text gives the lines
      // aaaa bbbb, cccc and dd, then the group ee ff.
      ItemSegment[] groups = TextWrapper.wrapText("aaaa bbbb cccc|dd^ee ff", '|', '^', font, width);

      assertEquals(2, groups.length);
      assertEquals(3, groups[0].count);
      assertEquals("aaaa bbbb", groups[0].items[0].text);
      assertEquals("cccc", groups[0].items[1].text);
      assertEquals("dd", groups[0].items[2].text);
      assertEquals(1, groups[1].count);
      assertEquals("ee ff", groups[1].items[0].text);
      // The offset is half the spare width, (width - line width) / 2, as computed in LineItem.
      assertEquals("a line is centred in the width", (width - font.stringWidth("cccc")) / 2, groups[0].items[1].offset);

      String quoted = "\u201CSim\u201D, disse";
      // The curly quotes must come through wrapping unchanged in the renderer font when the width
      // is wide enough for one line.
      assertEquals(quoted, TextWrapper.wrapText(quoted, '|', '^', game.renderer, 1000)[0].items[0].text);
   }

   @Test
   public void aControlCharacterDrawsNothing() {
      BitmapFont font = game.titleText;
      Image image = Image.createImage(60, 20);
      font.drawString(image.getGraphics(), "a\tb", 0, 0);
      // The tab still advances the pen by its width, yet every column of that span stays white
      // over the full 20 rows.
      for (int x = font.charWidth('a'); x < font.charWidth('a') + font.charWidth('\t'); x++) {
         for (int y = 0; y < 20; y++) {
            assertEquals(Util.WHITE, GameDriver.pixel(image, x, y));
         }
      }
   }

   @Test
   public void setPageCountCutsEachGroupIntoPagesOfThatManyLines() {
      // Two groups, five lines and then one, give two pages before any cut.
      TextView view = new TextView("a|b|c|d|e^f", game.titleText, 100, Util.BLACK, Util.BLACK, Util.WHITE);
      assertEquals(2, view.pageCount);
      view.setPositionPixels(10, 20);
      Image screen = Image.createImage(Engine.screenWidth, Engine.screenHeight);
      view.draw(screen.getGraphics());
      // The first page's box is five lines tall plus 6 pixels. Black just inside each end and
      // white just past the bottom show where the box ends.
      int bottom = 20 + 5 * view.lineHeight + 6;
      assertEquals("the first page's box at the view's place", Util.BLACK, GameDriver.pixel(screen, 11, 21));
      assertEquals(Util.BLACK, GameDriver.pixel(screen, 11, bottom - 1));
      assertEquals(Util.WHITE, GameDriver.pixel(screen, 11, bottom + 1));

      // Cutting into two-line pages turns a..e into a,b / c,d / e, while f stays a page of its
      // own, giving the four pages checked below.
      view.setPageCount(2);

      assertEquals(4, view.pageCount);
      String[][] expected = {{"a", "b"}, {"c", "d"}, {"e"}, {"f"}};
      for (int p = 0; p < expected.length; p++) {
         assertEquals(expected[p].length, view.pages[p].count);
         for (int l = 0; l < expected[p].length; l++) {
            assertEquals(expected[p][l], view.pages[p].items[l].text);
         }
      }
      // The view's height follows the new page size of two lines.
      assertEquals(2 * view.lineHeight, view.height);
   }
}
