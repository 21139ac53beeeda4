/*
 * Builds the game's canvas view and sound player behind one factory.
 */
import javax.microedition.lcdui.Canvas;

public final class ViewFactory {
	public static Canvas createCanvas(GameMidlet midlet) {
		return new GameCanvasView(midlet);
	}

	public static ResourceCache createAudio() {
		return new SoundPlayer2();
	}
}
