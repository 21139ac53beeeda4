/**
 * Plain holder pairing a short index table, glyph frames and raw pixel bytes.
 */
public final class ImageData {

    public short[] indices;

    public Glyph[] frames;

    public byte[] pixels;
}
