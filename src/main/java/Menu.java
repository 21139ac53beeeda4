/*
 * Base for an on-screen list of DualImageItem entries, driven by the shared key state on
 * Engine.game. Each onUpdate advances every entry's state, then either runs the pending action,
 * once the subclass reports isConfirmDone, or handles keys. Vertical keys move selectedIndex,
 * horizontal keys cycle the selected entry's own option index and notify listeners, and fire
 * starts a confirm through onConfirm. performAction then notifies listeners and, by the entry's
 * command code, switches scene, pops back, or pushes a submenu on the navigator.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Menu extends Sprite2 {

    public Vector entries;

    public boolean wrapAround;

    /**
     * When false, handleKeys swaps the axes, so left/right moves between entries and up/down
     * changes values.
     */
    public boolean forward;

    public int selectedIndex;

    public GameScreen2 listener;

    public ScreenManager navigator;

    /**
     * Set while a confirm runs; it blocks key handling until onUpdate sees isConfirmDone and
     * performs the action.
     */
    public boolean actionPending = false;

    /**
     * Entry captured when fire was pressed; performAction reads it later, after the confirm
     * finishes.
     */
    private DualImageItem activeItem;

    public abstract void init();

    public Menu() {
        forward = true;
        selectedIndex = 0;
        entries = new Vector();
        wrapAround = false;
    }

    // an action of -2 adds a "back" entry
    public final void addItem(final DualImageItem component, final int action) {
        // For -2 the stored action becomes -1 and the command -2 (back); any other action is kept
        // with command -1, which performAction's switch ignores.
        addEntry(component, action == -2 ? -1 : action, action == -2 ? -2 : -1);
    }

    public final void addSubmenu(final DualImageItem item, final int action, final Menu submenu) {
        // Command -3 makes performAction push item.submenu onto the navigator.
        addEntry(item, action, -3);
        item.submenu = submenu;
    }

    public final void addEntry(final DualImageItem component, final int action, final int command) {
        component.action = action;
        component.command = command;
        entries.addElement(component);
    }

    @Override
    public void release() {
        System.out.println("deactivate menu:" + this);
        super.release();

        // Each entry is disposed before the vector is emptied and dropped, so the menu cannot be
        // used afterwards.
        for (int i = 0; i < entries.size(); i++) {
            final DualImageItem item = (DualImageItem) entries.elementAt(i);
            item.dispose();
        }

        entries.removeAllElements();
        entries = null;
    }

    public abstract void drawAt(final Graphics graphics,
            final int xMin, final int yMin);

    public abstract boolean isConfirmDone();

    public final void handleKeys() {

        if (actionPending) {
            return;
        }

        int keyUpDown = Engine.game.verticalAxis;
        int keyLeftRight = Engine.game.horizontalAxis;
        final boolean keyAction = Engine.game.fireHeld;

        // Keys are consumed by zeroing the shared state, so each press acts once and is not seen
        // again on the next frame.
        Engine.game.verticalAxis = 0;
        Engine.game.horizontalAxis = 0;
        Engine.game.fireHeld = false;

        if (!forward) {
            final int aux = keyUpDown;
            keyUpDown = keyLeftRight;
            keyLeftRight = aux;
        }

        if (keyUpDown != 0) {
            System.out.println("keyItemChange menu:" + this);

            entries.elementAt(selectedIndex);

            selectedIndex = wrapIndex(selectedIndex, keyUpDown,
                    entries.size());

            entries.elementAt(selectedIndex);
        }
        if (keyLeftRight != 0) {
            System.out.println("keyValueChange menu:" + this);

            final DualImageItem currentc = (DualImageItem) entries.elementAt(selectedIndex);

            final int len = currentc.items.size();

            if (len != 0) {
                currentc.selectedIndex = wrapIndex(currentc.selectedIndex,
                        keyLeftRight, len);

                if (currentc.listener != null) {
                    currentc.listener.onOption(currentc.action,
                            currentc.selectedIndex);
                }

                if (listener != null) {
                    listener.onOption(currentc.action,
                            currentc.selectedIndex);
                }
            }
        }
        if (keyAction) {
            System.out.println("keyAction menu:" + this);

            activeItem = (DualImageItem) entries.elementAt(selectedIndex);

            // A visible, enabled entry runs the subclass confirm first and waits for it; a
            // disabled entry performs its action at once, with no wait.
            if (activeItem.visible && activeItem.enabled) {
                onConfirm();
                actionPending = true;
            }
            if (!activeItem.enabled) {
                performAction();
            }
        }
    }

    public abstract void onConfirm();

    public final void performAction() {

        System.out.println("generateAction menu:" + this);

        if (activeItem.listener != null) {
            System.out.println("last action??? listener called menu:" + this);
            activeItem.listener.onCommand(activeItem.action);
        }

        if (listener != null) {
            System.out.println("listener called menu:" + this);
            listener.onCommand(activeItem.action);
        }

        // Command codes are -4 for a scene change, -2 for back and -3 for a submenu; -1 and any
        // other value only notify the listeners.
        switch (activeItem.command) {
            case -4: {
                // switch to another scene
                System.out.println("action: set Scene " + activeItem.scene + "    menu:" + this);
                Engine.game.requestSet(activeItem.scene);
                break;
            }
            case -2:
                // return to the previous menu
                System.out.println("action: back menu:" + this);
                navigator.pop();
                break;
            case -3:
                // open the entry's submenu
                System.out.println("action: gotomenu " + activeItem.submenu + "    menu:"
                        + this);
                navigator.push(activeItem.submenu);
                break;
            default:
                break;

        }
    }

    public final boolean onUpdate(final int delta) {

        // Entries are advanced from last to first on every frame, whether or not keys are handled.
        for (int i = entries.size() - 1; i >= 0; i--) {
            ((DualImageItem) entries.elementAt(i)).setState(delta);
        }

        // A frame either completes a pending action or reads input, not both.
        if (isConfirmDone()) {
            actionPending = false;
            performAction();
        } else {
            handleKeys();
        }

        return false;
    }

    private int wrapIndex(int index, final int n, final int total) {
        // Moves by n, then clamps or wraps. With total 4 and wrapping, 3 + 1 = 4 becomes 0 and 0 -
        // 1 becomes 3; with clamping, 4 becomes 3 and -1 becomes 0. Wrapping jumps to the far end
        // for any overshoot rather than by the remainder.
        index += n;

        if (wrapAround) {
            if (index < 0) {
                index = total - 1;
            }
            return (index >= total) ? 0 : index;
        }
        if (index < 0) {
            index = 0;
        }
        return (index >= total) ? total - 1 : index;
    }
}
