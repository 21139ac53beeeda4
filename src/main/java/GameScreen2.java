/*
 * Main menu screen. The constructor builds a tree of MenuLists whose entries carry integer ids,
 * and the menus report those ids back through onCommand and onOption to start games, push help,
 * about or records screens, toggle sound or open the name box. init loads the sprites and menu
 * images and pushes the main menu, and update releases them again. While nameBoxOpen is set, tick
 * and paint go to the name box instead of the menus.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScreen2 extends Screen
{
  public Game game;
  public Sprite2 titleLabel;
  public Sprite2 scoreLabel;
  public Sprite2 timeLabel;
  public Sprite2 hintLabel;
  public Sprite2 statusLabel;
  public FramedText nameBox;
  public ScreenManager menuManager;
  public MenuList mainMenu;
  public boolean nameBoxOpen;

  public GameScreen2()
  {
    game = (Game)Engine.game;
    hintLabel = new Sprite2("26");

    // MenuList.init places each menu at this y, just below the visible area, before its Chaser
    // slides it up.
    MenuList.menuTop = Engine.screenHeight;

    mainMenu = new MenuList();

    MenuList submenu1 = new MenuList();
    MenuList submenu2 = new MenuList();
    MenuList submenu3 = new MenuList();

    int menuItemWidth = Util.scaleWidth(370);
    int menuItemHeight = Util.scaleHeight(400);

    // The ids given here are the commands onCommand receives: 2 help, 3 about, 5 stop; entries 0,
    // 1 and 4 open submenus.
    DualImageItem item = createMenuItem(Labels.labelA);
    mainMenu.addSubmenu(item, 0, submenu1);

    item = createMenuItem(Labels.labelJ);
    mainMenu.addSubmenu(item, 1, submenu2);

    item = createMenuItem(Labels.labelI);
    mainMenu.addItem(item, 2);

    item = createMenuItem(Labels.labelK);
    mainMenu.addItem(item, 3);

    item = createMenuItem(Labels.labelH);
    mainMenu.addSubmenu(item, 4, submenu3);

    item = createMenuItem(Labels.labelL);
    mainMenu.addItem(item, 5);

    mainMenu.setBounds(menuItemWidth, menuItemHeight);


    // Option item whose choice 0 is labelF and choice 1 is labelE; onOption treats any choice
    // above 0 as sound on, so the initial index mirrors soundOn.
    DualImageItem item2 = createMenuItem(Labels.labelO);
    item2.addItem(new TextItem(game.scoreText, Labels.labelF));
    item2.addItem(new TextItem(game.scoreText, Labels.labelE));
    item2.selectedIndex = game.soundOn ? 1 : 0;
    item2.visible = false;
    submenu2.addItem(item2, 6);

    item = createMenuItem(Labels.labelN);
    submenu2.addItem(item, 7);

    item = createMenuItem(Labels.labelP);
    submenu2.addItem(item, -2);

    submenu2.setBounds(menuItemWidth,
    menuItemHeight);

    item = createMenuItem(Labels.labelB);
    submenu3.addItem(item, 14);

    item = createMenuItem(Labels.labelC);
    submenu3.addItem(item, 15);

    item = createMenuItem(Labels.labelD);
    submenu3.addItem(item, 16);

    item = createMenuItem(Labels.labelP);
    submenu3.addItem(item, -2);

    submenu3.setBounds(menuItemWidth,
    menuItemHeight);


    // Name entry box; command 7 fills it with the current player name and opens it, and it reports
    // back through onNameEntered.
    nameBox = new FramedText(game.titleText, game.valueText,
    Util.scaleWidth(350), Util.rgb(161, 133, 80), Util.BLACK, Util.GREEN, Util.YELLOW, 8);

    nameBox.listener = this;
    nameBox.centre();

    item = createMenuItem(Labels.labelB);
    submenu1.addItem(item, 9);

    item = createMenuItem(Labels.labelC);
    submenu1.addItem(item, 10);

    item = createMenuItem(Labels.labelD);
    submenu1.addItem(item, 11);

    item = createMenuItem(Labels.labelP);
    submenu1.addItem(item, -2);

    submenu1.setBounds(menuItemWidth, menuItemHeight);

    menuManager = new ScreenManager();

    mainMenu.listener = this;
    submenu1.listener = this;
    submenu2.listener = this;
    submenu3.listener = this;
  }

  public final void init() throws Exception
  {
    game.titleText.setColour(Util.WHITE);

    // Five steps, matching the five updateLoading calls that follow.
    game.startLoading(5);

    statusLabel = new Sprite2("3");
    game.updateLoading();
        
    titleLabel = new Sprite2("25");
    titleLabel.setAnchor(10);
    game.updateLoading();

    scoreLabel = new Sprite2("24");
    scoreLabel.setAnchor(20);
    game.updateLoading();

    timeLabel = new Sprite2("22");
    timeLabel.setAnchor(6);
    game.updateLoading();
        
    // hintLabel was created in the constructor and update never releases it, so only its anchor is
    // set here.
    hintLabel.setAnchor(20 + 12 + 1);
    game.updateLoading();
        

    timeLabel.setPositionPixels(0, Util.scaleHeight(600));
    titleLabel.setPositionPixels(Engine.screenWidth, Util.scaleHeight(630));
    scoreLabel.setPositionPixels(Util.scaleWidth(0), 1);

    hintLabel.setPositionPixels(Engine.screenWidth >> 1, Engine.screenHeight);

    // MenuList.init and drawAt read frame and the arrow images, so these must be loaded before a
    // menu is shown.
    MenuList.loadImages();

    // initialise components
    menuManager.clear();
    menuManager.push(mainMenu);
    Engine.audio.selectIndex(0);
  }

  public final void onResume() throws Exception
  {
    // Re-running init puts the current menu back below the screen and restarts its slide in.
    menuManager.currentScreen.init();
  }

  /**
   * Releases the per-visit sprites and the shared menu images; paint uses these sprites, so init
   * must run again before the next paint.
   */
  public final void update() throws Exception
  {
    Engine.audio.unselect();
        
        
    statusLabel.release();
    titleLabel.release();
    scoreLabel.release();
    timeLabel.release();

    statusLabel = null;
    titleLabel = null;
    scoreLabel = null;
    timeLabel = null;

    MenuList.unloadImages();

  }

  public final void tick(int tickDelta) throws Exception
  {
    // While the name box is open the menus are not updated, so they stay where they are.
    if (nameBoxOpen)
    {
      nameBox.updateSprite(tickDelta);
    }
    else
    {
      menuManager.updateSprite(tickDelta);
    }
  }

  public final void paint(Graphics g) throws Exception
  {
    g.setClip(0, 0, Engine.screenWidth, Engine.screenHeight);

    statusLabel.draw(g);

    if (Engine.screenHeight > 130)
    {
      timeLabel.draw(g);
    }

    titleLabel.draw(g);
    scoreLabel.draw(g);
    hintLabel.draw(g);

    if (nameBoxOpen)
    {
      nameBox.draw(g);
    }
    else
    {
      menuManager.draw(g);
    }
  }

  public final void onCommand(int command)
  {
    switch (command)
    {
    case 0:
      break;

    case 5:
      Engine.game.stopGame();
      break;

    case 2:
      game.requestPush(game.helpScreen);
      break;

    case 3:
      game.requestPush(game.aboutScreen);
      break;

    case 7:
      nameBox.setText(game.playerName);
      nameBoxOpen = true;
      break;

    case 9:
    case 10:
    case 11:
      // Ids 9, 10 and 11 map to difficulty 0, 1 and 2; requestSet replaces this screen rather than
      // stacking on it.
      game.difficulty = command - 9;
      Engine.game.requestSet(game.gameScreen);
      break;

    case 14:
    case 15:
    case 16:
      // Ids 14 to 16 map to records difficulty 0 to 2, and the records screen is pushed above this
      // one.
      game.recordsScreen.difficulty = command - 14;
      game.requestPush(game.recordsScreen);
      break;
    }
  }

  public final void onOption(int index, int option)
  {
    switch (index)
    {
    case 6:
      game.soundOn = option > 0;

      if (game.soundOn)
      {
            Engine.audio.selectIndex(0);
      }
      else
      {
            Engine.audio.unselect();
      }

      break;
    }
  }

  /**
   * Stores the name, closes the box and re-runs the current menu's init so it slides back in.
   */
  public final void onNameEntered(String name)
  {
    game.playerName = name;
    nameBoxOpen = false;
    menuManager.currentScreen.init();
  }

  private DualImageItem createMenuItem(String text)
  {
    return new DualImageItem(
    new TextItem(game.scoreText, text),
    new TextItem(game.scoreText, text)
    );
  }
}
