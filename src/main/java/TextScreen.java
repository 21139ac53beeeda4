/*
 * Scrolling text page. init wraps the text into a heading line and body lines and sets the scroll
 * range; tick moves scrollOffset, a 10-bit fixed-point pixel offset, from the vertical input;
 * paint draws the heading and the clipped body. A fire press, or any press after the story
 * finishes, sets nextScreen or pops back to the parent.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextScreen extends Screen
{
  public Screen nextScreen;
  public String firstLine;
  public String text;
  public ItemSegment lines;
  public int lineGap = 0;
  public int viewHeight;
  public int lineHeight;
  public int marginX;
  public int textTop;
  public int viewWidth;
  public int scrollOffset;
  public int scrollLimit;
  public int scrollSpeed;
  public int scrollStep;
  public int fadeSpeed;
  public int scrollMode;

  public Font2 font = null;
  public Image footerImage;
  public boolean autoScroll = false;
  public boolean finished = false;
  public boolean gridVisible = false;

  public Game game = (Game)Engine.game;

  public TextScreen(String text, Font2 font)
  {
    this.font = font;

    marginX = Util.scaleWidth(40);
    lineHeight = font.getLineHeight();

    // Leaves one line for the heading plus 10 pixels.
    textTop = lineHeight + 10;

    viewWidth = Engine.screenWidth - (marginX << 1);
    viewHeight = Engine.screenHeight - textTop - 10;
    scrollStep = 80;
    scrollMode = 0;
    // Upward speed, the negative of the downward scrollStep.
    fadeSpeed = -scrollStep;
    
    this.text = text;
  }

  public final void init()
  {
    game.startLoading(1);
           
    scrollOffset = 0;
    finished = false;

    footerImage = Util.loadImage("17");
    game.updateLoading();
        
    // The first segment's first line becomes the heading and the second segment the body, so the
    // text must yield at least two segments.
    ItemSegment[] lineGroups = TextWrapper.wrapText(text, '\n', '^', font, viewWidth);
    firstLine = lineGroups[0].items[0].text;
    lines = lineGroups[1];

    scrollLimit = lines.count * (this.lineHeight + this.lineGap);

    // Short text is centred and not scrolled, e.g. viewHeight 200 and 100 pixels of lines give
    // -(100 << 10) / 2, a 50-pixel shift down.
    if (scrollLimit < viewHeight)
    {
      autoScroll = true;
      scrollOffset = -(((viewHeight - scrollLimit) << 10) / 2);
    }

    // Adding viewHeight lets story mode run until the last line has left the view.
    scrollLimit += viewHeight;
  }

  public final void update()
  {
    lines = null;
    footerImage = null;
  }

  public final void tick(int tickDelta) throws Exception
  {
    if (!finished)
    {
      boolean doScroll = false;

      // Up sets -80, down +80, no vertical input falls back to scrollMode, and any horizontal
      // input stops; later checks win.
      if (!autoScroll)
      {
          if (Engine.game.verticalAxis == -1)
          {
              scrollSpeed = fadeSpeed;
              doScroll = true;
          }

          if (Engine.game.verticalAxis == 1)
          {
              scrollSpeed = scrollStep;
              doScroll = true;
          }

          if (Engine.game.verticalAxis == 0)
          {
              scrollSpeed = scrollMode;
              doScroll = true;
          }

          if (Engine.game.horizontalAxis != 0)
          {
              scrollSpeed = 0;
              doScroll = true;
          }
      }

      // Speed times tickDelta in fixed point, e.g. 80 * 64 = 5120, which is 5 pixels.
      scrollOffset += scrollSpeed * tickDelta;

      int actualOffset = scrollOffset >> 10;

      if ((actualOffset > scrollLimit) && (scrollMode != 0))  // scrolling 'story' completed?
      {
            finished = true;
      }

      if (scrollMode == 0 && doScroll)  // prevent scrolling to far up or down
      {
            // scrollLimit minus two view heights is the content height minus one view, the offset
            // that puts the last line at the bottom.
            int max = scrollLimit - (viewHeight << 1);

            if (scrollOffset < 0)
            {
              scrollOffset = -1;
            }
            else if (actualOffset > max)
            {
              scrollOffset = (max + 1) << 10;
            }
      }
    }

    // Parsed as (pending press and finished) or fire, so fire leaves at any time and other keys
    // only once finished.
    if (Engine.game.hasPendingPress() && finished  || Engine.game.fireHeld)
    {
      // consume input
      Engine.game.fireHeld = false;
      Engine.game.horizontalAxis = 0;
      Engine.game.verticalAxis = 0;

      if (nextScreen != null)
      {
            Engine.game.requestSet(nextScreen);
      }
      else if (parent != null)
      {
            Engine.game.requestPop();
      }
    }
  }

  public final void paint(Graphics g) throws Exception
  {
    if (Engine.screenHeight > 130)
    {
      g.drawImage(footerImage, 0, Engine.screenHeight, 36);
    }
    else
    {
      g.setColor(Util.rgb(33, 107, 145));
      g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
    }

    if (gridVisible)
    {
      for (int i = 0; i < Engine.screenWidth; i++)
      {
            if (i % 2 == 0)
            {
              g.drawLine(i, 0, i, Engine.screenHeight);
            }
      }

      for (int i = 0; i < Engine.screenHeight; i++)
      {
            if (i % 2 == 0)
            {
              g.drawLine(0, i, Engine.screenWidth, i);
            }
      }
    }


    if (finished)
    {
      game.scoreText.drawStringCentered(g, "Pressione uma tecla", (Engine.screenHeight / 2) - 7);
    }
    else
    {
      int drawY = textTop - (scrollOffset >> 10);
      int drawX = marginX;

      // Story mode starts the text one view height lower, below the visible area.
      if (scrollMode != 0)
      {
            drawY += viewHeight;
      }

      g.setColor(Util.BLACK);
      game.scoreText.drawStringCentered(g, firstLine, 0);
      Engine.game.pushClip(g, marginX, textTop,
      viewWidth, viewHeight);

      LineItem[] items = lines.items;

      for (int i = 0; i < lines.count; i++)
      {
            // Lines are drawn only when their top is between 1 and the screen height; the clip
            // trims partial lines.
            if (drawY < Engine.screenHeight && drawY > 1)
            {
              font.drawString(g, items[i].text, drawX + items[i].offset, drawY);
            }

            drawY += font.getLineHeight() + lineGap;
      }

      Engine.game.popClip(g);
    }
  }

}
