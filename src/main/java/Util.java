import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Common utility functions shared across the engine: colour helpers, resource
 * loading, image reading, and randomization.
 */
public abstract class Util
{
    // Common colours.
    public static final int MAGENTA   = rgb(255, 0, 255);
    public static final int YELLOW    = rgb(255, 255, 0);
    public static final int DARK_RED  = rgb(160, 0, 0);
    public static final int GREEN     = rgb(0, 180, 0);
    public static final int BLACK     = rgb(0, 0, 0);
    public static final int WHITE     = rgb(255, 255, 255);
    public static final int RED       = rgb(255, 0, 0);

    // Random source used by randomBelow(); must be assigned before use.
        public static Random random = null;

    /** Packs 8-bit RGB channels into a 32-bit ARGB value (alpha = opaque). */
    public static int rgb(int r, int g, int b)
    {
                return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /** Returns an opaque greyscale ARGB value where all channels equal {@code level}. */
    public static int gray(int level)
    {
                return rgb(level, level, level);
    }

    /**
     * Decodes an RLE-compressed pixel stream from {@code in} into {@code pixels}.
     * The first byte of the stream is a tag: 1 = RLE-encoded, 0 = raw palette
     * indices.  {@code palette} maps indices to ARGB values.
     */
    public static void decodeRle(InputStream in, int width, int height,
            int[] pixels, int[] palette) throws IOException
    {
                int tag;

                if ((tag = in.read()) == 1)
        {
                        boolean done = false;
            int pixelIndex = 0;

            while (!done)
            {
                                            switch (in.read())
                {
                    case 0:

                                                int rawRunLength = in.read();

                                                for (int i = 0; i < rawRunLength; ++i)
                        {
                            pixels[pixelIndex++] = palette[in.read()];
                        }

                        break;

                    case 1:

                                                int repeatCount = in.read();
                        int colorIndex = in.read();

                                                int color = palette[colorIndex];

                        for (int i = 0; i < repeatCount; ++i)
                        {
                            pixels[pixelIndex++] = color;
                        }

                        break;

                    case 2:

                                                done = true;
                        break;
                }
            }
        }
        else if (tag == 0)
        {
                        int pixelCount = width * height;

            for (int i = 0; i < pixelCount; ++i)
            {
                                pixels[i] = palette[in.read()];
            }
        }
        else
        {
            throw new RuntimeException("invalid compression tag");
        }
    }

    /**
     * Creates a MIDP image from a pixel array.
     *
     * @param pixels ARGB pixel data
     * @param width  image width in pixels
     * @param height image height in pixels
     * @return new image instance
     */
    public static Image createImage(int[] pixels, int width, int height)
    {
                return createImage(pixels, width, height, true);
    }

    /**
     * Creates a MIDP image from a pixel array.
     *
     * @param pixels ARGB pixel data
     * @param width  image width in pixels
     * @param height image height in pixels
     * @param transparent whether the image supports transparency
     * @return new image instance
     */
    public static Image createImage(int[] pixels, int width, int height,
            boolean transparent)
    {
                return Image.createRGBImage(pixels, width, height, transparent);
    }

    /**
     * Reads a colour table from the stream.  Format: a 16-bit big-endian count
     * followed by {@code count} RGB byte triples.  Entries equal to opaque
     * magenta are replaced by fully transparent magenta (0x00FF00FF).
     */
    public static int[] readColors(DataInputStream in) throws IOException
    {
                short colorCount = in.readShort();        // 2 bytes
                int[] palette = new int[colorCount];

        for (int i = 0; i < colorCount; ++i)
        {
                        palette[i] = 0xFF000000;
            int red = in.read();                 // 1 byte
            int green = in.read();               // 1 byte
            int blue = in.read();                // 1 byte
                        palette[i] |= red << 16;
            palette[i] |= green << 8;
            palette[i] |= blue;

                        if (palette[i] == MAGENTA)
                palette[i] = 0xFF00FF;
        }

        return palette;
    }

    /** Linearly interpolates between two ARGB colours using a 0..1024 blend factor. */
    public static int blend(int c1, int c2, int factor)
    {
                return blendScaled(c1, c2, factor, 1024);
    }

    /**
     * Linearly interpolates between two ARGB colours.
     *
     * @param c1        first colour (t = 0)
     * @param c2        second colour (t = total)
     * @param t         interpolation position in fixed-point (0..total)
     * @param total     fixed-point denominator
     * @return interpolated ARGB value
     */
    public static int blendScaled(int c1, int c2, int t, int total)
    {
                return rgb((
                        ( total - t) * (c1 >> 16 & 255) + t * (c2 >> 16 & 255))
                        / total,
                        (( total - t) * (c1 >> 8 & 255) + t * (c2 >> 8 & 255))
                        / total,
                        (( total - t) * (c1 & 255) + t * (c2 & 255))
                        / total);
    }

    /**
     * Returns the byte size of a resource identified by {@code path}.
     */
    public static int resourceSize(String path)
    {
                InputStream stream = openResource(path);
                DataInputStream in = new DataInputStream(stream);
                int byteCount = 0;
                boolean eof = false;

        while (!eof)
        {
            try
            {
                                in.readByte();
                                ++byteCount;
            }
            catch (IOException ex)
            {
                eof = true;
            }
        }

        try
        {
                        in.close();
        }
        catch (IOException ex)
        {
                        ex.printStackTrace();
        }

        return byteCount;
    }

    /** Opens an {@link InputStream} for a resource identified by {@code path}. */
    public static InputStream openResource(String path)
    {
                if (path.charAt(0) != '/')
        {
                        path = "/" + path;
        }

                return Engine.game.getClass().getResourceAsStream(path);
    }

    /**
     * Loads an image from the resource directory.
     *
     * @throws RuntimeException if the image cannot be loaded
     */
    public static Image loadImage(String path)
    {
                Image image = null;

                if (path.charAt(0) != '/')
        {
                        path = "/" + path;
        }

        try
        {
                        image = Image.createImage(path);
        }
        catch (IOException ex)
        {
                        ex.printStackTrace();
        }

        if (image == null)
        {
            throw new RuntimeException("LoadImage error");
        }
        else
        {
                        return image;
        }
    }

    /** Reads a text resource from the resources directory and returns it as a string. */
    public static String readTextResource(String name)
    {
                int size = resourceSize("/" + name);
                byte[] buffer = new byte[size];
                InputStream input;

        input = openResource("/" + name);

        try
        {
            new DataInputStream(input).readFully(buffer, 0, size);
            input.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }

        return new String(buffer);
    }

    /** Scales based on the current screen width. */
    public static int scaleWidth(int value)
    {
                return Engine.screenWidth * value / 1000;
    }

    /** Scales based on the current screen height. */
    public static int scaleHeight(int value)
    {
                return Engine.screenHeight * value / 1000;
    }

    /** Returns a random integer in the range [0, limit). */
    public static int randomBelow(int limit)
    {
                return Math.abs(random.nextInt()) % limit;
    }

    /** Returns a random integer in the range [min, max] (inclusive). */
    public static int randomRange(int min, int max)
    {
                return min + randomBelow(max - min + 1);
    }

    /** Sorts {@code indices} so that the corresponding values in {@code values} are in descending order. */
    public static void sortIndices(int[] values, int[] indices)
    {
        int length = values.length;
        int i;
        boolean sorted;

        for (i = 0; i < length; ++i)
        {
            indices[i] = i;
        }

        for (sorted = false; !sorted;)
        {
            sorted = true;

            for (i = 0; i < length - 1; ++i)
            {
                int first = indices[i];
                int second = indices[i + 1];

                if (values[first] < values[second])
                {
                    indices[i] = second;
                    indices[i + 1] = first;
                    sorted = false;
                }
            }
        }
    }

    /** Returns a new index array sorted in descending order of the corresponding {@code values}. */
    public static int[] sortedIndices(int[] values)
    {
                int length = values.length;
                int[] indices = new int[length];
                sortIndices(values, indices);
                return indices;
    }
}
