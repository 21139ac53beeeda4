/*
 * Plays an intro text in pages over background images. init wraps the text resource into a
 * two-page TextView. It then strips leading "*x" codes from each wrapped item and records a
 * background index and a palette index for each page. advance moves to the next page, swaps the
 * background sprite only when its index changes, applies the palette and lays out the text; after
 * the last page it requests the menu. tick advances whenever frameTimer.advance reports true, and
 * a held fire skips straight to the menu. Audio index 0 is selected at the end of init and
 * unselected in update.
 */
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends Screen
{
    public Sprite2 backgroundSprite;
    public int textX;
    public int textY;
    public TextView textView;
    public int page;
    public int[] pagePalettes;
    public int[] pageBackgrounds;
    public FrameTimer frameTimer;
    public Game game;
    public String[] backgroundNames;
    public int[][] palette;
    public int shownBackground;

    public LoadingScreen()
    {
        shownBackground = -1;
        backgroundNames = (new String[] {
            "18", "8", "41", "10", "11", "12"
        });
        palette = (new int[][] {
            new int[] {
                Util.rgb(230, 230, 230), Util.rgb(230, 230, 230), Util.gray(50), Util.gray(50)
            }, new int[] {
                Util.BLACK, Util.gray(50), Util.WHITE, Util.WHITE
            }, new int[] {
                Util.rgb(194, 228, 192), Util.rgb(194, 228, 192), Util.gray(50), Util.gray(50)
            }
        });
        game = (Game)Engine.game;
    }

    public final void init()
        throws Exception
    {
        frameTimer = new FrameTimer(3500);
        page = 0;
        // The "*#" prefix is parsed like any other code and bumps the background counter once.
        String s = (new StringBuffer()).append("^*#").append(Util.readTextResource("9")).toString();
        int i = Util.scaleWidth(750);
        textView = new TextView(s, game.titleText, i, Util.DARK_RED, Util.YELLOW, Util.WHITE);
        textView.setPageCount(2);
        pagePalettes = new int[textView.pageCount];
        pageBackgrounds = new int[textView.pageCount];
        // j counts '#' codes (background index) and k holds the last digit code (palette index, -1
        // until one appears). Neither is reset per page, so a page with no codes inherits the
        // previous page's values.
        int j = 0;
        int k = -1;
        for(int l = 0; l < textView.pageCount; l++)
        {
            ItemSegment segment = textView.pages[l];
            for(int i1 = 0; i1 < segment.count; i1++)
            {
                String s2 = segment.items[i1].text;
                // Leading "*x" codes: '#' moves to the next background, '0'..'2' pick the palette
label0:
                {
                    // Codes are consumed two characters at a time while the item starts with '*'.
                    // For example, "*#*0Hi" advances j, sets k to 0 and leaves "Hi"; "*2" alone
                    // sets k to 2 and leaves an empty string.
                    if(s2.length() <= 0)
                        break label0;
                    do
                    {
                        if(s2.charAt(0) != '*')
                            break label0;
                        switch(s2.charAt(1))
                        {
                        case '0':
                            k = 0;
                            break;

                        case '1':
                            k = 1;
                            break;

                        case '2':
                            k = 2;
                            break;

                        case '#':
                            j++;
                            break;
                        }
                        if(s2.length() <= 2)
                        {
                            s2 = "";
                            break label0;
                        }
                        s2 = s2.substring(2);
                    } while(true);
                }
                segment.items[i1].text = s2;
            }

            pageBackgrounds[l] = j;
            pagePalettes[l] = k;
        }

        // Centres the text box, which is the scaled 750-unit width given to the TextView.
        textX = (Engine.screenWidth - i) / 2;
        // Starting at -1 lets advance step to page 0 and load its background like any other page.
        page = -1;
        advance();
        Thread.sleep(200L);
        Engine.audio.selectIndex(0);
        Thread.sleep(200L);
    }

    public final void update()
        throws Exception
    {
        Thread.sleep(200L);
        Engine.audio.unselect();
        Thread.sleep(200L);
        backgroundSprite.release();
        backgroundSprite = null;
        textView.release();
        textView = null;
    }

    public final void paint(Graphics g)
        throws Exception
    {
        // Page 1 is cleared to black; every other page is cleared to white.
        g.setColor(page != 1 ? Util.WHITE : Util.BLACK);
        g.setClip(0, 0, Engine.screenWidth, Engine.screenHeight);
        g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        backgroundSprite.draw(g);
        // A palette index of -1 means the page shows only its background, with no text.
        if(pagePalettes[page] != -1)
            textView.drawAt(g, textX, textY);
    }

    private void advance()
    {
        page++;
        if(page < pageBackgrounds.length)
        {
            if(pageBackgrounds[page] != shownBackground)
            {
                // The old background is released and garbage collected before the new one loads,
                // so two backgrounds are not held at once.
                if(backgroundSprite != null)
                {
                    backgroundSprite.release();
                    backgroundSprite = null;
                    Engine.collectGarbage();
                }
                backgroundSprite = new Sprite2(backgroundNames[pageBackgrounds[page]]);
                // Anchor 3 is HCENTER|VCENTER, so the image's centre is placed at the scaled point
                // 500, 500.
                backgroundSprite.setAnchor(3);
                backgroundSprite.setPosition(500, 500);
                shownBackground = pageBackgrounds[page];
            }
            if(pagePalettes[page] != -1)
            {
                textView.setColors(palette[pagePalettes[page]]);
                // The fourth palette entry also becomes the title font colour.
                game.titleText.setColour(palette[pagePalettes[page]][3]);
                textView.layoutPage(page);
                // Puts the bottom of the laid-out text 4 pixels above the bottom of the screen.
                textY = (Engine.screenHeight - textView.height) - 4;
            }
        } else
        {
            game.requestSet(game.menuScreen);
        }
    }

    public final void tick(int t)
        throws Exception
    {
        if(game.fireHeld)
        {
            // Consumes the press before switching screens.
            game.fireHeld = false;
            game.requestSet(game.menuScreen);
        }
        if(frameTimer.advance(t))
            advance();
    }
}
