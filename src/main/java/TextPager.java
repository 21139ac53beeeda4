/**
 * Wraps text into page segments with TextWrapper, using '|' and '^' markers, at the box width
 * minus padding on both sides. height is the tallest page's line count times line height, unless
 * boxHeight is not -1. setPageCount re-splits into targetCount-line pages. A pending press
 * advances to the next page only while visible and not finished; the subclass layoutPage returns
 * the finished flag, which onUpdate reports.
 */
public abstract class TextPager extends Sprite2
{
    public Font2 font;
    public ItemSegment[] pages;
    public int pageCount;
    public int pageIndex;
    public int lineHeight;
    public boolean finished;

    public TextPager(String text, Font2 font, int boxWidth, int boxHeight, int padding)
    {
        maxPageHeight = 0;
        width = boxWidth;
        this.font = font;
        pages = TextWrapper.wrapText(text, '|', '^', font, boxWidth - (padding << 1));
        pageCount = pages.length;
        lineHeight = font.getLineHeight();
        for(int i = 0; i < pageCount; i++)
            maxPageHeight = Math.max(maxPageHeight, pages[i].count * lineHeight);

        height = maxPageHeight;
        if(boxHeight != -1)
            height = boxHeight;
        finished = false;
    }

    public final void release()
    {
        for(int i = 0; i < pages.length; i++)
        {
            pages[i].release();
            pages[i] = null;
        }

    }

    public final void setPageCount(int targetCount)
    {
        pages = TextWrapper.splitSegments(pages, targetCount);
        pageCount = pages.length;
        height = targetCount * lineHeight;
    }

    public abstract boolean layoutPage(int i);

    public final boolean onUpdate(int deltaTime)
    {
        if(game.hasPendingPress())
            advancePage();
        return finished;
    }

    public final void advancePage()
    {
        if(!finished && visible)
        {
            finished = layoutPage(pageIndex + 1);
            game.clearPresses();
            game.resetInput();
        }
    }

    public int maxPageHeight;
}
