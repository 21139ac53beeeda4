/*
 * Shows the top two high-score rows for one difficulty. init reads scores[difficulty][0..1], so
 * difficulty must be set before init runs. init then formats the rows and works out each row's
 * offset inside a block sized to the widest row. paint draws the title, the subtitle and the rows
 * with that block centred on screen, and a held fire button requests the menu screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InfoScreen extends Screen
{
    public Image backgroundImage;
    public Game game;
    public String[] lines;
    public int[] lineX;
    public int maxLineWidth;
    public int lineSpacing;
    public String title;
    public String subtitle;
    public int lineOffset;
    public int difficulty;

    public InfoScreen()
    {
        lines = new String[2];
        lineX = new int[2];
        lineSpacing = 4;
        game = (Game)Engine.game;
    }

    public final void init()
        throws Exception
    {
        game.startLoading(1);
        game.rowText.setColour(Util.WHITE);
        title = Labels.labelH;
        switch(difficulty)
        {
        case 0:
            subtitle = Labels.labelB;
            break;

        case 1:
            subtitle = Labels.labelC;
            break;

        case 2:
            subtitle = Labels.labelD;
            break;
        }
        int textWidth = 0;
        for(int i = 0; i < 2; i++)
        {
            String line = (i + 1) + ". " + game.highScores.scores[difficulty][i].name + " | " + game.highScores.scores[difficulty][i].score;
            int width = game.rowText.stringWidth(line);
            // lineX briefly holds each row's width; the loop below turns it into that row's left
            // offset.
            lineX[i] = width;
            if(width > textWidth)
                textWidth = width;
            lines[i] = line;
        }

        maxLineWidth = textWidth;
        for(int i = 0; i < 2; i++)
            lineX[i] = (maxLineWidth + 16 - lineX[i]) >> 1;

        backgroundImage = Util.loadImage("17");
        game.updateLoading();
    }

    public final void update()
        throws Exception
    {
        // Drops the reference to the background image that init loaded.
        backgroundImage = null;
    }

    public final void paint(Graphics g)
        throws Exception
    {
        int headerY = Util.scaleHeight(130);
        // On a 176-pixel screen with max 100, the block starts at (176 - 116) >> 1 = 30, so that
        // 80-pixel row is drawn at x 48.
        int xOffset = (Engine.screenWidth - (maxLineWidth + 16)) >> 1;
        int startY = headerY + lineOffset;
        // The image is drawn only on screens taller than 130 pixels; shorter screens get a flat
        // blue fill. Anchor 20 is TOP|LEFT.
        if(Engine.screenHeight > 130)
            g.drawImage(backgroundImage, 0, 0, 20);
        else
        {
            g.setColor(Util.rgb(33, 107, 145));
            g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        }
        game.scoreText.drawStringCentered(g, title, 5 + headerY);
        // The subtitle sits 30 pixels below the header plus lineOffset. The first row sits 15
        // below that, and each later row one line height plus lineSpacing lower.
        startY += 30;
        game.rowText.drawStringCentered(g, subtitle, startY + 1);
        int rowStep = game.rowText.getLineHeight() + lineSpacing;
        for(int i = 0; i < 2; i++)
        {
            game.rowText.drawString(g, lines[i], xOffset + lineX[i], startY + 15);
            startY += rowStep;
        }

    }

    public final void tick(int deltaTime)
        throws Exception
    {
        if(Engine.game.fireHeld)
            game.requestSet(game.menuScreen);
    }
}
