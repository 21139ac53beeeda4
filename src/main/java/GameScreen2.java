import javax.microedition.lcdui.Graphics;

public final class GameScreen2 extends Screen
{
  public Game game;
  public Sprite titleLabel;
  public Sprite scoreLabel;
  public Sprite timeLabel;
  public Sprite hintLabel;
  public Sprite statusLabel;
  public TextEntry pauseMenu;
  public ScreenManager menuManager;
  public MenuList mainMenu;
  public boolean pauseOpen;

  public GameScreen2()
  {
    game = (Game)Engine.game;
    hintLabel = new Sprite("26");

    MenuList.menuTop = Engine.screenHeight;

    mainMenu = new MenuList();

    MenuList submenu1 = new MenuList();
    MenuList submenu2 = new MenuList();
    MenuList submenu3 = new MenuList();

    int menuItemWidth = Util.scaleWidth(370);
    int menuItemHeight = Util.scaleHeight(400);

    DualImageItem item = createMenuItem(Labels.play);
    mainMenu.addSubmenu(item, 0, submenu1);

    item = createMenuItem(Labels.options);
    mainMenu.addSubmenu(item, 1, submenu2);

    item = createMenuItem(Labels.start);
    mainMenu.addItem(item, 2);

    item = createMenuItem(Labels.extras);
    mainMenu.addItem(item, 3);

    item = createMenuItem(Labels.help);
    mainMenu.addSubmenu(item, 4, submenu3);

    item = createMenuItem(Labels.exit);
    mainMenu.addItem(item, 5);

    mainMenu.setBounds(Util.scaleWidth(menuItemWidth), Util.scaleHeight(menuItemHeight));


    DualImageItem item2 = createMenuItem(Labels.sound);
    item2.addItem(new TextItem(game.scoreText, Labels.soundOff));
    item2.addItem(new TextItem(game.scoreText, Labels.soundOn));
    item2.selectedIndex = ((GameMidlet)game).ready ? 1 : 0;
    item2.visible = false;
    submenu2.addItem(item2, 6);

    item = createMenuItem(Labels.enterName);
    submenu2.addItem(item, 7);

    item = createMenuItem(Labels.back);
    submenu2.addItem(item, -2);

    submenu2.setBounds(Util.scaleWidth(menuItemWidth),
    Util.scaleHeight(menuItemHeight));

    item = createMenuItem(Labels.firstMode);
    submenu3.addItem(item, 14);

    item = createMenuItem(Labels.secondMode);
    submenu3.addItem(item, 15);

    item = createMenuItem(Labels.thirdMode);
    submenu3.addItem(item, 16);

    item = createMenuItem(Labels.back);
    submenu3.addItem(item, -2);

    submenu3.setBounds(Util.scaleWidth(menuItemWidth),
    Util.scaleHeight(menuItemHeight));


    pauseMenu = new PauseMenu(game.titleText, game.valueText,
    Util.scaleWidth(350), Util.rgb(161, 133, 80), Util.BLACK, Util.GREEN, Util.YELLOW, 8);

    pauseMenu.listener = this;
    pauseMenu.layout();

    item = createMenuItem(Labels.firstMode);
    submenu1.addItem(item, 9);

    item = createMenuItem(Labels.secondMode);
    submenu1.addItem(item, 10);

    item = createMenuItem(Labels.thirdMode);
    submenu1.addItem(item, 11);

    item = createMenuItem(Labels.back);
    submenu1.addItem(item, -2);

    submenu1.setBounds(Util.scaleWidth(menuItemWidth), Util.scaleHeight(menuItemHeight));

    menuManager = new ScreenManager();

    mainMenu.listener = this;
    submenu1.listener = this;
    submenu2.listener = this;
    submenu3.listener = this;
  }

  public final void init() throws Exception
  {
    game.titleText.setColour(Util.WHITE);

    ((GameMidlet)game).startLoading(5);

    statusLabel = new Sprite("3");
    ((GameMidlet)game).updateLoading();
        
    titleLabel = new Sprite("25");
    titleLabel.setAnchor(10);
    ((GameMidlet)game).updateLoading();

    scoreLabel = new Sprite("24");
    scoreLabel.setAnchor(20);
    ((GameMidlet)game).updateLoading();

    timeLabel = new Sprite("22");
    timeLabel.setAnchor(6);
    ((GameMidlet)game).updateLoading();
        
    hintLabel.setAnchor(20 + 12 + 1);
    ((GameMidlet)game).updateLoading();
        

    timeLabel.setPositionPixels(0, Util.scaleHeight(600));
    titleLabel.setPositionPixels(Engine.screenWidth, Util.scaleHeight(630));
    scoreLabel.setPositionPixels(Util.scaleWidth(0), 1);

    hintLabel.setPositionPixels(Engine.screenWidth >> 1, Engine.screenHeight);

    MenuList.loadImages();

    // initialise components
    menuManager.clear();
    menuManager.push(mainMenu);
    Engine.sound.play(0);
  }

  public final void onResume() throws Exception
  {
    menuManager.currentScreen.init();
  }

  public final void update() throws Exception
  {
    Engine.sound.stop();
        
        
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
    if (pauseOpen)
    {
      pauseMenu.handleInput(tickDelta);
    }
    else
    {
      menuManager.handleInput(tickDelta);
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

    if (pauseOpen)
    {
      pauseMenu.paint(g);
    }
    else
    {
      menuManager.paint(g);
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
      ((GameMidlet)game).pushScene2(game.startButton);
      break;

    case 3:
      ((GameMidlet)game).pushScene2(game.backButton);
      break;

    case 7:
      pauseMenu.beginEntry(game.playerName);
      pauseOpen = true;
      break;

    case 9:
    case 10:
    case 11:
      game.selectedIndex = command - 9;
      Engine.game.requestSet(game.playerData);
      break;

    case 14:
    case 15:
    case 16:
      game.helpScreen.lineGap = command - 14;
      ((GameMidlet)game).pushScene2(game.helpScreen);
      break;
    }
  }

  public final void onOption(int index, int option)
  {
    switch (index)
    {
    case 6:
      ((GameMidlet)game).ready = option > 0;

      if (((GameMidlet)game).ready)
      {
            Engine.sound.play(0);
      }
      else
      {
            Engine.sound.stop();
      }

      break;
    }
  }

  public final void onNameEntered(String name)
  {
    game.playerName = name;
    pauseOpen = false;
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
