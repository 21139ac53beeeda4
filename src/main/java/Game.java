import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Game extends GameMidlet {

    public String playerName = Labels.labelM;

    public int selectedIndex;

    // Objects

    public HighScores recordStore;

    // Scenes

    public LoadingScreen sceneState;
    public GameScreen playerData;
    public GameScreen2 menuScreen;
    public ResultScreen settingsScreen;
    public InfoScreen helpScreen;

    // Fonts and wrapped text

    public BitmapFont titleText;

    public BitmapFont rowText;

    public BitmapFont valueText;

    public BitmapFont scoreText;

    public ItemSegment spriteTable;

    // Items and components

    public TextScreen startButton;
    public TextScreen backButton;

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
        recordStore.save();

        executePush();
    }

    @Override
    public final Canvas createCanvas() {
        return ViewFactory.createCanvas(this);
    }

    @Override
    public final ResourceCache createLoader() {
        return ViewFactory.createAudio();
    }

    @Override
    public final void initResources() {

        loader.findOrAdd("42");
        loader.findOrAdd("43");

        recordStore = new HighScores();
        executePop();
        recordStore.load();

        final ImageData imageData = BitmapFont.readFont(("13"));

        titleText = new BitmapFont(imageData);
        titleText.setColour(Util.WHITE);

        scoreText = new BitmapFont(("23"));
        rowText = new BitmapFont(imageData);
        valueText = new BitmapFont(imageData);
        valueText.setColour(Util.RED);

        spriteTable = TextWrapper.wrapText(Labels.labelG, '|', '^',
                titleText, screenWidth)[0];

        sceneState = new LoadingScreen();
        playerData = new GameScreen();
        menuScreen = new GameScreen2();
        settingsScreen = new ResultScreen();
        helpScreen = new InfoScreen();

        startButton = new TextScreen(Util.readTextResource(("16")), rowText);
        backButton = new TextScreen(Util.readTextResource(("0")), rowText);
    }

    @Override
    public final Screen createStartScene() {
        return sceneState;
    }

    public final void drawBackdrop(final Graphics graphics) {

        final int y = rowText.getLineHeight() + 1;

        final int h = spriteTable.count * y;
        final int o_ry_w = (screenHeight - h) / 2;

        graphics.setColor(Util.rgb(20, 20, 190));
        graphics.fillRect(0, o_ry_w, screenWidth, h);

        for (int i = 0; i < spriteTable.count; i++) {
            final int dy = o_ry_w + (i * (y));

            rowText.drawString(graphics, spriteTable.items[i].text, spriteTable.items[i].offset, dy);
        }
    }

    public final void executePush() {
        final RecordStorage r = new RecordStorage();

        final DataOutputStream o = r.openForWrite("options");

        try {
            o.writeUTF(playerName);
            o.writeBoolean(ready);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        r.close();
    }

    public final void executePop() {
        final RecordStorage r = new RecordStorage();

        final DataInputStream is = r.openForRead("options");

        if (is != null) {
            try {
                playerName = is.readUTF();
                ready = is.readBoolean();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            executePush();
        }

        r.close();
    }
}
