/*
 * Phone-style multi-tap text entry. Each character is stored as three indexes into charTable: case
 * group (0 lower, 1 upper), digit key, and letter position within that key. cursorTimer is the tap
 * window. While it runs, pressing the same digit cycles the letter at the cursor and a different
 * digit starts a new character. When it expires, the cursor moves to the end. Setting its elapsed
 * time very high forces expiry. blinkTimer drives the caret. onUpdate reads and consumes the
 * game's key state each tick and reports the finished text to the listener.
 */
import javax.microedition.lcdui.Graphics;

public abstract class MultiTapTextField extends Sprite2 {
   public static final String[][] charTable = new String[][]{{"+-0", "_,@1", "aáãâbc2", "deêéf3", "ghií4", "jkl5", "mnñoó6", "pqrs7", "tuúv8", "wxyz9"}, {"+-0", "_,@1", "AÁÃÂBC2", "DEÊÉF3", "GHIÍ4", "JKL5", "MNÑOÓ6", "PQRS7", "TUÚV8", "WXYZ9"}};
   public Font2 style;
   public Font2 font;
   public GameScreen2 listener;
   /**
    * The three index arrays hold 64 entries, so that is the largest length they can store.
    */
   public int[] groupIndex = new int[64];
   public int[] charIndex = new int[64];
   public int[] letterIndex = new int[64];
   public int cursor;
   public int length;
   public int maxLength;
   public int lineHeight;
   public int cursorColor;
   public int blinkColor;
   public FrameTimer cursorTimer;
   public FrameTimer blinkTimer;
   public int pendingKey;
   /**
    * Width of "wm", kept free at the right so a wide letter still fits.
    */
   public int wmWidth;

   public MultiTapTextField(Font2 font, Font2 style, int textWidth, int cursorColor, int blinkColor, int maxLength) {
      wmWidth = font.stringWidth("wm");
      this.cursorColor = cursorColor;
      this.blinkColor = blinkColor;
      cursorTimer = new FrameTimer();
      cursorTimer.setLimit(2500);
      // Starts expired, so the first digit press begins a new character.
      cursorTimer.elapsed = 1000000000;
      cursorTimer.repeating = false;
      blinkTimer = new FrameTimer();
      blinkTimer.setLimit(200);
      this.maxLength = maxLength;
      listener = null;
      this.style = style;
      this.font = font;
      lineHeight = height = style.getLineHeight();
      width = textWidth;
   }

   public void setText(String str) {
      clear();
      parseText(str);
   }

   public void clear() {
      pendingKey = 0;
      length = 0;
      cursor = 0;

      for (int i = 0; i < 64; ++i) {
         // -1 marks a position with no key.
         charIndex[i] = -1;
      }

   }

   public void parseText(String str) {
      length = str.length();
      cursor = length;

      // find the table position (case group, key, letter) of each character
      for (int idx = 0; idx < str.length(); ++idx) {
         char ch = str.charAt(idx);

         // A later match overrides an earlier one, so characters found on both tables, such as
         // '+', take group 1. Characters found nowhere, such as the space that getText makes of
         // '-', take '-'.
         groupIndex[idx] = 0;
         charIndex[idx] = 0;
         letterIndex[idx] = 1;
         for (int group = 0; group < 2; ++group) {
            for (int key = 0; key < 10; ++key) {
               String s = charTable[group][key];
               int len = s.length();

               for (int i = 0; i < len; ++i) {
                  char x = s.charAt(i);
                  if (x == ch) {
                     groupIndex[idx] = group;
                     charIndex[idx] = key;
                     letterIndex[idx] = i;
                  }
               }
            }
         }
      }

   }

   public String getText() {
      char[] buff = new char[length];

      for (int i = 0; i < length; ++i) {
         buff[i] = charTable[groupIndex[i]][charIndex[i]].charAt(letterIndex[i]);
      }

      String str = new String(buff);
      // '-' works as the space key, and the trimmed result drops leading and trailing ones.
      str = str.replace('-', ' ');
      return str.trim();
   }

   public void drawAt(Graphics g, int x, int y) {
      int penX = x;
      int penY = y;
      int cursorXAt = x;

      for (int i = 0; i < length; ++i) {
         String str = charTable[groupIndex[i]][charIndex[i]];
         char ch = str.charAt(letterIndex[i]);
         int w = font.charWidth(ch);
         // The character under the cursor is highlighted only while its tap window is open.
         if (i == cursor && !cursorTimer.isExpired()) {
            g.setColor(cursorColor);
            g.fillRect(penX, penY, w, lineHeight);
         }

         font.drawChar(g, ch, penX, penY);
         penX += w;
         if (i < cursor) {
            // cursorXAt ends up at the right edge of the last character before the cursor.
            cursorXAt = penX;
         }
      }

      // With a 200 limit and repeating laps, the caret shows on even laps and hides on odd ones.
      if (blinkTimer.repeats % 2 == 0) {
         g.setColor(blinkColor);
         g.drawLine(cursorXAt - 1, penY, cursorXAt - 1, penY + lineHeight);
      }

   }

   public boolean onUpdate(int dt) {
      blinkTimer.advance(dt);
      if (cursorTimer.advance(dt)) {
         if (cursor != length) {
            System.out.println("timer venceu: chars=" + length + " cursor=" + length);
         }

         cursor = length;
      }

      // Ends the tap window early while horizontalAxis is 1 and keys 3, 6 and 9 are not held,
      // committing the current letter.
      if (Engine.game.horizontalAxis == 1 && !Engine.game.digitHeld[9] && !Engine.game.digitHeld[6] && !Engine.game.digitHeld[3]) {
         cursorTimer.elapsed = 100000000;
      }

      int axis;
      // up/down switches between the lower and upper case tables
      if (Engine.game.verticalAxis != 0 && !Engine.game.digitHeld[7] && !Engine.game.digitHeld[8] && !Engine.game.digitHeld[9] && !Engine.game.digitHeld[1] && !Engine.game.digitHeld[2] && !Engine.game.digitHeld[3]) {
         axis = -1;
         switch (Engine.game.verticalAxis) {
            case -1:
               // Axis -1 selects the upper table and 1 the lower. Zeroing verticalAxis consumes
               // the input, so it applies once per press.
               axis = 1;
               break;
            case 1:
               axis = 0;
         }

         pendingKey = axis;
         if (cursor < length && !cursorTimer.isExpired()) {
            cursorTimer.reset();
         }

         Engine.game.verticalAxis = 0;
         groupIndex[cursor] = pendingKey;
      }

      if (Engine.game.starHeld) {
         Engine.game.starHeld = false;
         charIndex[length] = -1;
         --length;
         // Deleting forces the window to expire, so the cursor returns to the end.
         cursorTimer.elapsed = 1000000000;
         if (length < 0) {
            length = 0;
         }

         if (cursorTimer.isExpired()) {
            cursor = length;
         }
      }

      for (int press = 0; press < Engine.game.pressCount; ++press) {
         int decLen = font.stringWidth(getText());
         int limMax = width - wmWidth;
         System.out.println("size=" + decLen + "/" + limMax);
         axis = -1;
         // Key codes 48 to 57 are the characters '0' to '9', mapped to key rows 0 to 9.
         switch (Engine.game.pressedKeys[press]) {
            case 48:
               axis = 0;
               break;
            case 49:
               axis = 1;
               break;
            case 50:
               axis = 2;
               break;
            case 51:
               axis = 3;
               break;
            case 52:
               axis = 4;
               break;
            case 53:
               axis = 5;
               break;
            case 54:
               axis = 6;
               break;
            case 55:
               axis = 7;
               break;
            case 56:
               axis = 8;
               break;
            case 57:
               axis = 9;
         }

         if (axis != -1) {
            if (cursorTimer.isExpired()) {
               // A new character goes in only while the text width leaves room for wmWidth and
               // the length is below maxLength. Here the cursor equals length, so the new
               // character lands at the end and stays under the cursor for cycling.
               if (decLen < limMax && length < maxLength) {
                  cursorTimer.reset();
                  charIndex[cursor] = axis;
                  letterIndex[cursor] = 0;
                  groupIndex[cursor] = pendingKey;
                  ++length;
                  System.out.println("fora do timer: chars=" + length + " cursor=" + cursor);
               }
            } else {
               cursorTimer.reset();
               if (axis == charIndex[cursor]) {
                  // same key pressed again: cycle to the next letter
                  System.out.println("dentro do timer e grupo igual");
                  letterIndex[cursor] += 1;
                  if (letterIndex[cursor] >= charTable[groupIndex[pendingKey]][charIndex[cursor]].length()) {
                     letterIndex[cursor] = 0;
                  }
               } else if (decLen < limMax && length < maxLength) {
                  ++length;
                  ++cursor;
                  System.out.println("dentro do timer novo grupo: chars=" + length + " cursor=" + cursor);
                  charIndex[cursor] = axis;
                  letterIndex[cursor] = 0;
                  groupIndex[cursor] = pendingKey;
               }
            }
         }
      }

      // Fire, unless digit 5 is held, or hash submits the text. Both flags are cleared so one
      // press submits once.
      if (Engine.game.fireHeld && !Engine.game.digitHeld[5] || Engine.game.hashHeld) {
         Engine.game.hashHeld = false;
         Engine.game.fireHeld = false;
         if (listener != null) {
            listener.onNameEntered(getText());
         }
      }

      return true;
   }
}
