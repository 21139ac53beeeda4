/*
 * Reads a frame set from a stream: a per-frame table of image indexes and x/y offsets, then a pool
 * of images decoded either from palette run-length data or from encoded image bytes. Frames point
 * into the pool, so several frames can share one Image, and each decoded image advances the
 * loading bar.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageSet extends Engine
{
  public int[] offsetX;
  public int[] offsetY;
  public Image[] frames; 

  public ImageSet()
  {
  }

  // encoding 0: palette-based run-length images, 1: encoded image bytes
  public ImageSet(int encoding, int frameCount, DataInputStream is) throws IOException
  {
    int[] paletteColors = null;
    int[] imageWidth = null;
    int[] imageHeight = null;
    offsetX = new int [frameCount];
    offsetY = new int [frameCount];
    int[] imageIndex = new int [frameCount];

    for (int i = 0; i < frameCount; i++)
    {
      // One unsigned byte per frame picks its pool image, so at most 256 images can be referenced.
      int index = is.read();
      imageIndex[i] = index;
      int xOffset = is.readShort();
      offsetX[i] = xOffset;
      int yOffset = is.readShort();
      offsetY[i] = yOffset;
    }

    if (encoding == 0)
    {
      // Only encoding 0 streams carry a colour palette.
      paletteColors = Util.readColors(is);
    }

    // Sizes the reusable decode buffer in both encodings; in encoding 1 each image's byte length
    // must not exceed it.
    short maxWidth = is.readShort();
    int numberOfImages = is.readShort();

    Image[] loadedImages = new Image[numberOfImages];

    if (encoding == 0)
    {
      imageWidth = new int[numberOfImages];
      imageHeight = new int[numberOfImages];

      for (int i = 0; i < numberOfImages; i++)
      {
            // Width and height are single unsigned bytes, so 0 to 255 pixels each.
            int width = is.read();
            int height = is.read();

            imageWidth[i] = width;
            imageHeight[i] = height;
      }
    }

    switch (encoding)
    {
    case 0:
        int[] imageData = new int[maxWidth];

        for (int i = 0; i < numberOfImages; i++)
        {
            int width = imageWidth[i];
            int height = imageHeight[i];

            Util.decodeRle(is, width, height, imageData, paletteColors);
            loadedImages[i] = Util.createImage(imageData, width, height);
            Engine.game.updateLoading();
        }

        break;
    case 1:
        byte[] imageBytes = new byte[maxWidth];

        for (int i = 0; i < numberOfImages; i++)
        {
            // Encoding 1 images are an int length followed by that many bytes in a format
            // Image.createImage accepts.
            int length = is.readInt();
            for (int j = 0; j < length; j++)
            {
                imageBytes[j] = is.readByte();
            }

            loadedImages[i] = Image.createImage(imageBytes, 0, length);
            Engine.game.updateLoading();
        }
    }

    this.frames = new Image[frameCount];

    for (int i = 0; i < frameCount; i++)
    {
      int index = imageIndex[i];
      this.frames[i] = loadedImages[index];
    }
  }

  public final void release()
  {
    this.offsetX = null;
    this.offsetY = null;
    for (int i = 0; i < this.frames.length; i++)
    {
      this.frames[i] = null;
    }

    this.frames = null;
  }
}
