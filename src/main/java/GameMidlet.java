/*
 * Runs a MIDlet game in which a single instance owns the canvas, a dedicated loop thread, key
 * input state and a stack of Screen scenes. startApp builds resources through subclass hooks and
 * queues the start scene. run then repeats a frame: apply any queued scene change, repaint
 * synchronously, tick the current scene with a clamped delta, clear released input, and sleep. Key
 * callbacks write held flags and per-frame press lists under the same lock as the update, and a
 * release takes effect only after the next update, so a short tap is still seen once. Errors from
 * painting, scene changes or updates become an on-screen message and pause the loop.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class GameMidlet extends MIDlet implements Runnable
{
    // Template Method pattern
    // subclasses provide screen dimensions, the canvas, resource loading, and the initial start scene.
    private static GameMidlet instance = null;
    /**
     * When true, a suspected leak found on scene exit becomes an error message; otherwise it is
     * only printed.
     */
    public static boolean leakCheck = false;
    public Canvas canvas;
    public TextPainter renderer;
    public Graphics bufferGraphics;
    public Image bufferImage;
    public ResourceCache audio;
    public Runtime runtime;
    public Screen currentScene;
    public String overlayText;
    /**
     * Parallel to pressedKeys: each slot holds the game action mapKeyCode gave for the key code
     * stored at the same index.
     */
    public int[] actionCodes;
    public boolean[] actionHeld;
    public boolean[] digitHeld;
    public boolean[] actionPending;
    public boolean[] digitPending;
    /**
     * pressedKeys and releasedKeys capture at most ten key codes between clears; later events are
     * left out of the lists but still update the held flags.
     */
    public int[] pressedKeys;
    public int[] releasedKeys;
    /**
     * Four custom key codes checked before the canvas mapping: slot 0 maps to RIGHT, 1 to UP, 2 to
     * LEFT and 3 to DOWN.
     */
    public int[] actionKeys;
    public boolean secondTicking;
    public boolean useBuffer;
    public boolean autoReset;
    public boolean fireHeld;
    public boolean hashHeld;
    public boolean starHeld;
    /**
     * fireLatched, hashReleased, starReleased and the two axis resets are masks ANDed into the
     * matching held values after each update. A release sets a mask to false or 0, and the loop
     * then restores it to true or -1.
     */
    public boolean fireLatched;
    public boolean hashReleased;
    public boolean starReleased;
    public volatile boolean paused;
    public boolean loading;
    public boolean soundOn;
    public int frameRemainder;
    public int maxFrameMs;
    public int maxFps;
    public int minFps;
    /**
     * Both limits are derived by setFrameRate. Frame deltas are clamped between minFrameMs and
     * maxFrameMs, and minFrameMs is also the frame length the loop sleeps toward.
     */
    public int minFrameMs;
    public int loadedCount;
    public int loadTotal;
    public int horizontalAxis;
    public int verticalAxis;
    public int horizontalReset;
    public int verticalReset;
    public int pressCount;
    public int releaseCount;
    public int overlayHeight;
    public int loadMillis;
    public int screenHeight;
    public int screenWidth;
    public long frameCount;
    public long loadStartTime;
    public long currentTime;
    public String errorMessage;
    public Thread gameThread;
    /**
     * Holds sixteen saved clip rectangles of four ints each: x, y, width, height.
     */
    public int[] clipStack;
    public int clipDepth;
    public long previousTime;
    public int frameDeltaMs;
    /**
     * Holds the queued scene operation: 0 push, 1 pop, 2 set, 3 none. Each execute method sets it
     * back to 3 once it completes.
     */
    public int sceneOp;
    public Screen pendingScene;
    public boolean resetTiming;
    public boolean destroyed;
    public boolean sleepAfterUpdate;
    
    public GameMidlet() {
        this.bufferGraphics = null;
        this.bufferImage = null;
        this.loading = false;
        this.actionHeld = new boolean[4];
        this.digitHeld = new boolean[10];
        this.actionPending = new boolean[4];
        this.digitPending = new boolean[10];
        this.actionKeys = new int[4];
        this.secondTicking = false;
        this.useBuffer = false;
        this.autoReset = true;
        this.overlayText = null;
        this.overlayHeight = 0;
        this.loadStartTime = 0L;
        this.loadMillis = 0;
        this.errorMessage = null;
        this.clipStack = new int[64];
        this.clipDepth = 0;
        this.sleepAfterUpdate = false;
        this.runtime = Runtime.getRuntime();
        // Defaults to 3 to 40 fps, giving maxFrameMs 1000 / 3 = 333 and minFrameMs 1000 / 40 = 25.
        this.setFrameRate(3, 40);
        this.resetTiming = false;
        this.pendingScene = null;
        System.out.println("Initial Free Mem");
        this.logMemory();
        this.getAppProperty("MIDlet-Version");
        this.getAppProperty("MIDlet-Name");
        this.soundOn = true;
        // The instance is published through the static field and Engine.game, so a second
        // construction throws.
        if (GameMidlet.instance != null) {
            throw new RuntimeException("BASE ALREADY CREATED");
        }
        GameMidlet.instance = this;
        Engine.game = this;
        this.paused = false;
        this.destroyed = false;
        this.gameThread = new Thread(this);
        this.pressedKeys = new int[10];
        this.releasedKeys = new int[10];
        this.actionCodes = new int[10];
        Display.getDisplay(this);
        // -1 marks the size as unknown, so initGame can fall back to the canvas size when a
        // subclass returns -1.
        this.screenHeight = -1;
        this.screenWidth = -1;
    }
    
    public final boolean hasPendingPress() {
        return this.pressCount > 0;
    }
    
    public final void clearPresses() {
        this.releaseCount = 0;
        this.pressCount = 0;
    }
    
    public abstract void onShutdown();
    
    /**
     * Setting destroyed lets run finish its current frame and then call notifyDestroyed.
     */
    public final void stopGame() {
        if (this.audio != null) {
            this.audio.unselect();
        }
        this.onShutdown();
        this.destroyed = true;
    }
    
    public abstract int getScreenHeight();
    
    public abstract int getScreenWidth();
    
    public abstract Canvas createCanvas();
    
    public abstract void initResources();
    
    public abstract ResourceCache createAudio();
    
    /**
     * With useBuffer on, everything is painted into bufferImage and copied to the screen in one
     * drawImage at the end. While overlay text is shown, the scene is drawn shifted down by
     * overlayHeight, and the shift is undone before the overlay is drawn at the top.
     */
    public final void paintFrame(final Graphics graphics) {
        Graphics targetGraphics = graphics;
        if (this.useBuffer) {
            targetGraphics = this.bufferGraphics;
        }
        if (this.overlayText != null) {
            targetGraphics.translate(0, this.overlayHeight);
        }
        if (this.currentScene == null) {
            return;
        }
        // Scene painting is skipped while loading or once an error message exists, but the overlay
        // and buffer copy still run.
        if (!this.loading) {
            if (!this.currentScene.active) {
                return;
            }
            if (this.errorMessage == null) {
                this.currentScene.paintBackground(targetGraphics);
                try {
                    this.currentScene.paint(targetGraphics);
                }
                catch (Exception ex) {
                    this.reportError(ex);
                    if (this.errorMessage != null) {
                        this.errorMessage = "PAINT ERROR:." + this.errorMessage;
                    }
                    // A paint failure is recorded and the game loop paused instead of letting the
                    // exception escape into the canvas.
                    this.paused = true;
                }
            }
        }
        if (this.overlayText != null) {
            targetGraphics.translate(0, -this.overlayHeight);
        }
        this.drawOverlay(targetGraphics);
        if (this.useBuffer) {
            graphics.drawImage(this.bufferImage, 0, 0, 20);
        }
    }
    
    /**
     * A call made while a load is in progress is ignored. loadTotal must be above zero because
     * updateLoading divides by it. Each item then calls updateLoading once, and the next push or
     * set checks that the count reached loadTotal.
     */
    public final void startLoading(final int loadTotal) {
        if (this.loading) {
            return;
        }
        this.loading = true;
        this.loadTotal = loadTotal;
        this.loadedCount = 0;
        this.loadStartTime = System.currentTimeMillis();
        this.repaintNow();
    }
    
    public abstract Screen createStartScene();
    
    /**
     * Custom keys take precedence. Results use Canvas game action numbers: RIGHT 5, UP 1, LEFT 2,
     * DOWN 6.
     */
    public final int mapKeyCode(final int keyCode) {
        if (keyCode == this.actionKeys[0]) {
            return 5;
        }
        if (keyCode == this.actionKeys[1]) {
            return 1;
        }
        if (keyCode == this.actionKeys[2]) {
            return 2;
        }
        if (keyCode == this.actionKeys[3]) {
            return 6;
        }
        return this.canvas.getGameAction(keyCode);
    }
    
    /**
     * Progress is an integer percentage, so 3 of 8 prints 37% complete (3/8). Each step repaints
     * at once so a loading display can redraw.
     */
    public final void updateLoading() {
        if (this.loading) {
            ++this.loadedCount;
            this.loadMillis = (int)(System.currentTimeMillis() - this.loadStartTime);
            System.out.println(new StringBuffer().append(100 * this.loadedCount / this.loadTotal).append("% complete (").append(this.loadedCount).append("/").append(this.loadTotal).append(")").toString());
            this.logMemory();
            this.repaintNow();
        }
    }
    
    /**
     * Shares the lock with the update block in run, so a key event never lands between a scene
     * tick and the reset of the input masks.
     */
    public final synchronized void keyPressed(final int keyCode) {
        final int action = this.mapKeyCode(keyCode);
        if (this.pressCount < 10) {
            this.pressedKeys[this.pressCount] = keyCode;
            this.actionCodes[this.pressCount] = action;
            ++this.pressCount;
        }
        // Actions 9 to 12 are GAME_A to GAME_D, held in actionHeld slots 0 to 3.
        switch (action) {
            case 9:
            case 10:
            case 11:
            case 12: {
                this.actionHeld[action - 9] = true;
                break;
            }
        }
        // UP and DOWN set verticalAxis to -1 and 1, and LEFT and RIGHT set horizontalAxis to -1
        // and 1. A later press on the same axis overwrites the earlier one, so the last key wins.
        switch (action) {
            case 1: {
                this.verticalAxis = -1;
                break;
            }
            case 6: {
                this.verticalAxis = 1;
                break;
            }
            case 2: {
                this.horizontalAxis = -1;
                break;
            }
            case 5: {
                this.horizontalAxis = 1;
                break;
            }
            case 8: {
                this.fireHeld = true;
                break;
            }
        }
        // Key codes 48 to 57 are the characters '0' to '9', 35 is '#' and 42 is '*'.
        switch (keyCode) {
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57: {
                this.digitHeld[keyCode - 48] = true;
                break;
            }
            case 35: {
                this.hashHeld = true;
                break;
            }
            case 42: {
                this.starHeld = true;
                break;
            }
        }
        // Keypad 2, 4, 6 and 8 also act as up, left, right and down, and 5 acts as fire, whatever
        // the canvas maps them to.
        switch (keyCode) {
            case 50: {
                this.verticalAxis = -1;
                this.digitHeld[keyCode - 48] = true;
                break;
            }
            case 52: {
                this.horizontalAxis = -1;
                this.digitHeld[keyCode - 48] = true;
                break;
            }
            case 53: {
                this.fireHeld = true;
                this.digitHeld[keyCode - 48] = true;
                break;
            }
            case 54: {
                this.horizontalAxis = 1;
                this.digitHeld[keyCode - 48] = true;
                break;
            }
            case 56: {
                this.verticalAxis = 1;
                this.digitHeld[keyCode - 48] = true;
                break;
            }
        }
    }
    
    /**
     * Releases never clear held values directly; they only set the masks. A press and release
     * inside one frame therefore still shows as held during that frame's update.
     */
    public final synchronized void keyReleased(final int keyCode) {
        final int action = this.mapKeyCode(keyCode);
        if (this.releaseCount < 10) {
            this.releasedKeys[this.releaseCount++] = keyCode;
        }
        switch (action) {
            case 9:
            case 10:
            case 11:
            case 12: {
                this.actionPending[action - 9] = false;
                break;
            }
        }
        // An axis is masked only if it still points the released way: releasing LEFT while
        // horizontalAxis is 1 from a later RIGHT press leaves it alone.
        switch (action) {
            case 1: {
                if (this.verticalAxis == -1) {
                    this.verticalReset = 0;
                }
                // falls through
            }
            case 6: {
                if (this.verticalAxis == 1) {
                    this.verticalReset = 0;
                    break;
                }
                break;
            }
            case 2: {
                if (this.horizontalAxis == -1) {
                    this.horizontalReset = 0;
                    break;
                }
                break;
            }
            case 5: {
                if (this.horizontalAxis == 1) {
                    this.horizontalReset = 0;
                    break;
                }
                break;
            }
            case 8: {
                this.fireLatched = false;
                break;
            }
        }
        switch (keyCode) {
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57: {
                this.digitPending[keyCode - 48] = false;
                break;
            }
            case 35: {
                this.hashReleased = false;
                break;
            }
            case 42: {
                this.starReleased = false;
                break;
            }
        }
        // Keypad 1, 3, 7 and 9 mask both axes. Keys 2, 4, 5, 6 and 8 mirror the direction and fire
        // releases above.
        switch (keyCode) {
            case 49:
            case 51:
            case 55:
            case 57: {
                this.verticalReset = 0;
                this.horizontalReset = 0;
                this.digitPending[keyCode - 48] = false;
                break;
            }
            case 50: {
                if (this.verticalAxis == -1) {
                    this.verticalReset = 0;
                }
                this.digitPending[keyCode - 48] = false;
                break;
            }
            case 52: {
                if (this.horizontalAxis == -1) {
                    this.horizontalReset = 0;
                }
                this.digitPending[keyCode - 48] = false;
                break;
            }
            case 53: {
                this.fireLatched = false;
                this.digitPending[keyCode - 48] = false;
                break;
            }
            case 54: {
                if (this.horizontalAxis == 1) {
                    this.horizontalReset = 0;
                }
                this.digitPending[keyCode - 48] = false;
                break;
            }
            case 56: {
                if (this.verticalAxis == 1) {
                    this.verticalReset = 0;
                }
                this.digitPending[keyCode - 48] = false;
                break;
            }
        }
    }
    
    public final void setClipToScreen(final Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    }
    
    public final void drawOverlay(final Graphics graphics) {
        if (this.overlayText != null) {
            this.setClipToScreen(graphics);
            graphics.setColor(Util.BLACK);
            graphics.fillRect(0, 0, this.screenWidth, this.overlayHeight);
            graphics.setColor(Util.WHITE);
            this.renderer.drawStringCentered(graphics, this.overlayText, 0);
        }
    }
    
    /**
     * Restores the rectangle saved by the matching pushClip. Calls must pair in last-in-first-out
     * order, and popping an empty stack throws.
     */
    public final void popClip(final Graphics graphics) {
        if (--this.clipDepth < 0) {
            throw new RuntimeException("CLIP STACK UNDERFLOW");
        }
        final int base = this.clipDepth * 4;
        graphics.setClip(this.clipStack[base], this.clipStack[base + 1], this.clipStack[base + 2], this.clipStack[base + 3]);
    }
    
    /**
     * Replaces the clip rather than intersecting it, so a nested clip may reach outside its
     * parent. Depth 16 fills the 64-int array.
     */
    public final void pushClip(final Graphics graphics, final int x, final int y, final int width, final int height) {
        if (this.clipDepth == 16) {
            throw new RuntimeException("CLIP STACK OVERFLOW");
        }
        final int base = this.clipDepth * 4;
        this.clipStack[base] = graphics.getClipX();
        this.clipStack[base + 1] = graphics.getClipY();
        this.clipStack[base + 2] = graphics.getClipWidth();
        this.clipStack[base + 3] = graphics.getClipHeight();
        graphics.setClip(x, y, width, height);
        ++this.clipDepth;
    }
    
    /**
     * The tick receives frameDeltaMs after run has clamped it.
     */
    public final synchronized void updateScene() throws Exception {
        this.currentScene.tick(this.frameDeltaMs);
    }
    
    public void run() {
        int fractionCarry = 0;
        this.currentTime = System.currentTimeMillis();
        int lastSecond = (int)(this.currentTime >> 10);
        while (!this.destroyed) {
            if (!this.paused) {
                this.previousTime = this.currentTime;
                this.currentTime = System.currentTimeMillis();
                this.frameDeltaMs = (int)(this.currentTime - this.previousTime);
                // resetTiming discards the measured gap, but the clamp below still raises it to
                // minFrameMs, so the next tick sees 25 ms with the default rates.
                if (this.resetTiming) {
                    this.frameDeltaMs = 0;
                    this.resetTiming = false;
                }
                // With the defaults, a 1000 ms stall is ticked as 333 ms and a 5 ms frame as 25
                // ms, so a long pause cannot move the game far in one step.
                if (this.frameDeltaMs > this.maxFrameMs) {
                    this.frameDeltaMs = this.maxFrameMs;
                }
                if (this.frameDeltaMs < this.minFrameMs) {
                    this.frameDeltaMs = this.minFrameMs;
                }
                // Runs when currentTime enters a new whole second and expresses the part of the
                // last frame before that boundary in thousandths of the frame. Example:
                // previousTime 4980, currentTime 5020 and delta 40 give 20 ms, so 1000 * 20 / 40 =
                // 500 plus the carry.
                if (this.secondTicking) {
                    final int second;
                    if ((second = (int)(this.currentTime / 1000L)) != lastSecond) {
                        this.frameRemainder = (int)(second * 1000 - this.previousTime);
                        this.frameRemainder = 1000 * this.frameRemainder / this.frameDeltaMs + fractionCarry;
                        this.frameRemainder %= 1000;
                        fractionCarry = 1000 * this.frameRemainder / this.frameDeltaMs % 1000;
                        lastSecond = second;
                    }
                }
                try {
                    // Scene changes are applied here, at the start of a frame before the repaint
                    // and update. A scene may therefore request a change during its own tick, and
                    // the change takes effect next frame.
                    switch (this.sceneOp) {
                        case 0: {
                            this.executePush();
                            break;
                        }
                        case 1: {
                            this.executePop();
                            break;
                        }
                        case 2: {
                            this.executeSet();
                            break;
                        }
                    }
                }
                catch (Exception ex) {
                    this.reportError(ex);
                    if (this.errorMessage != null) {
                        // The message is prefixed with the failed operation, and the loop pauses.
                        switch (this.sceneOp) {
                            case 0: {
                                this.errorMessage = "PUSHSCENE ERROR:." + this.errorMessage;
                                break;
                            }
                            case 1: {
                                this.errorMessage = "POPSCENE ERROR:." + this.errorMessage;
                                break;
                            }
                            case 2: {
                                this.errorMessage = "SETSCENE ERROR:." + this.errorMessage;
                                break;
                            }
                        }
                    }
                    this.repaintNow();
                    this.paused = true;
                }
                this.repaintNow();
                if (this.sleepAfterUpdate) {
                    sleep(100);
                }
                try {
                    // Holding the lock keeps keyPressed and keyReleased out until the masks are
                    // applied. The masks are applied only after the scene has ticked, so the scene
                    // sees any input that arrived this frame.
                    synchronized (this) {
                        this.updateScene();
                        // A reset of -1 keeps the axis value and 0 clears it: after a LEFT
                        // release, -1 & 0 = 0.
                        this.horizontalAxis &= this.horizontalReset;
                        this.verticalAxis &= this.verticalReset;
                        this.hashHeld &= this.hashReleased;
                        this.starHeld &= this.starReleased;
                        this.fireHeld &= this.fireLatched;
                        this.horizontalReset = -1;
                        this.verticalReset = -1;
                        this.hashReleased = true;
                        this.starReleased = true;
                        this.fireLatched = true;
                        for (int i = 0; i < this.digitHeld.length; ++i) {
                            this.digitHeld[i] &= this.digitPending[i];
                            this.digitPending[i] = true;
                        }
                        for (int j = 0; j < this.actionHeld.length; ++j) {
                            this.actionHeld[j] &= this.actionPending[j];
                            this.actionPending[j] = true;
                        }
                        // With autoReset off, the press and release lists build up across frames
                        // until clearPresses runs, each capped at ten entries.
                        if (this.autoReset) {
                            this.clearPresses();
                        }
                    }
                }
                catch (Exception ex2) {
                    this.reportError(ex2);
                    if (this.errorMessage != null) {
                        this.errorMessage = "UPDATE ERROR:." + this.errorMessage;
                    }
                    this.repaintNow();
                    this.paused = true;
                }
                try {
                    // Sleeps for what remains of minFrameMs, never less than 1 ms: with a 25 ms
                    // target and 10 ms already spent, it sleeps 15.
                    Thread.sleep(Math.max(1L, this.minFrameMs - (System.currentTimeMillis() - this.currentTime)));
                }
                catch (InterruptedException ex3) {
                    ex3.printStackTrace();
                }
                ++this.frameCount;
            }
        }
        // Reached once destroyed is set, and tells the platform the MIDlet has ended.
        this.notifyDestroyed();
    }
    
    public final void showCanvas() {
        Display.getDisplay(this).setCurrent(this.canvas);
    }
    
    /**
     * The parent is read now, so the scene being left must have been pushed over another scene.
     */
    public final void requestPop() {
        this.pendingScene = this.currentScene.parent;
        this.sceneOp = 1;
    }
    
    /**
     * The popped scene is fully deactivated. The parent it returns to was never deactivated by the
     * push, so it is resumed through onResume instead of init.
     */
    private void executePop() throws Exception {
        System.out.println("popScene()");
        this.deactivateCurrent();
        this.currentScene = this.pendingScene;
        System.out.println("activating (MALIGNOUS) new scene...");
        this.currentScene.onResume();
        this.logMemory();
        this.pendingScene = null;
        this.sceneOp = 3;
    }
    
    /**
     * The parent link is cleared here and set to the then-current scene when the push runs, so the
     * old scene stays alive beneath the new one.
     */
    public final void requestPush(final Screen pendingScene) {
        (this.pendingScene = pendingScene).parent = null;
        this.sceneOp = 0;
    }
    
    private void executePush() throws Exception {
        this.pendingScene.parent = this.currentScene;
        System.out.println("pushScene()");
        this.activateScene(this.pendingScene);
        if (this.loading) {
            this.finishLoading();
        }
        this.pendingScene = null;
        this.sceneOp = 3;
    }
    
    /**
     * A scene flagged paused is pushed instead of set, which keeps the current scene as its
     * parent.
     */
    public final void requestSet(final Screen pendingScene) {
        if (pendingScene.paused) {
            this.requestPush(pendingScene);
            return;
        }
        (this.pendingScene = pendingScene).parent = null;
        this.sceneOp = 2;
    }
    
    /**
     * Replaces the whole stack: each ancestor of the current scene is deactivated from nearest to
     * root, then the current scene itself.
     */
    private void executeSet() throws Exception {
        System.out.println("setScene()");
        if (this.currentScene != null) {
            Screen parentScene = this.currentScene;
            Screen parent;
            while ((parent = parentScene.parent) != null) {
                this.deactivateScene(parent);
                parentScene = parent;
            }
        }
        this.deactivateCurrent();
        this.activateScene(this.pendingScene);
        // A load started before this change is checked now. A count mismatch throws and is
        // reported as a SETSCENE error.
        if (this.loading) {
            this.finishLoading();
        }
        this.pendingScene = null;
        this.sceneOp = 3;
    }
    
    public static void sleep(final int millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Truncates, so 1999 ms gives "1".
     */
    public static String toSecondsString(final int millis) {
        final int seconds = millis / 1000;
        return String.valueOf(seconds);
    }
    
    /**
     * Produces MM:SS:hh with at least two digits per field. Example: 75430 ms gives minutes 1,
     * seconds 15 and hundredths 43, so "01:15:43". Minutes of 100 or more print all their digits.
     */
    public static String formatTime(final int millis) {
        final int millisPart = millis % 1000;
        final int totalSeconds = millis / 1000;
        final int minutes = totalSeconds / 60;
        final int seconds = totalSeconds % 60;
        String s = "";
        String string;
        if (minutes >= 10) {
            string = new StringBuffer().append(s).append(minutes).toString();
        }
        else {
            string = new StringBuffer().append(s).append(0).append(minutes).toString();
        }
        s = new StringBuffer().append(string).append(":").toString();
        if (seconds >= 10) {
            s = new StringBuffer().append(s).append(seconds).toString();
        }
        else {
            s = new StringBuffer().append(s).append(0).append(seconds).toString();
        }
        s = new StringBuffer().append(s).append(":").toString();
        final int hundredths = millisPart / 10;
        if (hundredths >= 10) {
            s = new StringBuffer().append(s).append(hundredths).toString();
        }
        else {
            s = new StringBuffer().append(s).append(0).append(hundredths).toString();
        }
        return s;
    }
    
    public void destroyApp(final boolean unconditional) {
        this.stopGame();
    }
    
    /**
     * Clears all held input so keys down when the app was hidden are not read as still held on
     * return.
     */
    public void pauseApp() {
        this.paused = true;
        this.resetInput();
        this.clearPresses();
    }
    
    /**
     * A resume only clears input and restarts the clock, so the time spent paused is not measured
     * as a frame delta. The first call builds the game and starts the thread only if no error
     * message was set.
     */
    public void startApp() {
        if (this.paused) {
            this.resetInput();
            this.clearPresses();
            this.paused = false;
            this.currentTime = System.currentTimeMillis();
            return;
        }
        try {
            this.initGame();
            if (this.errorMessage == null) {
                this.gameThread.start();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public final void resetInput() {
        for (int i = 0; i < 4; ++i) {
            this.actionHeld[i] = false;
        }
        for (int j = 0; j < 10; ++j) {
            this.digitHeld[j] = false;
        }
        this.fireHeld = false;
        this.hashHeld = false;
        this.starHeld = false;
        this.verticalAxis = 0;
        this.horizontalAxis = 0;
    }
    
    public final void logMemory() {
        System.gc();
        System.out.println(new StringBuffer().append("free mem = ").append(this.runtime.freeMemory()).append(" of ").append(this.runtime.totalMemory()).toString());
    }
    
    /**
     * Integer division, so neither rate may be zero.
     */
    public final void setFrameRate(final int minFps, final int maxFps) {
        this.maxFps = maxFps;
        this.minFps = minFps;
        this.maxFrameMs = 1000 / this.minFps;
        this.minFrameMs = 1000 / this.maxFps;
    }
    
    /**
     * Free memory taken before init becomes the scene's timestamp, the baseline for the leak check
     * on exit. The scene is marked active only after init, so paintFrame skips it until then, and
     * input is cleared so keys from the previous scene do not carry over.
     */
    private void activateScene(final Screen currentScene) throws Exception {
        this.currentScene = currentScene;
        System.out.println("activating new scene...");
        final long freeMemory = this.runtime.freeMemory();
        currentScene.timestamp = freeMemory;
        currentScene.held = false;
        this.currentScene.init();
        System.gc();
        System.out.println(new StringBuffer().append("scene uses ").append(freeMemory - this.runtime.freeMemory()).append(" bytes").toString());
        this.logMemory();
        this.currentScene.active = true;
        this.resetInput();
        this.clearPresses();
    }
    
    private void deactivateCurrent() throws Exception {
        this.deactivateScene(this.currentScene);
        this.currentScene = null;
    }
    
    /**
     * After update, reset and a collection, free memory below 95% of the baseline counts as a
     * leak. Example: a baseline of 200000 with 185000 free gives 185000 * 1000 / 200000 = 925,
     * under 950.
     */
    private void deactivateScene(final Screen screen) throws Exception {
        if (screen != null) {
            System.out.println("deactivating old scene...");
            screen.update();
            screen.reset();
            System.gc();
            final long freeMemory = this.runtime.freeMemory();
            if (freeMemory * 1000L / screen.timestamp < 950L) {
                if (GameMidlet.leakCheck) {
                    this.reportError(new RuntimeException("MEMORY LEAK ERROR"));
                }
                else {
                    System.out.println("MEMORY LEAK WARNING");
                }
            }
            this.logMemory();
        }
    }
    
    /**
     * loading is cleared before the check, so a mismatch throws once and a later load can start
     * fresh.
     */
    private void finishLoading() {
        this.loading = false;
        System.out.println(new StringBuffer().append("load time = ").append(formatTime(this.loadMillis)).toString());
        if (this.loadedCount != this.loadTotal) {
            throw new RuntimeException(new StringBuffer().append("LoadTracker error: (").append(this.loadedCount).append("/").append(this.loadTotal).append(")").toString());
        }
    }
    
    /**
     * Builds "Scene:.<class>.Error:." followed by the bare message for a plain RuntimeException,
     * or by toString for any other class, including RuntimeException subclasses.
     */
    private void reportError(final Exception ex) {
        ex.printStackTrace();
        this.errorMessage = new StringBuffer().append("Scene:.").append(this.currentScene == null ? "null" : this.currentScene.getClass().getName()).append(".").toString();
        this.errorMessage = new StringBuffer().append(this.errorMessage).append("Error:.").toString();
        if (ex.getClass().getName().equals("java.lang.RuntimeException")) {
            this.errorMessage = new StringBuffer().append(this.errorMessage).append(ex.getMessage()).toString();
        }
        else {
            this.errorMessage = new StringBuffer().append(this.errorMessage).append(ex.toString()).toString();
        }
    }
    
    /**
     * Audio and resources are created before the canvas, and the canvas must exist before its size
     * can replace an unknown screen size. The start scene is only queued; run applies it on its
     * first frame.
     */
    private void initGame() {
        this.currentTime = System.currentTimeMillis();
        this.frameCount = 0L;
        this.horizontalAxis = 0;
        this.verticalAxis = 0;
        this.fireHeld = false;
        this.currentScene = null;
        this.screenWidth = this.getScreenWidth();
        this.screenHeight = this.getScreenHeight();
        this.renderer = new TextPainter();
        this.renderer.setColourRgb(255, 255, 255);
        this.overlayHeight = this.renderer.getLineHeight();
        this.audio = this.createAudio();
        this.initResources();
        this.canvas = this.createCanvas();
        if (this.screenHeight == -1) {
            this.screenHeight = this.canvas.getHeight();
        }
        if (this.screenWidth == -1) {
            this.screenWidth = this.canvas.getWidth();
        }
        this.showCanvas();
        Engine.audio = this.audio;
        this.requestSet(this.createStartScene());
    }
    
    /**
     * serviceRepaints blocks until the pending paint finishes, so callers continue only after the
     * frame is drawn.
     */
    private void repaintNow() {
        this.canvas.repaint();
        this.canvas.serviceRepaints();
    }
}
