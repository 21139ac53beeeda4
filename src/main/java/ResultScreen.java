import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends Screen {

    public Game game = (Game) Engine.game;

    public ResultScreen() {
    }

    public final void init() throws Exception {
        if (game.recordStore.addScore(game.playerName, game.playerData.score, game.selectedIndex)){
            this.setBackground(Util.loadImage("47"));
        } else {
            this.setBackground(Util.loadImage("46"));
        }
    }

    public final void update() throws Exception {

    }

    public final void paint(final Graphics g) throws Exception {
        game.scoreText.drawStringAligned(g, "" + (game.playerData.score), Util.scaleWidth(230), Util.scaleHeight(900), Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void tick(final int ticks) throws Exception {
        if (game.fireHeld) {
            game.fireHeld = false;
            game.requestSet(game.menuScreen);
        }
    }
}
