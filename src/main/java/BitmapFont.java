/*
 * Loads a bitmap font from a resource and draws single characters with it. readFont parses the
 * packed file into an ImageData holding a 256-entry code map, per-character ascents and the glyph
 * list. The Object constructor turns that into a per-character glyph table with line metrics.
 * drawChar renders each glyph on demand into an Image in the current colour, optionally with a
 * one-pixel outline, and caches it per character. setColour empties that cache only when the
 * colour really changes.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont extends Font2 {
   public short[] codeMap;
   public byte[] ascents;
   public Glyph[] glyphs;
   public Image[] glyphImages;
   public int maxHeight;
   public int avgWidth;
   public boolean outlined = false;

   public BitmapFont() {
   }

   public BitmapFont(String file) {
      this(readFont(file));
   }

   /**
    * Every character from 0 to 255 must map to a valid glyph index. Several characters can share
    * one Glyph object, so the width patch below changes it for all of them. maxHeight is the
    * largest ascent plus glyph height; for example, ascent 2 with a glyph 9 high gives 11.
    */
   public BitmapFont(Object font) {
      ImageData ft = (ImageData)font;
      glyphs = new Glyph[256];
      codeMap = ft.indices;
      ascents = ft.pixels;

      int lineHeight;
      lineHeight = 0;
      avgWidth = 0;

      for (int i = 0; i < 256; ++i) {
         short code = ft.indices[i];
         Glyph glyph = ft.frames[code];
         glyphs[i] = glyph;
         byte ascent = ft.pixels[i];
         int height = ascent + glyph.height;
         if (height > lineHeight) {
            lineHeight = height;
         }

         avgWidth += glyphs[i].width;
      }

      maxHeight = lineHeight;
      // This is an integer average over all 256 slots, zero-width ones included, so widths summing
      // to 1300 give 5.
      avgWidth /= 256;

      // glyphs without a width take the average width
      for (int i = 0; i < 256; ++i) {
         if (glyphs[i].width == 0) {
            glyphs[i].width = (byte)avgWidth;
         }
      }

      glyphImages = new Image[256];
   }

   /**
    * Expects an 8-byte tag, a version byte equal to 2, a glyph count, 256 pairs of glyph index and
    * ascent, and then each glyph as width, height and packed bits. An IOException is printed and
    * whatever was read so far is returned, so the arrays may be only partly filled.
    */
   public static ImageData readFont(String file) {
      int i = 0;
      short[] codes = new short[256];
      byte[] ascents = new byte[256];
      Glyph[] glyphs = null;

      try {
         InputStream is = Util.openResource(file);
         DataInputStream dis = new DataInputStream(is);
         byte[] tag = new byte[8];
         dis.read(tag, 0, 8);
         String magic = new String(tag);
         if (!magic.equals("MDEV_FNT")) {
            throw new RuntimeException("INVALID MDEV FONT");
         }

         int version = dis.read();
         if (version != 2) {
            throw new RuntimeException("MDEV FONT: INVALID VERSION");
         }

         short glypsCount = dis.readShort();
         glyphs = new Glyph[glypsCount];

         for (i = 0; i < 256; ++i) {
            codes[i] = (short)dis.read();
            ascents[i] = (byte)dis.read();
         }

         for (i = 0; i < glypsCount; ++i) {
            Glyph glyph = new Glyph();
            glyphs[i] = glyph;
            glyph.width = (byte)dis.read();
            glyph.height = (byte)dis.read();
            // one bit per pixel, rounded up to whole bytes
            int bytes;
            // A 5 by 7 glyph has 35 bits and needs 5 bytes, while an 8 by 8 glyph needs exactly 8.
            if ((bytes = glyph.width * glyph.height) % 8 == 0) {
               bytes /= 8;
            } else {
               bytes = bytes / 8 + 1;
            }

            byte[] bits = new byte[bytes];

            for (int j = 0; j < bits.length; ++j) {
               bits[j] = (byte)dis.read();
            }

            glyph.bits = bits;
         }

         dis.close();
      } catch (IOException e) {
         IOException ex = e;
         ex.printStackTrace();
      }

      ImageData font = new ImageData();
      font.indices = codes;
      font.frames = glyphs;
      font.pixels = ascents;
      return font;
   }

   /**
    * The space character, and glyphs with zero height, draw nothing. Glyphs of zero width and
    * height are among these, although the constructor gives them the average width.
    */
   private boolean isPrintable(char ch) {
      if (glyphs[ch].height == 0) {
         return false;
      } else {
         return ch == ' ' ? false : true;
      }
   }

   /**
    * Adds one pixel of gap after each glyph. ch must be below 256, like every lookup in this
    * class.
    */
   public int charWidth(char ch) {
      return glyphs[ch].width + 1;
   }

   private void clearCache() {
      for (int i = 0; i < 256; ++i) {
         glyphImages[i] = null;
      }

      System.gc();
   }

   public void drawChar(Graphics g, char ch, int x, int y) {
      if (!isPrintable(ch)) {
         return;
      }

      Image img = renderGlyph(ch);
      // Anchor 20 is Graphics.TOP | Graphics.LEFT. The ascent moves the glyph down from the top of
      // the line.
      g.drawImage(img, x, y + ascents[ch], 20);
   }

   public int getLineHeight() {
      return maxHeight;
   }

   public void setColour(int colour) {
      // Alpha is forced opaque before the comparison. Cached images have the old colour baked in,
      // so they are dropped on any change.
      int argb = colour | 0xFF000000;
      if (argb != this.colour) {
         this.colour = argb;
         clearCache();
      }
   }

   private Image renderGlyph(char ch) {


      if (glyphImages[ch] == null) {
         Glyph glyph = glyphs[ch];
         int width = glyph.width + (outlined ? 2 : 0);
         int height = glyph.height + (outlined ? 2 : 0);
         int[] pixels = new int[width * height];
         byte[] bits = glyph.bits;
         int index = 0;

         int x;
         int y;
         int pos;
         int i;
         int k;
         for (y = 0; y < glyph.height; ++y) {
            for (x = 0; x < glyph.width; ++x) {
               // With an outline, the glyph sits one pixel in from every edge, which leaves a
               // margin for the border ring.
               pos = x + (outlined ? 1 : 0) + (y + (outlined ? 1 : 0)) * width;
               // Bits are read most significant first, row after row. For example, pixel index 10
               // is in byte 1 under mask 1 << 5.
               i = bits[index / 8] & 1 << 7 - (index & 7);
               // unset bits become the background value 0x00FF00FF
               pixels[pos] = (i > 0 ? colour : 16711935);
               ++index;
            }
         }

         // paint non-glyph pixels next to a glyph pixel with the outline colour
         if (outlined) {
            for (y = 0; y < height; ++y) {
               for (x = 0; x < width; ++x) {
                  boolean border = false;
                  pos = pixels[x + y * width];
                  if (pos != colour) {
                     // All eight neighbours are checked, diagonals included. Neighbours outside
                     // the image are skipped.
                     for (i = -1; i <= 1; ++i) {
                        for (k = -1; k <= 1; ++k) {
                           int sx = x + k;
                           int sy = y + i;
                           if (sx >= 0 && sx < width && sy >= 0 && sy < height && pixels[sx + sy * width] == colour) {
                              border = true;
                           }
                        }
                     }

                     if (border) {
                        pixels[x + y * width] = spacing;
                     }
                  }
               }
            }
         }

         glyphImages[ch] = Util.createImage(pixels, width, height);
         short code = codeMap[ch];

         // share the image with every character mapped to the same glyph
         for (int j = 0; j < 256; ++j) {
            if (codeMap[j] == code) {
               glyphImages[j] = glyphImages[ch];
            }
         }
      }

      return glyphImages[ch];
   }
}
