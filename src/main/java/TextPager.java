public abstract class TextPager extends Sprite2
{
    public Font2 font;
    public ItemSegment[] pages;
    public int pageCount;
    public int pageIndex;
    public int lineHeight;
    public boolean finished;

    public TextPager(String wikiText, Font2 font, int forcedHeight, int screenWidth, int minHeight)
    {
        maxPageWidth = 0;
        width = forcedHeight;
        this.font = font;
        wikiText.hashCode();
        pages = TextWrapper.wrapText(wikiText, '|', '^', font, forcedHeight - (minHeight << 1));
        pageCount = pages.length;
        lineHeight = font.getLineHeight();
        for(int i = 0; i < pageCount; i++)
            maxPageWidth = Math.max(maxPageWidth, pages[i].count * lineHeight);

        height = maxPageWidth;
        if(screenWidth != -1)
            height = screenWidth;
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

    public int maxPageWidth;
}
