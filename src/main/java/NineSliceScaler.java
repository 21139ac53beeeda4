/*
 * Resizes an image as a nine-slice frame. The source is cut into a 3×3 grid of equal cells;
 * corners are placed once, while edges and centre repeat to fill the new size. scaleImage picks
 * the mode from the static enabled flag. When enabled is true, pixels go through getRGB into an
 * int buffer, are copied by copyTiles and are turned back into an Image. When it is false,
 * tileImage draws the source repeatedly through clip rectangles onto a new mutable image. Both
 * paths call collectGarbage before returning.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NineSliceScaler extends Engine {

    /**
     * When true, scaleImage takes the pixel-buffer path; when false, it uses clipped drawImage
     * calls.
     */
    public static boolean enabled = true;

    private static void copyTiles(final int[] rgbSrc,
            final int srcWidth,
            final int sx, final int sy, final int sw, final int sh,
            final int[] rgbDest,
            final int destWidth,
            final int dx, final int dy,
            final int width, final int height) {
        // Fills a width×height block of the destination row by row, wrapping source coordinates
        // with modulo so that one sw×sh cell repeats. For example, with sw = 4 and width = 10, the
        // source columns used are sx+0..3, 0..3, 0..1.
        int start = dx + dy * destWidth;
        final int finalOff = destWidth - width;

        for (int i = 0; i < height; i++) {
            final int ylocal = sy + (i % sh);
            final int yOff = ylocal * srcWidth;

            for (int j = 0; j < width; j++) {
                final int xlocal = sx + (j % sw);
                rgbDest[start] = rgbSrc[xlocal + yOff];
                start++;
            }

            // Skips the rest of the destination row to reach the block's next row.
            start += finalOff;
        }
    }

    private static void tileImage(final Image image,
            final int vx, final int vy,
            final int vw, final int vh,
            final Graphics g, final int dx, final int dy,
            final int width, final int height) {
        // Steps across the area in cell-sized moves and clips each draw to the cell and to the
        // area's end. drawImage is offset so that the source cell at (vx, vy) lands at (i, j).
        final int endX = dx + width;
        final int endY = dy + height;

        // The <= bound can start a pass at exactly endX; its clip size is then zero, so nothing is
        // drawn there.
        for (int i = dx; i <= endX; i += vw) {
            for (int j = dy; j <= endY; j += vh) {
                int clipW = vw;
                int clipH = vh;

                if (i + vw > endX) {
                    clipW = endX - i;
                }

                if (j + vh > endY) {
                    clipH = endY - j;
                }

                g.setClip(i, j, clipW, clipH);
                g.drawImage(image, i - vx, j - vy, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public static Image scaleImage(final int nw, final int nh,
            final Image source) {
        return scaleImageWithMode(nw, nh, source, enabled);
    }

    private static Image scaleImageWithMode(final int nw, final int nh,
            final Image source,
            final boolean smoothMode) {
        if (!smoothMode) {
            final int sw = source.getWidth();
            final int sh = source.getHeight();

            final Image image = Image.createImage(nw, nh);
            final Graphics g = image.getGraphics();

            // Cell size is a third of each source side. For example, a 30×24 source scaled to
            // 100×50 gives 10×8 cells, and the middle spans 100 - 20 = 80 by 50 - 16 = 34.
            final int halfWidth = sw / 3;
            final int halfHeight = sh / 3;

            final int middleWidth = nw - (2 * halfWidth);
            final int middleHeight = nh - (2 * halfHeight);

            try {
                // Draw order is centre, top and bottom edges, left and right edges, then the four
                // corners.
                tileImage(source, halfWidth, halfHeight, halfWidth, halfHeight,
                        g, halfWidth, halfHeight, middleWidth,
                        middleHeight);
                tileImage(source, halfWidth, 0, halfWidth, halfHeight, g,
                        halfWidth, 0, middleWidth, halfHeight);

                tileImage(source, halfWidth, 2 * halfHeight, halfWidth,
                        halfHeight, g, halfWidth,
                        halfHeight + middleHeight, middleWidth,
                        halfHeight);
                tileImage(source, 0, halfHeight, halfWidth, halfHeight, g, 0,
                        halfHeight, halfWidth,
                        middleHeight);

                tileImage(source, 2 * halfWidth, halfHeight, halfWidth,
                        halfHeight, g,
                        halfWidth + middleWidth,
                        halfHeight, halfWidth, middleHeight);

                tileImage(source, 0, 0, halfWidth, halfHeight, g, 0, 0,
                        halfWidth, halfHeight);
                tileImage(source, 2 * halfWidth, 0, halfWidth, halfHeight, g,
                        halfWidth + middleWidth, 0, halfWidth,
                        halfHeight);

                tileImage(source, 0, 2 * halfHeight, halfWidth, halfHeight, g,
                        0, halfHeight + middleHeight, halfWidth,
                        halfHeight);
                tileImage(source, 2 * halfWidth, 2 * halfHeight, halfWidth,
                        halfHeight, g,
                        halfWidth + middleWidth,
                        halfHeight + middleHeight, halfWidth, halfHeight);
            } catch (final ArrayIndexOutOfBoundsException e) {
            }

            collectGarbage();

            return image;
        } else {
            final int sw = source.getWidth();
            final int sh = source.getHeight();

            // The whole source is read into one ARGB int array with sw ints per row, so copyTiles
            // indexes it as x + y * sw.
            final int buff[] = new int[sw * sh];
            source.getRGB(buff, 0, sw, 0, 0, sw, sh);

            final int vfc = sw / 3;
            final int vfl = sh / 3;

            final int finalx = nw;
            final int finaly = nh;

            final int finalbuff[] = new int[finalx * finaly];

            // A target narrower or shorter than two cells makes vlc or vll negative, so copyTiles
            // writes nothing for the middle strips.
            final int vlc = finalx - (2 * vfc);
            final int vll = finaly - (2 * vfl);

            try {
                copyTiles(buff, sw, vfc, vfl, vfc, vfl, finalbuff, finalx, vfc, vfl, vlc, vll);
                copyTiles(buff, sw, vfc, 0, vfc, vfl, finalbuff, finalx, vfc, 0, vlc, vfl);

                copyTiles(buff, sw, vfc, 2 * vfl, vfc, vfl, finalbuff, finalx, vfc, vfl + vll, vlc, vfl);
                copyTiles(buff, sw, 0, vfl, vfc, vfl, finalbuff, finalx, 0, vfl, vfc, vll);

                copyTiles(buff, sw, 2 * vfc, vfl, vfc, vfl, finalbuff, finalx, vfc + vlc, vfl, vfc, vll);
                copyTiles(buff, sw, 0, 0, vfc, vfl, finalbuff, finalx, 0, 0, vfc, vfl);

                copyTiles(buff, sw, 2 * vfc, 0, vfc, vfl, finalbuff, finalx, vfc + vlc, 0, vfc, vfl);
                copyTiles(buff, sw, 0, 2 * vfl, vfc, vfl, finalbuff, finalx, 0, vfl + vll, vfc, vfl);

                copyTiles(buff, sw, 2 * vfc, 2 * vfl, vfc, vfl, finalbuff, finalx, vfc + vlc, vfl + vll, vfc, vfl);
            } catch (final ArrayIndexOutOfBoundsException aioobe) {
            }

            // smoothMode is always true on this branch, so Util.createImage receives true here.
            final Image out = Util.createImage(finalbuff, finalx, finaly, smoothMode);

            collectGarbage();

            return out;
        }
    }
}
