/*
 * Shows the end-of-game result. init records the score in the high-score table and picks one of
 * two backgrounds, depending on whether addScore returned true. paint draws the final score, and
 * pressing fire returns to the menu scene.
 */
import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends Screen {

    public Game game = (Game) Engine.game;

    public ResultScreen() {
    }

    public final void init() throws Exception {
        if (game.highScores.addScore(game.playerName, game.gameScreen.score, game.difficulty)){
            this.setBackground(Util.loadImage("47"));
        } else {
            this.setBackground(Util.loadImage("46"));
        }
    }

    public final void update() throws Exception {

    }

    public final void paint(final Graphics g) throws Exception {
        game.scoreText.drawStringAligned(g, "" + game.gameScreen.score, Util.scaleWidth(230), Util.scaleHeight(900), Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void tick(final int ticks) throws Exception {
        if (game.fireHeld) {
            // Clearing fireHeld consumes the press so the menu scene does not act on it too.
            game.fireHeld = false;
            game.requestSet(game.menuScreen);
        }
    }
}
