/*
 * Keeps a stack of menus whose top is current. push makes a menu current, links it back, resets
 * its selection and runs init; pop re-inits the menu below.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScreenManager extends Sprite2 {
	public Menu currentScreen;
	public Vector screenStack = new Vector();

	public final void drawAt(Graphics g, int x, int y) {
		this.currentScreen.draw(g);
	}

	public final void clear() {
		this.screenStack.removeAllElements();
		this.currentScreen = null;
	}

	public final void pop() {
		// Needs at least two entries, as Vector.lastElement throws NoSuchElementException on an
		// empty stack.
		this.screenStack.removeElement(this.screenStack.lastElement());
		this.currentScreen = (Menu) this.screenStack.lastElement();
		this.currentScreen.init();
	}

	public final void push(Menu screen) {
		this.currentScreen = screen;
		this.screenStack.addElement(this.currentScreen);
		this.currentScreen.navigator = this;
		this.currentScreen.selectedIndex = 0;
		this.currentScreen.init();
	}

	public final boolean onUpdate(int dt) {
		this.currentScreen.updateSprite(dt);
		return true;
	}
}
