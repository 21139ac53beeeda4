/*
 * Sets up a midlet with a fixed 132×176 screen. initResources loads audio, saved options, high
 * scores, fonts and scenes, and the game starts on the loading scene. The player name and sound
 * flag live in the "options" record: loadOptions reads them at startup, and onShutdown writes high
 * scores and options back. drawPauseText paints the pre-wrapped pause lines over a blue band
 * centred vertically.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Game extends GameMidlet {

    /**
     * Default player name until loadOptions replaces it with the stored one; saveOptions writes
     * whatever value is current.
     */
    public String playerName = Labels.labelM;

    /**
     * Passed with the score to highScores.addScore by ResultScreen; nothing in this class sets it.
     */
    public int difficulty;

    // Objects

    public HighScores highScores;

    // Scenes

    public LoadingScreen storyScreen;
    public GameScreen gameScreen;
    public GameScreen2 menuScreen;
    public ResultScreen resultScreen;
    public InfoScreen recordsScreen;

    // Fonts and wrapped text

    public BitmapFont titleText;

    public BitmapFont rowText;

    public BitmapFont valueText;

    public BitmapFont scoreText;

    public ItemSegment pauseLines;

    // Help and about texts

    public TextScreen helpScreen;
    public TextScreen aboutScreen;

    @Override
    public final int getScreenWidth() {
        return 132;
    }

    @Override
    public final int getScreenHeight() {
        return 176;
    }

    @Override
    public final void onShutdown() {
        highScores.save();

        saveOptions();
    }

    @Override
    public final Canvas createCanvas() {
        return ViewFactory.createCanvas(this);
    }

    @Override
    public final ResourceCache createAudio() {
        return ViewFactory.createAudio();
    }

    @Override
    public final void initResources() {

        audio.findOrAdd("42");
        audio.findOrAdd("43");

        highScores = new HighScores();
        // Options load before any scene is built below, so the scenes see the stored playerName
        // and soundOn.
        loadOptions();
        highScores.load();

        // One font image is read once and shared by the title, row and value fonts, which differ
        // only in colour; scoreText reads its own font resource.
        final ImageData imageData = BitmapFont.readFont("13");

        titleText = new BitmapFont(imageData);
        titleText.setColour(Util.WHITE);

        scoreText = new BitmapFont("23");
        rowText = new BitmapFont(imageData);
        valueText = new BitmapFont(imageData);
        valueText.setColour(Util.RED);

        // Only the first element of wrapText's result is kept, wrapped to the full screen width.
        pauseLines = TextWrapper.wrapText(Labels.labelG, '|', '^',
                titleText, screenWidth)[0];

        storyScreen = new LoadingScreen();
        gameScreen = new GameScreen();
        menuScreen = new GameScreen2();
        resultScreen = new ResultScreen();
        recordsScreen = new InfoScreen();

        helpScreen = new TextScreen(Util.readTextResource("16"), rowText);
        aboutScreen = new TextScreen(Util.readTextResource("0"), rowText);
    }

    @Override
    public final Screen createStartScene() {
        return storyScreen;
    }

    public final void drawPauseText(final Graphics graphics) {

        // One pixel of spacing goes under each line. For example, a line height of 10 with 3 lines
        // gives h = 33 and, on the 176-pixel screen, top = (176 - 33) / 2 = 71.
        final int rowHeight = rowText.getLineHeight() + 1;

        final int h = pauseLines.count * rowHeight;
        final int top = (screenHeight - h) / 2;

        graphics.setColor(Util.rgb(20, 20, 190));
        graphics.fillRect(0, top, screenWidth, h);

        for (int i = 0; i < pauseLines.count; i++) {
            final int dy = top + i * rowHeight;

            // Each wrapped item carries its own x offset, so horizontal placement comes from the
            // wrapping step.
            rowText.drawString(graphics, pauseLines.items[i].text, pauseLines.items[i].offset, dy);
        }
    }

    public final void saveOptions() {
        final RecordStorage r = new RecordStorage();

        // writeUTF comes first, then writeBoolean; loadOptions reads the fields in this same
        // order, so both methods must change together.
        final DataOutputStream o = r.openForWrite("options");

        try {
            o.writeUTF(playerName);
            o.writeBoolean(soundOn);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The record is closed even when a write failed, because the exception is only printed.
        r.close();
    }

    public final void loadOptions() {
        final RecordStorage r = new RecordStorage();

        final DataInputStream is = r.openForRead("options");

        if (is != null) {
            try {
                playerName = is.readUTF();
                soundOn = is.readBoolean();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            // No stored record yet, so the current defaults are written and later reads find one.
            saveOptions();
        }

        r.close();
    }
}
