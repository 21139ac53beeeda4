/*
 * One glyph of a bitmap font: its size and its pixels, one bit each, most significant bit first,
 * row after row.
 */
public final class Glyph {
   public byte width;
   public byte height;
   public byte[] bits;
}
