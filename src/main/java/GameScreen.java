/*
 * Runs one timed round of a key-matching game with a scripted intro and outro. tick and paint both
 * switch on phase: 1 sends balloons in from the right and raises the pointer, 2 slides the
 * characters in with pointerTween, 0 is play, and 3 slides the HUD out and waits on introTween
 * before requesting the result screen. In play, digit keys are checked against three rotating reel
 * values, scoring in mode 0 and filling a bonus bar that raises the multiplier in mode 1.
 * Meanwhile timers and tweens switch modes, launch an arrow along two curves and spawn balloons
 * from two lanes. init loads the per-round assets and update releases them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Screen {
    /**
     * Indexed by game.difficulty (0 to 2). On a hit, the current reel is rerolled only when a roll
     * exceeds this value; otherwise it copies the previous reel. Entry 0 repeats values most
     * often, and entry 2 copies only on a roll of 0 or less.
     */
    public static final int[] difficultyOdds = new int[]{70, 30, 0};
    /**
     * Also indexed by difficulty. When the right sprite's animation completes, a roll above this
     * value picks animation 0 and any other roll picks animation 1, the animation whose frame 1
     * launches the arrow.
     */
    public static final int[] difficultyThresholds = new int[]{30, 50, 70};

    public Game game;

    public FrameTimer bonusTimer;

    public BitModel backdrop;
    public int phase;
    public Sprite2 leftEntity;
    public AnimatedSprite leftAnim;

    public AnimatedSprite centerAnim;

    public Sprite2 rightEntity;
    public AnimatedSprite rightAnim;

    public AnimatedSprite rightSprite;
    public AnimatedSprite centerSprite;

    /**
     * Lane 0 is the left spawn point and lane 1 the right. A balloon that leaves the screen is
     * repositioned only when the lane it draws is open.
     */
    public boolean[] lanesActive = new boolean[2];

    public Sprite spriteSheet;
    public AnimatedSprite[] balloons = new AnimatedSprite[4];

    /**
     * Ten balloon slots in fixed point with 10 fractional bits (value >> 10 gives pixels);
     * balloonFrame picks which of the four balloon sprites a slot draws.
     */
    public int[] balloonX = new int[10];
    public int[] balloonY = new int[10];
    public int[] balloonVx = new int[10];
    public int[] balloonVy = new int[10];
    public int[] balloonFrame = new int[10];
    public Sprite2 pointerEntity;

    public FrameTimer roundTimer;
    public AnimatedSprite[] wheelSprites = new AnimatedSprite[2];
    public AnimatedSprite reelSprite;
    public int score;
    /**
     * Three values, each 0 to 2, read as a ring starting at reelIndex; the value at reelIndex is
     * the one the next key press must match.
     */
    public int[] reels = new int[3];
    public int reelIndex;
    public Tween leftTween;
    public Tween centerTween;
    public Tween rightTween;
    public Image centerIcon;
    public Image rightIcon;
    public Image scoreIcon;
    public Image leftIcon;
    public Image centerBar;
    public Image scoreBox;
    public Image barImage;
    public Image backgroundImage;
    public Image titleImage;
    public int iconHeight;
    public int centerOffsetY;
    public int scrollPos;
    public AnimatedSprite arrowSprite;
    public Point trackPoint = new Point();
    /**
     * 2 << 20, that is two tracks of 1 << 20 each. A scrollPos at or above this hides the arrow;
     * below it, bits 20 and up pick the track and the next ten bits give the curve parameter.
     */
    public int scrollLimit = 2097152;
    public int mode;
    /**
     * Bonus bar fill in 1/1024 units; drawHud shows bonusProgress/1024 of the bar.
     */
    public int bonusProgress;
    public Tween reelTween;
    public FrameTimer chanceTimer;
    public WidgetSet[] tracks = new WidgetSet[2];
    public FrameTimer pauseTimer;
    public int subState;
    public FrameTimer shootCooldown;
    public int multiplier;
    public AnimatedSprite tickerSprite;
    public Tween bonusTween;
    public Tween pointerTween;
    public int pointerY;
    public Image introImage;
    public Tween introTween;

    public GameScreen() {
        this.game = (Game) Engine.game;
        this.introTween = new Tween();
        this.reelTween = new Tween();
        this.shootCooldown = new FrameTimer();
        this.shootCooldown.repeating = false;

        // Control points of the first arrow track
        Point point0 = new Point(Util.scaleWidth(920), Util.scaleHeight(620) + Util.scaleHeight(50));
        Point point1 = new Point(Util.scaleWidth(800), Util.scaleHeight(200) + Util.scaleHeight(50));
        Point point2 = new Point(Util.scaleWidth(400), Util.scaleHeight(20) + Util.scaleHeight(50));
        Point point3 = new Point(Util.scaleWidth(300), Util.scaleHeight(520) + Util.scaleHeight(50));
        // Control points are scaled up before the track is built; drawing later shifts
        // trackPoint's x and y right by 10, so track positions live in the same 10-bit fixed point
        // as the balloons.
        point0.scaleUp();
        point1.scaleUp();
        point2.scaleUp();
        point3.scaleUp();
        this.bonusTween = new Tween();
        this.tracks[0] = new WidgetSet(point0, point1, point2, point3);

        // Control points of the second arrow track
        Point point4 = new Point(Util.scaleWidth(300), Util.scaleHeight(520) + Util.scaleHeight(50));
        Point point5 = new Point(Util.scaleWidth(150), Util.scaleHeight(200) + Util.scaleHeight(50));
        Point point6 = new Point(Util.scaleWidth(30), Util.scaleHeight(100) + Util.scaleHeight(50));
        Point point7 = new Point(-Util.scaleWidth(100), Util.scaleHeight(520) + Util.scaleHeight(50));
        point4.scaleUp();
        point5.scaleUp();
        point6.scaleUp();
        point7.scaleUp();
        // The last point of the first track equals the first point of this one, so the arrow runs
        // on from one curve into the other without a jump.
        this.tracks[1] = new WidgetSet(point4, point5, point6, point7);

        this.backdrop = new BitModel(30);
        this.roundTimer = new FrameTimer();
        this.roundTimer.repeating = false;
        this.bonusTimer = new FrameTimer();
        this.bonusTimer.repeating = false;
        this.chanceTimer = new FrameTimer();
        this.chanceTimer.repeating = false;
        this.leftIcon = Util.loadImage("39");
        this.centerBar = Util.loadImage("40");
        this.centerIcon = Util.loadImage("38");
        this.scoreIcon = Util.loadImage("35");
        this.rightIcon = Util.loadImage("44");
        Image img = Util.loadImage("45");
        this.iconHeight = this.rightIcon.getHeight();
        // The score box is wide enough for five digits in the title font. Both boxes are
        // nine-slice stretched from image 45 to the icon height.
        this.scoreBox = NineSliceScaler.scaleImage(this.game.titleText.stringWidth("99999"), this.iconHeight, img);
        this.barImage = NineSliceScaler.scaleImage(Util.scaleWidth(300), this.iconHeight, img);
        this.leftTween = new Tween();
        // Each HUD tween has key 0 off screen and key 1 at its resting place. The score strip
        // starts left of x 0 by its full width, the bonus group starts above the top, and the time
        // group starts beyond the right edge.
        this.leftTween.addKey(-this.iconHeight - this.barImage.getWidth(), 0, 1500);
        this.leftTween.addKey(0, 0, 1500);
        this.centerTween = new Tween();
        this.centerTween.addKey(Engine.screenWidth, -2 * this.iconHeight, 1500);
        this.centerTween.addKey(Engine.screenWidth, 0, 1500);
        this.rightTween = new Tween();
        this.rightTween.addKey(Engine.screenWidth + this.iconHeight + this.scoreBox.getWidth(), this.iconHeight, 1500);
        this.rightTween.addKey(Engine.screenWidth, this.iconHeight, 1500);
        this.spriteSheet = new Sprite("37");
        // All four balloon sprites share spriteSheet, so releasing them leaves the sheet alone.
        // They and the sheet are created once here and live outside the init/update cycle.
        for (int i = 0; i < 4; i++) {
            this.balloons[i] = new AnimatedSprite(this.spriteSheet);
        }

        this.pauseTimer = new FrameTimer();
        this.pauseTimer.repeating = false;
        this.pointerTween = new Tween();
    }

    /**
     * Snaps the three HUD tweens to their off-screen key and starts them toward the on-screen one;
     * setReelsBackward does the reverse for the outro.
     */
    private void setReelsForward() {
        this.rightTween.seekKey(0);
        this.rightTween.startKey(1);
        this.centerTween.seekKey(0);
        this.centerTween.startKey(1);
        this.leftTween.seekKey(0);
        this.leftTween.startKey(1);
    }

    private void setReelsBackward() {
        this.rightTween.seekKey(1);
        this.rightTween.startKey(0);
        this.centerTween.seekKey(1);
        this.centerTween.startKey(0);
        this.leftTween.seekKey(1);
        this.leftTween.startKey(0);
    }

    private void drawHud(Graphics g) {
        int posX = this.reelTween.curX;
        int posY = this.reelTween.curY;

        // Draw three slot reel sprites
        for (int i = 0; i < 3; i++) {
            // Cell 0 uses a different reel frame than cells 1 and 2. Mode 1 shifts these frames by
            // 2, so frames 0 and 1 serve mode 0 and frames 2 and 3 serve mode 1.
            int imgIdx = (i < 1) ? 0 : 1;
            int base = (this.mode == 1) ? 2 : 0;
            this.reelSprite.drawFrame(g, posX, posY, base + imgIdx);
            // Symbol frames 0 to 2 serve the leading cell and 3 to 5 the others. Reels are read
            // from reelIndex onward, so cell 0 always shows the value to match.
            int seqIdx = (i < 1) ? 0 : 3;
            int reelVal = this.reels[(this.reelIndex + i) % 3];
            this.wheelSprites[this.mode].drawFrame(g, posX, posY, reelVal + seqIdx);
            posX += this.reelSprite.width;
        }

        // Score HUD
        int sx = this.leftTween.curX;
        int sy = this.leftTween.curY;
        g.drawImage(this.scoreIcon, sx, sy, 20);
        g.drawImage(this.barImage, sx + this.iconHeight, sy, 20);
        String scoreStr = "" + this.score;
        this.game.titleText.drawString(g, scoreStr, sx + this.iconHeight + 4, sy);

        // Bonus progress bar
        int tx = this.centerTween.curX;
        int ty = this.centerTween.curY;
        int centerBarX = tx - this.iconHeight;
        // Anchor 24 is TOP|RIGHT, so these images extend left of their x.
        g.drawImage(this.centerIcon, tx, ty, 24);
        g.drawImage(this.leftIcon, centerBarX, ty, 24);
        // The bar is right-anchored at centerBarX and spans w pixels to its left. The clip starts
        // fillW/1024 of the way in, leaving the rightmost bonusProgress/1024 visible. For example,
        // with w 200 and bonusProgress 256, fillW is 768, 768*200>>10 is 150, and 50 pixels show.
        int fillW = 1024 - this.bonusProgress;
        int w = this.centerBar.getWidth();
        int clipRight = centerBarX - w + (fillW * w >> 10);
        g.setClip(clipRight, ty, Engine.screenWidth, Engine.screenHeight);
        g.drawImage(this.centerBar, centerBarX, ty, 24);
        // Restores the full-screen clip so later drawing is not cut off.
        g.setClip(0, 0, Engine.screenWidth, Engine.screenHeight);

        // Time value
        int mx = this.rightTween.curX;
        int my = this.rightTween.curY;
        int timerLabelX = mx - this.iconHeight;
        g.drawImage(this.rightIcon, mx, my, 24);
        String timeStr = GameMidlet.toSecondsString(this.roundTimer.getElapsed(true));
        int tw = this.game.titleText.stringWidth(timeStr);
        g.drawImage(this.scoreBox, timerLabelX, my, 24);
        this.game.titleText.drawString(g, timeStr, timerLabelX - tw - 4, my + 1);

        // Multiplier ticker
        this.tickerSprite.drawFrame(g, this.bonusTween.curX, this.bonusTween.curY, 0);
        // Frame 0 is drawn under the frame for the current multiplier; multipliers 1 to 10 map to
        // frames 0 to 9.
        this.tickerSprite.drawFrame(g, this.bonusTween.curX, this.bonusTween.curY, this.multiplier - 1);
    }
    public final void init() throws Exception {
        this.mode = 0;
        this.introImage = Util.loadImage("14");
        this.introTween.reset();
        // The banner tween runs from below the screen to its centre and on to above the top. It is
        // started here but advanced only in phase 3, so it moves during the outro.
        this.introTween.addKey(Engine.screenWidth >> 1, Engine.screenHeight + this.introImage.getHeight());
        this.introTween.addKey(Engine.screenWidth >> 1, Engine.screenHeight >> 1, 10000, 5000, 2);
        this.introTween.addKey(Engine.screenWidth >> 1, -this.introImage.getHeight(), 10000);
        this.introTween.seekKey(0);
        this.introTween.startKey(1);
        this.leftTween.seekKey(0);
        this.centerTween.seekKey(0);
        this.rightTween.seekKey(0);
        this.tickerSprite = new AnimatedSprite("4");
        this.tickerSprite.setAnchor(17);
        int tickerH = this.tickerSprite.height;
        this.bonusTween.reset();
        this.bonusTween.addKey(Util.scaleWidth(500), Engine.screenHeight, 1500);
        // Key 0 hides the ticker just below the screen, and key 1 lifts it by its own height. A
        // multiplier gain starts key 1, and updatePlaying sends the ticker back down once that key
        // completes.
        this.bonusTween.addKey(Util.scaleWidth(500), Engine.screenHeight - tickerH, 1500, 3500);
        this.arrowSprite = new AnimatedSprite("28");
        this.arrowSprite.setAnchor(3);
        this.arrowSprite.setAnimation(0);
        this.titleImage = Util.loadImage("36");
        int cx = Engine.screenWidth >> 1;
        int cy = Util.scaleHeight(950);
        this.leftEntity = new Sprite2("31");
        this.leftEntity.setAnchor(40);
        this.leftEntity.setPositionPixels(cx, cy);
        this.leftAnim = new AnimatedSprite("34");
        this.leftAnim.setAnchor(40);
        this.leftAnim.setPositionPixels(cx, cy);
        this.leftAnim.setAnimation(0);
        this.centerAnim = new AnimatedSprite("33");
        this.centerAnim.setAnchor(40);
        this.centerAnim.setPositionPixels(cx, cy);
        this.centerAnim.setAnimation(0);
        this.centerSprite = new AnimatedSprite("32");
        this.centerSprite.setAnchor(40);
        this.centerSprite.setPositionPixels(cx, cy);
        this.centerSprite.setAnimation(0);
        int rx = Engine.screenWidth >> 1;
        int ry = Util.scaleHeight(950);
        this.rightEntity = new Sprite2("5");
        this.rightEntity.setAnchor(36);
        this.rightEntity.setPositionPixels(rx, ry);
        this.rightSprite = new AnimatedSprite("6");
        this.rightSprite.setAnchor(36);
        this.rightSprite.setPositionPixels(rx, ry);
        this.rightSprite.setAnimation(0);
        this.rightAnim = new AnimatedSprite("7");
        this.rightAnim.setAnchor(36);
        this.rightAnim.setPositionPixels(rx, ry);
        this.rightAnim.setAnimation(0);
        this.pointerTween.reset();
        // Brings the characters in from past the left edge during phase 2; the tween is sent back
        // toward key 0 when the round ends.
        this.pointerTween.addKey(-this.rightEntity.width, Engine.screenHeight, 5000);
        this.pointerTween.addKey(Engine.screenWidth >> 1, Util.scaleHeight(1050), 5000);
        this.pointerTween.seekKey(0);
        this.pointerTween.startKey(1);
        this.pointerEntity = new Sprite2("29");
        this.pointerEntity.setAnchor(33);
        this.pointerEntity.setPositionPixels(Engine.screenWidth >> 1, Util.scaleHeight(1100));
        for (int b = 0; b < 4; b++) {
            this.balloons[b].setAnimation(b);
        }
        // A starting x of -100000 is about 98 pixels left of the screen, so balloons narrower than
        // that count as off screen and respawn on their first update.
        for (int i = 0; i < 10; i++) {
            this.balloonX[i] = -100000;
        }
        // Reduces to half the title image height, the range over which drawBackdrop shifts the
        // background.
        this.centerOffsetY = (Engine.screenHeight - (Engine.screenHeight - this.titleImage.getHeight())) / 2;
        this.wheelSprites[1] = new AnimatedSprite("15");
        this.wheelSprites[0] = new AnimatedSprite("48");
        this.reelSprite = new AnimatedSprite("27");
        int totalReelW = 3 * this.reelSprite.width;
        int reelsX = (Engine.screenWidth - totalReelW) / 2;
        int reelsY = Util.scaleHeight(200);
        // mode is set to 1 after being cleared above, so play starts in the bonus-bar mode.
        this.mode = 1;
        this.reelTween.reset();
        // Keys 0 and 2 sit above the screen and key 1 sits at reelsY, with a slide of 750 into
        // each key.
        this.reelTween.addKey(reelsX, -this.reelSprite.height, 750);
        this.reelTween.addKey(reelsX, reelsY, 750);
        this.reelTween.addKey(reelsX, -this.reelSprite.height, 750);
        this.reelTween.startKey(0);
        this.pauseTimer.setLimit(5000);
        // elapsed starts far past the 5000 limit, so the pause timer begins run out instead of
        // counting from zero; bonusTimer is set the same way below.
        this.pauseTimer.elapsed = 1000000;
        this.shootCooldown.setLimit(200);
        this.game.rowText.setColour(Util.WHITE);
        // The pointer starts its own height plus 30 pixels below its resting y of
        // scaleHeight(1100), in 10-bit fixed point; the intro raises it from there.
        this.pointerY = (Util.scaleHeight(1100) + this.pointerEntity.height + 30) << 10;
        this.game.titleText.setColour(Util.WHITE);
        this.multiplier = 1;
        // Keeps the arrow hidden until the right sprite launches it.
        this.scrollPos = this.scrollLimit;
        this.score = 0;
        for (int idx = 0; idx < 3; idx++) {
            this.reels[idx] = Util.randomBelow(3);
        }
        this.backgroundImage = Util.loadImage("3");
        this.setReelsForward();
        // Round length in units of dt; when it runs out, updatePlaying starts the outro.
        this.roundTimer.setLimit(180000);
        this.game.titleText.setColour(Util.gray(50));
        this.bonusTimer.setLimit(20000);
        this.bonusTimer.elapsed = 1000000;
        this.chanceTimer.setLimit(7500);
        this.lanesActive[0] = true;
        this.lanesActive[1] = true;
        // Rounds start in the intro phase.
        this.phase = 1;
        this.bonusProgress = 0;
        this.multiplier = 1;
        Engine.audio.selectIndex(1);
    }

    /**
     * Tears down what init loaded by releasing each per-round sprite and dropping the images.
     * Balloons, the sprite sheet, tweens and timers created by the constructor remain. init must
     * run again before the screen is ticked or painted.
     */
    public final void update() throws Exception {
        Engine.audio.unselect();
        this.introImage = null;
        this.tickerSprite.release();
        this.tickerSprite = null;
        this.arrowSprite.release();
        this.arrowSprite = null;
        this.titleImage = null;
        for (int i = 0; i < this.wheelSprites.length; i++) {
            this.wheelSprites[i].release();
            this.wheelSprites[i] = null;
        }
        this.leftEntity.release();
        this.leftEntity = null;
        this.leftAnim.release();
        this.leftAnim = null;
        this.centerAnim.release();
        this.centerAnim = null;
        this.centerSprite.release();
        this.centerSprite = null;
        this.rightEntity.release();
        this.rightEntity = null;
        this.rightAnim.release();
        this.rightAnim = null;
        this.rightSprite.release();
        this.rightSprite = null;
        this.pointerEntity.release();
        this.pointerEntity = null;
        this.reelSprite.release();
        this.reelSprite = null;
        this.backgroundImage = null;
    }

    private void drawBackdrop(Graphics g) {
        g.setClip(0, 0, Engine.screenWidth, Engine.screenHeight);
        // Shifts the background up from 0 by centerOffsetY, less the backdrop value scaled by
        // 1/2048. With centerOffsetY 40 and result 1024, bgY is -40 + 20 = -20.
        int bgY = -this.centerOffsetY + (this.backdrop.result * this.centerOffsetY >> 11);
        g.drawImage(this.backgroundImage, 0, bgY, 20);
        // Anchor 33 is BOTTOM|HCENTER, pinning the title to the bottom middle of the screen.
        g.drawImage(this.titleImage, Engine.screenWidth >> 1, Engine.screenHeight, 33);
    }

    private void drawBalloons(Graphics g) {
        for (int i = 0; i < 10; i++) {
            // Slots share the four sprite objects, so every slot with the same balloonFrame shows
            // the same animation frame.
            AnimatedSprite spr = this.balloons[this.balloonFrame[i]];
            spr.drawAt(g, this.balloonX[i] >> 10, this.balloonY[i] >> 10);
        }
    }

    private void drawPlaying(Graphics g) throws Exception {
        this.drawBackdrop(g);
        int cx = this.pointerTween.curX;
        int cy = this.pointerTween.curY;
        this.leftEntity.drawAt(g, cx, cy);
        this.leftAnim.drawAt(g, cx, cy);
        this.centerAnim.drawAt(g, cx, cy);
        // The center sprite is shown only while pauseTimer is still running.
        if (!this.pauseTimer.isExpired()) {
            this.centerSprite.drawAt(g, cx, cy);
        }
        // The right group mirrors the left about the vertical centre line.
        int rx = Engine.screenWidth - cx;
        this.rightEntity.drawAt(g, rx, cy);
        this.rightSprite.drawAt(g, rx, cy);
        this.rightAnim.drawAt(g, rx, cy);
        this.drawBalloons(g);
        this.pointerEntity.draw(g);
        this.drawHud(g);
        g.setColor(Util.BLACK);
        if (this.scrollPos < this.scrollLimit) {
            // Bits 20 and up choose track 0 or 1; the remainder within one track, shifted down 10,
            // gives t from 0 to 1023. For example, scrollPos 1572864 gives track 1 and t 512.
            int trackIdx = this.scrollPos >> 10 >> 10;
            int t = this.scrollPos % (this.scrollLimit / 2) >> 10;
            this.trackPoint.transform(this.tracks[trackIdx], t);
            this.arrowSprite.drawAt(g, this.trackPoint.x >> 10, this.trackPoint.y >> 10);
        }
        if (super.held) {
            this.game.drawPauseText(g);
        }
    }

    private void updatePlaying(int dt) throws Exception {
        this.backdrop.nextValue(dt);
        this.leftTween.update(dt);
        this.centerTween.update(dt);
        this.rightTween.update(dt);
        // When the round time runs out, the outro starts. HUD tweens, characters, reels and ticker
        // head back to key 0, both lanes close so no balloon respawns in place, and the arrow is
        // hidden. The rest of play is skipped this tick.
        if (this.roundTimer.advance(dt)) {
            this.setReelsBackward();
            this.phase = 3;
            this.pointerTween.startKey(0);
            this.reelTween.startKey(0);
            this.bonusTween.startKey(0);
            this.lanesActive[0] = false;
            this.lanesActive[1] = false;
            this.scrollPos = this.scrollLimit;
            return;
        }
        // Once the ticker reaches its raised key, it is sent straight back down.
        if (this.bonusTween.update(dt) && this.bonusTween.keyIndex == 1) {
            this.bonusTween.startKey(0);
        }
        // While pauseTimer runs, lane 0 is closed and the center sprite animates. Once it has run
        // out, a pending subState 1 sends the reels back on screen (subState 2), and the left
        // character animates with lane 0 open.
        if (this.pauseTimer.advance(dt)) {
            if (this.subState == 1) {
                this.reelTween.startKey(1);
                this.subState = 2;
            }
            this.lanesActive[0] = true;
            this.leftAnim.updateSprite(dt);
        } else {
            this.lanesActive[0] = false;
            this.centerSprite.updateSprite(dt);
        }
        // Holding 7, 8 or 9 switches the left character to animation 1, closes lane 0 and restarts
        // the 200-unit shoot cooldown on every tick it is held.
        if (this.game.digitHeld[7] || this.game.digitHeld[8] || this.game.digitHeld[9]) {
            this.lanesActive[0] = false;
            this.leftAnim.setAnimation(1);
            this.shootCooldown.reset();
        }
        // After the cooldown runs out, the left character returns to animation 0 and lane 0
        // reopens.
        if (this.shootCooldown.advance(dt) && this.leftAnim.animationIndex != 0) {
            this.lanesActive[0] = true;
            this.leftAnim.setAnimation(0);
        }
        // The window is 100000 either side of where track 0 hands over to track 1. If the arrow is
        // inside it while the cooldown has run out, the reels are sent up, subState becomes 1 and
        // pauseTimer restarts, so key input stays blocked until the reels return.
        int mid = this.scrollLimit / 2;
        if (this.scrollPos > mid - 100000 && this.scrollPos < mid + 100000 && this.shootCooldown.isExpired()) {
            this.reelTween.startKey(0);
            this.subState = 1;
            this.pauseTimer.reset();
        }
        if (this.scrollPos < this.scrollLimit) {
            // The arrow advances 750 per unit of dt, so a full run over both tracks takes about
            // 2796 units; dt 50 moves it 37500.
            this.scrollPos += dt * 750;
            this.arrowSprite.updateSprite(dt);
        }
        // While chanceTimer runs, rightAnim idles. After it runs out, rightSprite plays with lane
        // 1 closed until its animation reports completion. Completion resets the sprite, draws a
        // new wait of 2000 to 5000, reopens the lane and picks the next animation by difficulty.
        if (this.chanceTimer.advance(dt)) {
            if (this.rightSprite.updateSprite(dt)) {
                this.rightSprite.reset();
                this.chanceTimer.setLimit(Util.randomRange(2000, 5000));
                this.lanesActive[1] = true;
                this.rightSprite.setAnimation(Util.randomBelow(100) > difficultyThresholds[this.game.difficulty] ? 0 : 1);
            } else {
                // Frame 1 of animation 1 launches the arrow from the start of track 0.
                if (this.rightSprite.animationIndex == 1 && this.rightSprite.frameIndex == 1) {
                    this.scrollPos = 0;
                }
                this.lanesActive[1] = false;
            }
        } else {
            this.rightAnim.updateSprite(dt);
        }
        // subState 0 is normal play. subState 1 waits for the reels to leave and then forces mode
        // 0, and subState 2 waits for them to return before play resumes.
        switch (this.subState) {
            case 0:
                // Because of the &&, reelTween advances only after bonusTimer has run out.
                // Reaching key 0 flips the mode and brings the reels back; reaching key 1 sets the
                // next bonusTimer wait and sends them away again.
                if (this.bonusTimer.advance(dt) && this.reelTween.update(dt)) {
                    switch (this.reelTween.keyIndex) {                case 0:
                            this.mode = (this.mode == 1) ? 0 : 1;
                            this.reelTween.startKey(1);
                            break;
                        case 1:
                            // The conditional binds last: mode 1 waits 10000, and mode 0 waits
                            // 20000 + (multiplier - 1) * 2500, for example 25000 at multiplier 3.
                            this.bonusTimer.setLimit((this.mode == 1) ? 10000 : 20000 + (this.multiplier - 1 << 1) * 1250);
                            this.reelTween.startKey(0);
                            break;
                    }
                }
                break;
            case 1:
                if (this.reelTween.update(dt)) {
                    this.mode = 0;
                }
                break;
            case 2:
                if (this.reelTween.update(dt)) {
                    this.subState = 0;
                }
                break;
        }
        // Keys 4 to 6 answer in mode 0 and keys 1 to 3 in mode 1, each mapping to reel value 0 to
        // 2; presses are ignored outside subState 0.
        for (int ki = 0; ki < this.game.pressCount; ki++) {
            int key = this.game.pressedKeys[ki];
            int digit = -1;
            if (this.mode == 0) {
                switch (key) {
                    case '4': digit = 0; break;
                    case '5': digit = 1; break;
                    case '6': digit = 2; break;
                }
            } else {
                switch (key) {
                    case '1': digit = 0; break;
                    case '2': digit = 1; break;
                    case '3': digit = 2; break;
                }
            }
            if (digit != -1 && this.subState == 0) {
                boolean hit = false;
                // Mode 0 scores 10 per hit and loses 15 per miss, both times the multiplier, and
                // the score is floored at 0.
                if (this.mode == 0) {
                    if (this.reels[this.reelIndex] == digit) {
                        this.score += 10 * this.multiplier;
                        hit = true;
                    } else {
                        this.score -= 15 * this.multiplier;
                        if (this.score < 0) {
                            this.score = 0;
                        }
                    }
                } else if (this.reels[this.reelIndex] == digit) {
                    // Mode 1 hits add 50 to the bar and 10 points. From empty, the bar overflows
                    // past 1024 on the 21st straight hit (1050), which raises the multiplier and
                    // empties the bar. At the cap of 10 the bar still empties, but the ticker is
                    // not raised.
                    this.bonusProgress += 50;
                    this.score += 10;
                    if (this.bonusProgress > 1024) {
                        this.multiplier++;
                        if (this.multiplier > 10) {
                            this.multiplier = 10;
                        } else {
                            this.bonusTween.startKey(1);
                        }
                        this.bonusProgress = 0;
                    }
                    hit = true;
                } else {
                    // A mode 1 miss costs 30 bar and 15 points, each floored at 0.
                    this.bonusProgress -= 30;
                    this.score -= 15;
                    if (this.bonusProgress < 0) {
                        this.bonusProgress = 0;
                    }
                    if (this.score < 0) {
                        this.score = 0;
                    }
                }
                if (hit) {
                    // On a hit, the matched reel gets a new value, where last is the reel just
                    // before reelIndex in the ring. A roll above difficultyOdds rerolls until the
                    // value differs from last; otherwise the reel copies last. reelIndex then
                    // moves on, so the refreshed reel becomes the last cell shown.
                    int last = this.reels[(this.reelIndex + 3 - 1) % 3];
                    if (Util.randomBelow(100) > difficultyOdds[this.game.difficulty]) {
                        do {
                            this.reels[this.reelIndex] = Util.randomBelow(3);
                        } while (this.reels[this.reelIndex] == last);
                    } else {
                        this.reels[this.reelIndex] = last;
                    }
                    this.reelIndex = (this.reelIndex + 1) % 3;
                }
            }
        }
        for (int i = 0; i < this.balloons.length; i++) {
            this.balloons[i].updateSprite(dt);
        }
        this.updateBalloonsPlaying(dt);
    }

    private void updateBalloonsPlaying(int dt) {
        for (int i = 0; i < 10; i++) {
            int sx = this.balloonX[i] >> 10;
            int sy = this.balloonY[i] >> 10;
            // A balloon more than one frame size beyond any screen edge respawns with a fresh
            // upward speed of 80 to 150 pixels per 1024 units of dt and a small sideways drift. A
            // coin flip picks the lane; if that lane is closed, the balloon keeps its off-screen
            // position and is retried next tick.
            if (sx < -this.spriteSheet.frameWidth || sx > Engine.screenWidth + this.spriteSheet.frameWidth || sy < -this.spriteSheet.frameHeight || sy > Engine.screenHeight + this.spriteSheet.frameHeight) {
                this.balloonVy[i] = Util.randomRange(-150, -80) << 10;
                this.balloonVx[i] = Util.randomRange(-20, 20) << 10;
                if (Util.randomBelow(2) == 0) {
                    if (this.lanesActive[0]) {
                        this.balloonX[i] = Util.scaleWidth(150) << 10;
                        this.balloonY[i] = Util.scaleHeight(730) << 10;
                    }
                } else if (this.lanesActive[1]) {
                    this.balloonX[i] = Util.scaleWidth(845) << 10;
                    this.balloonY[i] = Util.scaleHeight(715) << 10;
                }
                this.balloonFrame[i] = Util.randomBelow(4);
            } else {
                // Otherwise, gravity of 70 per dt is added and the position integrated in 10-bit
                // fixed point. For example, vy -102400 with dt 50 becomes -98900 and moves y by
                // -4830, about 4.7 pixels up.
                this.balloonVy[i] += dt * 70;
                this.balloonY[i] += this.balloonVy[i] * dt >> 10;
                this.balloonX[i] += this.balloonVx[i] * dt >> 10;
            }
        }
    }

    private void updateBalloonsIntro(int dt) {
        for (int i = 0; i < 10; i++) {
            int sx = this.balloonX[i] >> 10;
            int sy = this.balloonY[i] >> 10;
            if (sx < -this.spriteSheet.frameWidth || sx > Engine.screenWidth + this.spriteSheet.frameWidth || sy < -this.spriteSheet.frameHeight || sy > Engine.screenHeight + this.spriteSheet.frameHeight) {
                // Only phase 1 respawns balloons, all from the right side and drifting left. Each
                // respawn lifts the pointer by 2500, about 2.4 pixels. Once the pointer passes
                // scaleHeight(1100), it is pinned one pixel above and phase 2 begins; in phase 2,
                // balloons that leave are not replaced.
                if (this.phase == 1) {
                    this.pointerY -= 2500;
                    if (this.pointerY < Util.scaleHeight(1100) << 10) {
                        this.pointerY = (Util.scaleHeight(1100) - 1) << 10;
                        this.phase = 2;
                    }
                    this.balloonVy[i] = Util.randomRange(-150, -80) << 10;
                    this.balloonVx[i] = Util.randomRange(-40, -20) << 10;
                    this.balloonX[i] = Util.scaleWidth(1000) << 10;
                    this.balloonY[i] = Util.scaleHeight(800) << 10;
                    this.balloonFrame[i] = Util.randomBelow(4);
                }
            } else {
                this.balloonVy[i] += dt * 70;
                this.balloonY[i] += this.balloonVy[i] * dt >> 10;
                this.balloonX[i] += this.balloonVx[i] * dt >> 10;
            }
        }
    }

    public final void tick(int dt) throws Exception {
        // In play, a pollFire report requests the menu screen, and while held is set the play
        // update is skipped; other phases check neither.
        if (this.phase == 0) {
            if (this.pollFire()) {
                Engine.game.requestSet(this.game.menuScreen);
            }
            if (super.held) return;
        }
        switch (this.phase) {
            case 0:
                this.updatePlaying(dt);
                break;
            case 1:
                // Intro: only the backdrop, the arrow animation and the intro balloons advance.
                this.backdrop.nextValue(dt);
                this.arrowSprite.updateSprite(dt);
                this.updateBalloonsIntro(dt);
                return;
            case 2:
                this.backdrop.nextValue(dt);
                this.arrowSprite.updateSprite(dt);
                // Phase 2 ends, and play begins, when pointerTween's update reports true.
                if (this.pointerTween.update(dt)) {
                    this.phase = 0;
                }
                this.updateBalloonsIntro(dt);
                return;
            case 3:
                // Outro: HUD, reels, ticker and characters keep moving toward their exit keys, and
                // balloons keep flying without respawning, until introTween reports true and the
                // result screen is requested.
                this.backdrop.nextValue(dt);
                this.leftTween.update(dt);
                this.centerTween.update(dt);
                this.rightTween.update(dt);
                this.reelTween.update(dt);
                this.bonusTween.update(dt);
                this.updateBalloonsPlaying(dt);
                this.pointerTween.update(dt);
                if (this.introTween.update(dt)) {
                    this.game.requestSet(this.game.resultScreen);
                }
                break;
        }
    }

    public final void paint(Graphics g) throws Exception {
        switch (this.phase) {
            case 0:
                this.drawPlaying(g);
                break;
            case 1:
            case 2:
                this.drawBackdrop(g);
                for (int i = 0; i < 10; i++) {
                    // During the intro, the arrow sprite is drawn at each balloon position.
                    this.arrowSprite.drawAt(g, this.balloonX[i] >> 10, this.balloonY[i] >> 10);
                }
                int cx = this.pointerTween.curX;
                int cy = this.pointerTween.curY;
                this.leftEntity.drawAt(g, cx, cy);
                this.leftAnim.drawAt(g, cx, cy);
                this.centerAnim.drawAt(g, cx, cy);
                int rx = Engine.screenWidth - cx;
                this.rightEntity.drawAt(g, rx, cy);
                this.rightSprite.drawAt(g, rx, cy);
                this.rightAnim.drawAt(g, rx, cy);
                // The +1 offset makes the value pinned when phase 2 starts draw at exactly
                // scaleHeight(1100).
                this.pointerEntity.drawAt(g, Engine.screenWidth >> 1, (this.pointerY >> 10) + 1);
                return;
            case 3:
                this.drawPlaying(g);
                // Anchor 3 is HCENTER|VCENTER, centring the banner on the introTween point.
                g.drawImage(this.introImage, this.introTween.curX, this.introTween.curY, 3);
                this.pointerEntity.drawAt(g, Engine.screenWidth >> 1, (this.pointerY >> 10) + 1);
                break;
        }
    }

}
