import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import game.constants.KeyCodes;
import game.constants.SoundIds;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The interfaces are implemented for their constants; FIRE, SOFT_RIGHT and the MASK_ key bits
 * tested against GameCanvas.keysPressedNow come through them.
 */
class TaxiGame implements GameConstants, SoundIds, KeyCodes
{

    /**
     * Tile edge in pixels. tileShift 4 does the same scaling by shifting, since 1 << 4 is 16, and
     * with the 30x30 map the world is 480 pixels square.
     */
    static final int TILE_SIZE = 16;

    // States used by the taxi game flow
    protected static int currentLevel, state, loadStep, menuIndex, bonusScore, frameCounter;

    /**
     * Owning canvas; its menuScreen supplies the text renderers, the arrow drawing, the unlocked
     * level count and score recording.
     */
    GameCanvas canvas;

    /**
     * View offset in map pixels. World items are drawn and collision-tested at their map position
     * minus this offset, so only the taxi lives in screen pixels; the prev copies hold last
     * frame's values for collision rollback.
     */
    int scrollX, prevScrollX, scrollY, prevScrollY;

    /**
     * direction is the taxi's facing from 0 to 15, counted clockwise from up, and picks the sprite
     * frame. heading is the copy taken each driving frame after an odd direction has been rounded
     * to an even one, and it drives movement and the probe tables. bounceOffset lifts the
     * passenger markers.
     */
    byte heading, unusedCr, bounceOffset, direction, unusedCJ;

    /**
     * Taxi top-left in screen pixels. A move is only taken while taxiX is below 114 (and taxiY
     * below 94 when heading down), so the taxi can end a few pixels past those marks but stays
     * inside the 128-pixel play area above the HUD.
     */
    static int taxiX, taxiY, tickCount, prevTaxiX, prevTaxiY;

    /**
     * stopped is the brake: the taxi only moves while it is false, and every collision sets it
     * again. blocked records a collision this frame; movingForward records whether the last turn
     * was to the right, which decides how an odd direction is rounded.
     */
    static boolean landed, taxiVisible, blocked, stopped, movingForward, atDestination, unusedDk;

    /**
     * hitPassengerIndex is the passenger beside the taxi, with 100 meaning none;
     * pickedPassengerIndex is the one being carried. radarX/radarY and destRadarX/destRadarY are
     * tile coordinates used directly as minimap pixels, and fareAmount is the current fare, which
     * falls over time.
     */
    static int hitPassengerIndex, pickedPassengerIndex, radarX, radarY, destRadarX, destRadarY,
            lastRadarX, lastRadarY, destIndex, unusedDN, unusedDM,
            unusedCS, unusedCR, unusedDu, unusedDt, fareAmount;

    /**
     * Reset to 0 whenever a drop-off starts.
     */
    static int pickupTicks;
    
    /**
     * passengerOnBoard is set on pickup; pickupRequested asks the next driving frame to choose a
     * destination and fare; destinationMarked and hasDestination show the red destination marks
     * and start fare decay; showMessage keeps the top banner on screen until drawBanner finishes
     * its slide.
     */
    static boolean passengerOnBoard, destinationMarked, pickupRequested, showMessage, unusedDW,
            hasDestination, unusedDJ , refreshPanel;

    /**
     * Banner headline. drawBanner compares it by identity with the literal "Thank You !!", which
     * matches because Java string literals with the same text are the same object.
     */
    String message;
  
    /**
     * Shift that turns tile indices into pixels; setLevel sets it to 4, matching TILE_SIZE.
     */
    byte tileShift;

    /**
     * speed is pixels per frame: 6 on straight headings and speed >> 1 = 3 on each axis on
     * diagonals. fareEarned holds the last fare paid, for the banner. totalMoney builds up across
     * levels and is cleared only for a new game, so each level target is a running total.
     */
    int speed, fareEarned, totalMoney;

    /**
     * newGame asks the loading path to clear money and score and go to level select; resuming
     * tells initVariables and the loading path to keep the current round instead of calling
     * setLevel.
     */
    protected static boolean newGame, resuming;
	
    /**
     * Pause menu entries, indexed by menuIndex 0 to 2.
     */
    private static String[] menuItems =
    {
        "RESUME", "NEW GAME", "MAIN MENU"
    };
    /**
     * Hint per level, indexed by currentLevel - 1 and wrapped into messageLines by setState(2).
     */
    private String[] levelHints =
    {
        "You must earn at least $300 so that you can save up enough money to buy a diamond ring for your girlfriend at the end.",
        "Your target for today is to get to a total of $700",
        "Your today's target is to get to a total of $1200. All the best!!",
        "Today being a non working day you may find it difficult to get passengers. But nevertheless you can still give it a try than quitting. Your today's target is to get to a total of $1850. All the best!!",
        "It may be a holiday for everyone else, but not for you. It's going to be a tough day ahead. So gear up!! Your today's target is to get to a total of $2600. All the best!!",
        "No time for Monday morning blues kid...get ready to rock the road!! Your today's target is to get to a total of $3750. All the best!!",
        "Today is your last chance to earn money to buy that precious diamond ring for Sandra. And you will not want to upset her in anyway.....right? So put in your maximum efforts. Your today's target is to get to a total of $5000. All the best!!"
    };
    /**
     * Levels 1 to 3 draw their entry as one string on the level-over screen; levels 4 to 7 are
     * wrapped by setState(5) into messageLines first.
     */
    private String[] successMessages =
    {
        "That was great! ",
        "Good Going!",
        "Fantastic !!",
        "You are getting the hang of it slowly....keep it up !!",
        "Great Job! Slowly, but steadily you are getting there !",
        "That's the way.....Just one more time and you will be able to achieve you wanted to.",
        "Congratulations!!! You have finally managed to earn enough cash to buy that beautiful diamond ring. Sandra is going to be really happy."
    };
    /**
     * Text drawn before the money total on the level-over screen.
     */
    String summaryPrefix;
    /**
     * Wrapped text lines for the hint, level-over and game-over screens; each of those setState
     * cases clears or replaces it.
     */
    Vector messageLines = new Vector();
    /**
     * dropoffReady is set by FIRE when the stopped taxi is inside the destination with a passenger
     * aboard; droppingOff then runs the drop-off animation, locks steering and forward motion, and
     * halts fare decay.
     */
    static boolean dropoffReady, droppingOff;

    /**
     * Map size in tiles, set to 30 by loadTileMap.
     */
    byte mapWidth, mapHeight;

    /**
     * Tile ranges drawn by renderScreen: columns from indexX1 up to but not including indexX2,
     * rows likewise.
     */
    int indexX1, indexX2, indexY1, indexY2;

    /**
     * Tile index per cell, -1 for an empty cell; renderScreen reads the first index as the row.
     */
    int[][] tileMap;

    /**
     * One generator shared by randomInt and randomScaled, and through randomInt by
     * pickDestination.
     */
    static Random random = new Random();

    /**
     * Two-digit timer strings, rebuilt only when the value changes. lastSeconds and lastMinutes
     * start at -1 so the first frame of a round rebuilds them.
     */
    public String secondsText = "XX";
    public String minutesText = "XX";

    public int lastSeconds = -1;
    public int lastMinutes = -1;

    /**
     * setLevel sets 240000, a four-minute round first shown as 04:00.
     */
    public static int timeLimitMs; // round length in ms

    /**
     * resumeTimer moves it forward by the length of a pause so paused time is not counted.
     */
    public static long startTime;  // stores when the timer started (in ms)

    /**
     * pauseStart holds the moment the pause menu opened, for resumeTimer.
     */
    public static long pauseStart, unusedCl;

    /**
     * Images are static, loaded by the state 0 steps or on demand by setState, and shared by every
     * TaxiGame.
     */
    static Image taxiImg, wImage, mapImg, hoardingImage, redCarImage, blueCarImage, objectImage1, objectImage2, objectImage3;

    // extra images
    static Image[] passengerImages, passengerImagesAlt, townTiles;
    static Image unusedC5, unusedCT, unusedCQ, unusedCk;
    static Image gameOverImage, heartImage, loveImage, unusedC8, mapOverlayImage, airCarImage;

    int taxiOffsetX = 0;
    /**
     * The taxi image holds one 14x14 frame per direction side by side: renderScreen clips to 14x14
     * at the taxi and draws the image 14 * direction pixels to the left, so direction 4 shows
     * image columns 56 to 69.
     */
    int taxiWidth = 14, taxiHeight = 14;

    /**
     * The probe tables are indexed by heading (0..15). They give pixel offsets inside the
     * 14x14 taxi sprite for the front and rear probe boxes used in collision tests.
     */
    int frontProbeX[] =
    {
        3, 6, 5, 6, 6, 0, 1, 2, 3, 5, 5, 6, 6,
        0, 1, 2
    };
    /**
     * Each collision pass reads only the even entries, because heading is taken after an odd
     * direction has been rounded to an even one.
     */
    int frontProbeY[] =
    {
        1, 1, 1, 3, 3, 3, 2, 1, 1, 1, 1, 3, 3,
        3, 2, 1
    };

    /**
     * In the block test the rear box is 8x5 for left and right headings and 8x3 for downward ones;
     * the obstacle test uses 8x5 for every heading.
     */
    int rearProbeX[] =
    {
        3, 2, 1, 0, 0, 6, 5, 5, 3, 2, 1, 0, 0,
        6, 5, 5
    };

    /**
     * Example: heading 8 (down) places the rear box at (taxiX + 3, taxiY + 11), at the lower end
     * of the 14-pixel sprite.
     */
    int rearProbeY[] =
    {
        11, 11, 11, 10, 3, 10, 11, 11, 11, 11, 11, 10, 3,
        10, 11, 11
    };
    /**
     * The obstacle arrays describe parked cars and props in map pixels, as parallel arrays of equal
     * length. renderScreen picks the image by index: 0-1 red car, 2-3 blue car, 4-5 object 1, 6
     * object 2, last object 3.
     */
    int obstacleX[] =
    {
        260, 52, 190, 406, 164, 386, 332, 276
    };

    /**
     * Drawing and collision both skip an obstacle unless its screen position lies within -32..288
     * horizontally and -32..352 vertically.
     */
    int obstacleY[] =
    {
        233, 125, 51, 324, 146, 433, 163, 285
    };

    /**
     * Widths and heights are collision sizes in pixels; the images are drawn unscaled from the
     * same top-left corner.
     */
    int obstacleWidth[] =
    {
        7, 7, 16, 16, 39, 39, 17, 10
    };
    
    int obstacleHeight[] =
    {
        14, 14, 9, 9, 12, 12, 9, 33
    };

    /**
     * The hoarding arrays are parallel. Each entry is a window (width x height) cut
     * out of the single hoarding strip image at the crop offset.
     */
    int hoardingX[] =
    {
        120, 202,27, 328, 392,9
    };

    /**
     * Map-pixel top-left of each hoarding window.
     */
    int hoardingY[] =
    {
        239, 73, 390, 70, 78,155
    };

    /**
     * Position of each hoarding inside the strip image. Entries 3 and 4 share x 84 and differ only
     * in y, taking rows 0-13 and 14-27 of the same column.
     */
    int hoardingCropX[] =
    {
        0, 30, 59, 84, 84, 114
    };
    
    int hoardingCropY[] =
    {
        0, 0, 0, 0, 14, 0
    };

    int hoardingWidth[] =
    {
        30, 29, 26, 30, 30, 29
    };

    int hoardingHeight[] =
    {
        27, 27, 27, 14, 14, 15
    };

    /**
     * Per-passenger data in five parallel arrays of 17 entries, and setLevel builds one Passenger
     * per entry. The origin is where the passenger stands and where its marker arrow is drawn; the
     * stop point is passed to the Passenger alongside it.
     */
    int passengerOriginX[] =
    {
        306, 358, 310, 322, 423, 224, 294, 208, 400, 118, 37, 246, 156, 28,152, 37,38
    };  

    int passengerOriginY[] =
    {
        137, 408, 25, 136, 296, 339, 80, 23, 136, 344, 268, 414, 278, 193, 228, 257 ,338
    };
    
    /**
     * Read by pickDestination: when the random destination equals a passenger's variant, a fixed
     * replacement is used. Variant 11 lies outside the 0..9 roll, so those passengers keep any
     * destination rolled.
     */
    int passengerVariants[] =
    {
        11, 0, 1, 11, 2, 11, 4, 8, 5, 11, 7, 6, 10, 7, 10, 7,3
    };
    
    int passengerStopX[] =
    {
        306, 358, 310, 322, 423, 224, 274, 208, 400, 118, 50, 257, 164, 48, 163, 50,50
    };
    
    int passengerStopY[] =
    {
        148, 420, 37, 150, 310, 356, 80, 34, 148, 358, 270, 414, 282,193, 228, 258,338
    };

    /**
     * Indexed by destIndex together with destX/Y/Width/Height, so these five arrays must stay
     * aligned.
     */
    String destNames[] =
    {
        "Airport", "Bank", "Garden", "Shopping Mall", "Car Parking",
        "School", "Hotel", "Library", "Casino", "Bussiness Centre"
    };
    
    /**
     * Destination rectangles in map pixels. The minimap dot is the top-left divided by 16, so the
     * Airport at (386, 418) shows at minimap pixel (24, 26).
     */
    int destX[] =
    {
        386, 334, 390, 58, 102, 450, 258, 48, 258, 160
    };
    
    int destY[] =
    {
        418, 54, 212, 372, 146, 90, 426, 164, 86, 248
    };
    
    int destWidth[] =
    {
        14, 18, 10, 14, 10, 12, 12, 14, 12, 10
    };
    
    int destHeight[] =
    {
        10, 10, 12, 10, 12, 14, 12, 14, 16, 12
    };

    /**
     * Money target for each level, indexed by currentLevel - 1. The levelHints, successMessages
     * and dayNames arrays use the same indexing, for levels 1 to 7.
     */
    int levelTargets[] =
    {
        300, 700, 1200, 1850, 2600, 3750, 5000
    };

    /**
     * Shown on the hint screen and the score board.
     */
    String dayNames[] =
    {
        "Wednesday", "Thursday", "Friday", "Saturday", "Sunday", 
        "Monday", "Tuesday"
    };

    /**
     * Rebuilt by setLevel; removing a delivered passenger shifts the indices of every later one
     * down by one.
     */
    Vector passengers = new Vector();

    /**
     * The block arrays are parallel rectangles in map pixels that the taxi may not
     * enter. They are tested every driving frame against the taxi's probe boxes.
     */
    final int blockX[] =
    {
        82, 82, 82, 82, 82, 192, 288, 288, 288, 400, 42, 42, 42, 42, 46, 
        48, 248, 254
    };
    /**
     * Blocks are given in map pixels and shifted by the scroll before testing, since the taxi's
     * probe boxes are in screen pixels.
     */
    final int blockY[] =
    {
        64, 178, 228, 278, 304, 178, 64, 176, 338, 176, 30, 130, 230, 330, 28,
        384, 384, 448
    };
    
    final int blockWidth[] =
    {
        172, 76, 76, 76, 174, 62, 160, 80, 158, 48, 6, 6, 6, 6, 433, 
        208, 6, 226
    };
    final int blockHeight[] =
    {
        80, 50, 50, 28, 46, 94, 80, 164, 78, 126, 100, 100, 100, 50, 4, 8,
        64, 6
    };

    /**
     * Split of each tile value: tileFlags holds value % 10 and tileKinds value / 10, so tile 37
     * gives flag 7 and kind 3; empty cells get 0 in both.
     */
    byte[][] tileFlags;
    byte[][] tileKinds;

    /**
     * messageSlide and moneySlide are the animation counters drawBanner advances for the top
     * banner and the money panel.
     */
    int messageSlide, moneySlide, Wait_Timer;
    String unusedDb, unusedDa, unusedC9;
    /**
     * Set while the thank-you banner is drawn and cleared when the banner finishes its slide.
     */
    boolean messageShown;

    /**
     * Starts in the loading state; setState(0) reads the tile map before any frame runs, and 150
     * is the value drawBanner restarts the money panel from.
     */
    public TaxiGame(GameCanvas canv)
    {
        moneySlide = 150;
        canvas = canv;
        setState(0);
    }

    /**
     * Switches to a state and does its one-time setup, such as wrapping text or loading images;
     * per-frame work lives in updateAndDraw and renderScreen. An id outside 0..10 changes nothing.
     */
    public void setState(int stateId)
    {
        switch (stateId)
        {
            case 0:
                state = 0;
                // The map is reread on every return to loading, which rebuilds all three tile
                // arrays.
                loadTileMap();
                break;
            case 1:
                state = 1;
                // gameplayActive is raised only by state 3 and lowered by states 1, 2, 4 and 5;
                // the other states leave it as it was.
                PageManager.gameplayActive = false;
                break;
            case 2:
                state = 2;
                PageManager.gameplayActive = false;
                messageLines.removeAllElements();
                // The hint for currentLevel is wrapped at width 93 and handed to PageManager for
                // scrolling, so currentLevel must be 1..7 when this runs.
                messageLines = PageManager.wrapText(levelHints[currentLevel - 1], 93);
                PageManager.setScrollLines(messageLines, 50);
                break;

            case 3:
                state = 3;

                // Entering the round ends a new-game request.
                newGame = false;
                PageManager.gameplayActive = true;

                break;

            case 4:
                state = 4;
                PageManager.gameplayActive = false;
                break;


            case 5:
                state = 5;
                PageManager.gameplayActive = false;
                messageLines.removeAllElements();
                // Levels 1 to 3 leave messageLines empty because renderScreen prints their message
                // as one string.
                if (currentLevel > 3)
                {
                    messageLines = PageManager.wrapText(successMessages[currentLevel - 1], 93);
                }
                summaryPrefix = "You have collected ";

                break;

            case 6:
                state = 6;
                messageLines.removeAllElements();
                messageLines = PageManager.wrapText("Oops!! Sorry to say but you failed to earn enough money to buy what you had promised. But hey! Why don't you try again?", 93);
                break;

            case 7:
                state = 7;

                try
                {
                    // Loaded only once and reused on later visits; a failed load leaves the image
                    // null and is only logged.
                    if (gameOverImage == null)
                    {
                        gameOverImage = Image.createImage("/gameover.png");
                    }
                }
                catch (Exception e)
                {
                    System.out.println("Unable to create gameOverImage " + e);
                }
                break;
            case 8:
                state = 8;
                try
                {
                    if (gameOverImage == null)
                    {
                        gameOverImage = Image.createImage("/gameover.png");
                    }
                    if (heartImage == null)
                    {
                        heartImage = Image.createImage("/heart.png");
                    }
                    if (loveImage == null)
                    {
                        loveImage = Image.createImage("/love.png");
                    }
                }
                catch (Exception ex)
                {
                    System.out.println("Unable to create win screen images " + ex);
                }
                break;
            case 9:
                state = 9;
                break;
            case 10:
                state = 10;
                break;

        }
    }

    /**
     * Prepares a round: a new game clears score and money, and unless a paused round is being
     * resumed, setLevel resets the level.
     */
    public void initVariables()
    {
        System.out.println(" initialize all variables");
        loadStep = 0;
        menuIndex = 0;
        if (newGame)
        {
            bonusScore = 0; 
            totalMoney = 0;
        }
        // resuming set means a paused round is being resumed, so the level is not rebuilt
        // and progress is kept.
        if (resuming == false)
        {
            setLevel(currentLevel);
        }
    }

    /**
     * Resets the taxi, scroll, flags, banner and timer for a fresh round and rebuilds all 17
     * passengers with random looks. The taxi starts stopped at screen (48, 70) with the view at
     * the map's top-left.
     */
    public void setLevel(int level)
    {
        System.out.println("in setlevel ");
        frameCounter = 0;
        dropoffReady = false;
        droppingOff = false;
        tileShift = 4;
        speed = 6;
        direction = 0;
        taxiX = 48;
        taxiY = 70;
        taxiVisible = true;
        stopped = true;
        blocked = false;
        passengerOnBoard = false;
        pickupRequested = false;
        hitPassengerIndex = 100;
        pickedPassengerIndex = 0;
        destinationMarked = false;
        fareAmount = 0;
        hasDestination = false;
        scrollX = 0;// xpos
        scrollY = 0;//ypos
        messageSlide = 0;
        showMessage = false;
        // startTime marks the start of the 240-second budget; the driving state measures elapsed
        // time from it.
        startTime = System.currentTimeMillis();
        indexX1 = 0;
        indexX2 = 0;
        indexY1 = 0;
        indexY2 = 0;
        secondsText = "XX";
        minutesText = "XX";
        lastSeconds = -1;// reset
        lastMinutes = -1;// reset
        timeLimitMs = (240 * 1000);
        // Old passengers are dropped, so index values start over; pickedPassengerIndex was set to
        // 0 above to match.
        passengers.removeAllElements();
        for (int i = 0; i < passengerOriginX.length; i++)
        {
            // randomInt(5) gives 0..4. Types 0 to 2 build a passenger with first constructor
            // argument 0 and a frame picked from the type; types 3 and 4 use first argument 1 and
            // fixed frames.
            int passengerType = randomInt(5);
            int frameX = 0;
            // The first 10 entries and the rest use different frame values: for type 1, entries
            // below 10 get frameX 24 on row 0 with alternate 16, later ones frameX 16 on row 13
            // with alternate 16.
            if (i < 10)
            {
                int frameY = 0;
                if (passengerType < 3)
                {
                    frameX = 8 + (16 * passengerType);
                    int altFrameX = frameX;
                    if (passengerType == 0)
                    {
                        altFrameX = 0;
                    }
                    else if (passengerType == 1)
                    {
                        altFrameX = 16;
                    }
                    else if (passengerType == 2)
                    {
                        altFrameX = 32;
                    }
                    passengers.addElement(new Passenger(0, passengerOriginX[i], passengerOriginY[i], frameX, frameY, 8, 12, passengerStopX[i], passengerStopY[i], passengerType, altFrameX, passengerVariants[i]));
                }
                else
                {
                    frameX = 0;
                    passengers.addElement(new Passenger(1, passengerOriginX[i], passengerOriginY[i], 0, 11, 8, 11, passengerStopX[i], passengerStopY[i], passengerType, frameX,passengerVariants[i]));
                }
            }
            else
            {
                if (passengerType < 3)
                {
                    frameX = (16 * passengerType);
                    int altFrameX = frameX;
                    if (passengerType == 0)
                    {
                        altFrameX = 32;
                    }
                    else if (passengerType == 1)
                    {
                        altFrameX = 16;
                    }
                    else if (passengerType == 2)
                    {
                        altFrameX = 0;
                    }
                    passengers.addElement(new Passenger(0, passengerOriginX[i], passengerOriginY[i], frameX, 13, 8, 12,passengerStopX[i], passengerStopY[i], passengerType, altFrameX,passengerVariants[i]));
                }
                else
                {
                    frameX = 16;
                    passengers.addElement(new Passenger(1, passengerOriginX[i], passengerOriginY[i], frameX, 0, 8, 11, passengerStopX[i], passengerStopY[i], passengerType, 0,passengerVariants[i]));
                }
            }
        }
    }

    /**
     * Reads a 30x30 map from the resource /mytile, one byte per cell, and derives the flag and
     * kind arrays from it.
     */
    public final void loadTileMap()
    {
        mapWidth = 30;
        mapHeight = 30;
        tileMap = new int[mapWidth][mapHeight];
        tileFlags = new byte[mapWidth][mapHeight];
        tileKinds = new byte[mapWidth][mapHeight];
		
        DataInputStream input = null;
        try
        {
            int mapdata;

            InputStream stream = getClass().getResourceAsStream("/mytile");
            input = new DataInputStream(stream);
	
            for (int i = 0; i < mapWidth; i++)
            {
                for (int j = 0; j < mapHeight; j++)
                {
                    // Each byte is stored minus one, so 0 in the file marks an empty cell (-1) and
                    // byte 5 becomes tile 4, drawn with townTiles[4] from /tiles/5.png. readByte
                    // is signed, so a byte above 127 comes out negative.
                    mapdata = input.readByte() - 1;
                    tileMap[i][j] = mapdata;

                    if (tileMap[i][j] != -1)
                    {
                        tileFlags[i][j] = (byte) (mapdata % 10);
                        tileKinds[i][j] = (byte) (mapdata / 10);
                    }
                    else
                    {
                        tileFlags[i][j] = 0;
                        tileKinds[i][j] = 0;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // A read failure leaves cells not yet reached at 0, which renders as tile 0, with
            // their flag and kind also 0.
            System.out.println("Error in reading map" + ex);
        }
        finally
        {
            // Closing the data stream closes the resource stream under it.
            try
            {
                if (input != null)
                    input.close();
            }
            catch (Exception ex)
            {
            }
        }
    }

    // animations updates
    public void updateAndDraw(Graphics g)
    {
        // Runs one step of the current state. The key branches in each state form else-if chains,
        // so only one key action is taken per frame.
        switch (state)
        {
            case 0:
                {
                    // Images not yet loaded: each call runs one loadStep, where 0 is tiles, 1 the
                    // taxi, 2 cars and props, 3 passengers, 4 the minimap and 5 the hoardings and
                    // air car. Steps 6 to 15 match no case, which lets the progress bar keep
                    // growing, and step 16 starts the game.
                    if (GameCanvas.inGame == false)
                    {
                        try
                        {
						
                            switch (loadStep)
                            {
                                case 0:
                                    // 64 tiles; townTiles[i] comes from /tiles/(i + 1).png,
                                    // matching the minus-one offset in loadTileMap. Each tile has
                                    // its own try, so a missing file leaves only that slot null.
                                    townTiles = new Image[(4 * 4) * 4];
                                    for (int i = 0; i < townTiles.length; i++)
                                    {
                                        try
                                        {
                                            townTiles[i] = Image.createImage("/tiles/" + (i + 1) + ".png");
                                        }
                                        catch (Exception e)
                                        {
                                            System.out.println("Unable to create town tile  " + (i + 1) + " Exception" + e);
                                        }
                                    }
                                    break;
                                case 1:
                                    try
                                    {
                                        taxiImg = Image.createImage("/user-taxi.png");
                                    }
                                    catch (Exception e)
                                    {
                                        System.out.println("Unable to create taxi imgs " + e);
                                    }
                                    break;
                                case 2:
                                    try
                                    {
                                        redCarImage = Image.createImage("/red-car.png");
                                        blueCarImage = Image.createImage("/blue-car.png");
                                        objectImage1 = Image.createImage("/01.png");
                                        objectImage2 = Image.createImage("/02.png");
                                        objectImage3 = Image.createImage("/03.png");
                                    }
                                    catch (Exception e)
                                    {
                                        System.out.println("Unable to create objects img  " + e);
                                    }
                                    break;
                                case 3:
                                    try
                                    {
										
                                        wImage = Image.createImage("/w_03.png");
                                        passengerImages = new Image[2];
										
                                        for (int i = 0; i < 2; i++)
                                        {
                                            passengerImages[i] = Image.createImage("/w_0" + (1 + i) + ".png");
											
                                        }
										
                                        passengerImagesAlt = new Image[2];
										
                                        for (int i = 0; i < 2; i++)
                                        {
                                            passengerImagesAlt[i] = Image.createImage("/w_0" + (5 + i) + ".png");
                                        }
										
                                    }				
									
                                    catch (Exception e)
                                    {
										
                                        System.out.println("Unable to create passenger images " + e);
										
                                    }
                                    break;
                                case 4:
                                    try
                                    {
                                        mapImg = Image.createImage("/map.png");
                                        mapOverlayImage = Image.createImage("/map_1.png");
                                    }
                                    catch (Exception e)
                                    {
                                        System.out.println("Unable to create mapOverlayImage or map" + e);
                                    }
                                    break;
                                case 5:
                                    try
                                    {
                                        hoardingImage = Image.createImage("/holding.png");
                                        airCarImage = Image.createImage("/air-car.png");
                                    }
                                    catch (Exception e)
                                    {
                                        System.out.println("Unable to create hoardingImage or airCarImage" + e);
                                    }
                                    break;
                                // Loading done: set up the round, clear the new-game and resume
                                // requests, and go to level select when currentLevel is at least
                                // 1.
                                case 16:
                                    initVariables();
                                    newGame = false;
                                    resuming = false;
                                    GameCanvas.inGame = true;
                                    if (currentLevel >= 1)
                                    {
                                        setState(1);
                                    }
                                    else
                                    {
                                        setState(2);
                                    }
                                    System.out.println("  Loading all images ");
                                    break;
                            }
                        }
                        catch (Exception e)
                        {
                            System.out.println("exception in  loadStep " + loadStep + " error is " + e);
                        }
                    }
                    else
                    {
                        // Images already loaded: wait until the counter reaches 17, the same pause
                        // as a full load, then reset the level unless resuming, and go to level
                        // select for a new game or to the hint otherwise.
                        if (loadStep >= 17)
                        {
                            if (resuming == false)
                            {
                                setLevel(currentLevel);
                            }
                            if (newGame)
                            {
                                initVariables();
                                setState(1);
                                newGame = false;
                                resuming = false;
                            }
                            else
                            {
                                setState(2);
                            }
                            System.out.println("  don't Load all images ");
                        }
                    }
                    // Advanced on every call in this state; renderScreen draws the bar 10 *
                    // loadStep pixels wide, so it passes the 128-pixel width at step 13.
                    loadStep++;
                    break;
                }
            case 1:// level select
                {
                    // FIRE confirms the highlighted level and moves on to its hint.
                    if ((GameCanvas.keysPressedNow & FIRE) != 0)// done
                    {
                        setState(2);
                    }
                    else if ((GameCanvas.keysPressedNow & MASK_UP) != 0)
                    {
                        // Keeps the selection within 1 and the highest unlocked level
                        // (PageManager.maxLevel).
                        if (currentLevel > 1)
                        {
                            currentLevel--;
                        }
                    }
                    else if ((GameCanvas.keysPressedNow & MASK_DOWN) != 0)
                    {
                        if (PageManager.maxLevel > currentLevel)
                        {
                            currentLevel++;
                        }
                    }
                    break;
                }
            case 2:// level message
                {
                    // FIRE starts the round; the other keys scroll the hint through PageManager.
                    if ((GameCanvas.keysPressedNow & FIRE) != 0)
                    {
                        setState(3);
                    }
                    PageManager.scrollByKeys();
                    break;
                }
            case 3://Game
                // A turn key leaves direction odd for one frame so the in-between sprite is drawn,
                // and this step completes the turn in the same rotation. Example: RIGHT at 0 sets
                // 1, then this makes 2; LEFT at 2 sets 1, then this makes 0.
                if (direction % 2 != 0)
                {
                    if (movingForward)
                    {
                        direction++;
                    }
                    else
                    {
                        direction--;
                    }
                }
                // Snapshot before moving; a collision later in this frame copies these values
                // back, so a move into a block or obstacle is undone.
                heading = direction;
                lastRadarX = radarX;
                lastRadarY = radarY;
                prevScrollX = scrollX;
                prevScrollY = scrollY;
                prevTaxiX = taxiX;
                prevTaxiY = taxiY;
                // Headings 0, 4, 8 and 12 are up, right, down and left; 2, 6, 10 and 14 are the
                // diagonals between them. Each case scrolls the view while the taxi sits in a
                // middle band and the map edge is not reached, else moves the taxi on screen, and
                // neither happens while blocked or stopped.
                switch (heading)
                {
                    case 0:
                        if ((scrollY) > 0 && taxiY > 62 && taxiY < 98 && !blocked && !stopped)
                        {
                            scrollY -= speed;
                        }
                        else if (taxiY > 0 && !blocked && !stopped)
                        {
                            taxiY -= speed;
                        }
                        break;
                    case 2:
                        // 352 is the 480-pixel map minus the 128-pixel view, the furthest the view
                        // scrolls in either axis.
                        if ((scrollY) > 0 && (scrollX) < 352 && ((taxiX > 46 && taxiX < 82) || (taxiY > 62 && taxiY < 98)) && !blocked && !stopped)
                        {
                            scrollX += speed >> 1;
                            scrollY -= speed >> 1;
                        }
                        else if (taxiY > 0 && taxiX < 114 && !blocked && !stopped)
                        {
                            taxiX += speed >> 1;
                            taxiY -= speed >> 1;
                        }
                        break;
                    case 4:
                        // Example at speed 6: with taxiX 70 and scrollX 100 the view scrolls to
                        // 106 and the taxi stays put; once scrollX reaches 347 the taxi itself
                        // moves right until taxiX reaches 114.
                        if ((scrollX) < 347 && taxiX > 46 && taxiX < 82 && !blocked && !stopped)
                        {
                            scrollX += speed;
                        }
                        else if (taxiX < 114 && !blocked && !stopped)
                        {
                            taxiX += speed;
                        }
                        break;
                    case 6:
                        if ((scrollX) < 352 && (scrollY) < 352 && ((taxiX > 46 && taxiX < 82) || (taxiY > 46 && taxiY < 82)) && !blocked && !stopped)
                        {
                            scrollX += speed >> 1;
                            scrollY += speed >> 1;
                        }
                        else if (taxiY < 94 && taxiX < 114 && !blocked && !stopped)
                        {
                            taxiX += speed >> 1;
                            taxiY += speed >> 1;
                        }
                        break;
                    case 8:
                        if ((scrollY) < 352 && taxiY > 46 && taxiY < 82 && !blocked && !stopped)
                        {
                            scrollY += speed;
                        }
                        else if (taxiY < 94 && !blocked && !stopped)
                        {
                            taxiY += speed;
                        }
                        break;
                    case 10:
                        if ((scrollX) > 0 && (scrollY) < 352 && ((taxiX > 46 && taxiX < 82) || (taxiY > 46 && taxiY < 82)) && !blocked && !stopped)
                        {
                            scrollX -= speed >> 1;
                            scrollY += speed >> 1;
                        }
                        else if (taxiX > 0 && taxiY < 94 && !blocked && !stopped)
                        {
                            taxiX -= speed >> 1;
                            taxiY += speed >> 1;
                        }
                        break;
                    case 12:
                        if ((scrollX) > 0 && taxiX > 46 && taxiX < 82 && !blocked && !stopped)
                        {
                            scrollX -= speed;
                        }
                        else if (taxiX > 0 && !blocked && !stopped)
                        {
                            taxiX -= speed;
                        }
                        break;
                    case 14:
                        if ((scrollY) > 0 && (scrollX) > 0 && ((taxiX > 46 && taxiX < 82) || (taxiY > 46 && taxiY < 82)) && !blocked && !stopped)
                        {
                            scrollX -= speed >> 1;
                            scrollY -= speed >> 1;
                        }
                        else if (taxiX > 0 && taxiY > 0 && !blocked && !stopped)
                        {
                            taxiX -= speed >> 1;
                            taxiY -= speed >> 1;
                        }
                        break;
                }

                // calculate radarX, radarY
                radarX = taxiX / TILE_SIZE + scrollX / TILE_SIZE;
                // One minimap pixel per tile. Each term is divided on its own, so taxiX 70 and
                // scrollX 100 give 4 + 6 = 10.
                radarY = taxiY / TILE_SIZE + scrollY / TILE_SIZE;

                // Visible tile range for renderScreen. Each end is only updated while it is inside
                // the map, and never past its edge. The start indices begin at 0 and stay there.
                if (indexX1 > 0)
                {
                    indexX1 = scrollX >> tileShift;
                }
                if (indexX2 < mapWidth)
                {
                    // Example: scrollX 100 gives ((100 + 128) >> 4) + 1 = 15, so columns 0 to 14
                    // are drawn; rows use 160 so they cover the full screen height.
                    indexX2 = Math.min(mapWidth, ((scrollX + 128) >> tileShift) + 1);
                }

                if (indexY1 > 0)
                {
                    indexY1 = scrollY >> tileShift;
                }
                if (indexY2 < mapHeight)
                {
                    indexY2 = Math.min(mapHeight, ((scrollY + 160) >> tileShift) + 1);
                }

                // Remaining time is rounded up to whole seconds: 61001 ms left gives 62 s, shown
                // as 01:02, and anything from 1 to 1000 ms left shows 00:01.
                int elapsedMs = (int) (System.currentTimeMillis() - startTime);
                int remainingMs = timeLimitMs - elapsedMs;
                int totalSeconds = (remainingMs + 999) / 1000; // round up
                int seconds = totalSeconds % 60;
                int minutes = (totalSeconds / 60) % 60;
                if (lastSeconds != seconds)
                {
                    lastSeconds = seconds;
                    if (lastSeconds < 10)
                    {
                        secondsText = "0" + lastSeconds;
                    }
                    else
                    {
                        secondsText = String.valueOf(lastSeconds);
                    }
                }
                if (lastMinutes != minutes)
                {
                    lastMinutes = minutes;
                    if (lastMinutes < 10)
                    {
                        minutesText = "0" + lastMinutes;
                    }
                    else
                    {
                        minutesText = String.valueOf(lastMinutes);
                    }
                }
                // ---------- GAME OVER CHECK ----------
                if (System.currentTimeMillis() - startTime > timeLimitMs)
                {
                    // Round over once the limit passes: money below this level's target is game
                    // over, otherwise the level is won and the score becomes ten times the money,
                    // so $320 on level 1 gives 3200. The rest of this frame still runs after the
                    // state change.
                    if (totalMoney < levelTargets[currentLevel - 1])
                    {
                        setState(6);// game over
                    }
                    else
                    {
                        setState(5);
                        bonusScore = totalMoney * 10;// level over
                    }
                }

                // bounce offset for the passenger markers
                if ((frameCounter % 4) == 0)
                {
                    // -4 on every fourth frame (0, 4, 8, ...), lifting the markers 4 pixels.
                    bounceOffset = -4;
                }
                else
                {
                    bounceOffset = 0;
                }
                frameCounter++;
                // Each block is tested with probe boxes chosen by heading: upward headings use the
                // front box plus a middle box at (3, 6), left and right use front and rear, and
                // downward headings use middle and rear. A hit restores the snapshot and sets
                // stopped, which holds the taxi until UP is pressed again.
                for (int i = 0; i < blockX.length; i++)
                {
                    switch (heading)
                    {
                        case 0:
                        case 2:
                        case 14:
                        case 16:
                            if (!overlaps(g, taxiX + frontProbeX[heading], taxiY + frontProbeY[heading], 8, 4, blockX[i] - scrollX, blockY[i] - scrollY, blockWidth[i], blockHeight[i]) && !overlaps(g, taxiX + 3, taxiY + 6, 8, 4, blockX[i] - scrollX, blockY[i] - scrollY, blockWidth[i], blockHeight[i]))
                            {
                                blocked = false;
                            }
                            else// collision
                            {
                                blocked = true;
                                landed = false;
                                taxiVisible = true;
                                scrollX = prevScrollX;
                                scrollY = prevScrollY;
                                taxiX = prevTaxiX;
                                taxiY = prevTaxiY;
                                radarX = lastRadarX;
                                radarY = lastRadarY;
                                stopped = true;
                            }
                            break;
                        case 4:
                        case 12:
                            if (!overlaps(g, taxiX + frontProbeX[heading], taxiY + frontProbeY[heading], 8, 4, blockX[i] - scrollX, blockY[i] - scrollY, blockWidth[i], blockHeight[i]) && !overlaps(g, taxiX + rearProbeX[heading], taxiY + rearProbeY[heading], 8, 5, blockX[i] - scrollX, blockY[i] - scrollY, blockWidth[i], blockHeight[i]))
                            {
                                blocked = false;
                            }
                            else// collision
                            {
                                blocked = true;
                                landed = false;
                                taxiVisible = true;
                                scrollX = prevScrollX;
                                scrollY = prevScrollY;
                                taxiX = prevTaxiX;
                                taxiY = prevTaxiY;
                                radarX = lastRadarX;
                                radarY = lastRadarY;
                                stopped = true;
                            }
                            break;
                        case 6:
                        case 8:
                        case 10:
                            if (!overlaps(g, taxiX + 3, taxiY + 6, 8, 4, blockX[i] - scrollX, blockY[i] - scrollY, blockWidth[i], blockHeight[i]) && !overlaps(g, taxiX + rearProbeX[heading], taxiY + rearProbeY[heading], 8, 3, blockX[i] - scrollX, blockY[i] - scrollY, blockWidth[i], blockHeight[i]))
                            {
                                blocked = false;
                            }
                            else// collision
                            {
                                blocked = true;
                                landed = false;
                                taxiVisible = true;
                                scrollX = prevScrollX;
                                scrollY = prevScrollY;
                                taxiX = prevTaxiX;
                                taxiY = prevTaxiY;
                                radarX = lastRadarX;
                                radarY = lastRadarY;
                                stopped = true;
                            }
                            break;
                    }
                }
                // building and car collision
                for (int i = 0; i < obstacleX.length; i++)
                {
                    // Only obstacles near the view are tested. Each is checked with three boxes
                    // (front, rear and middle), and the first hit restores the snapshot, sets
                    // stopped and ends the scan.
                    if ((obstacleX[i] - scrollX) >= -32 && (obstacleX[i] - scrollX) <= 288 && (obstacleY[i] - scrollY) >= -32 && (obstacleY[i] - scrollY) <= 352)
                    {
                        if (collides(g, taxiX + frontProbeX[heading], taxiY + frontProbeY[heading], 8, 4, obstacleX[i] - scrollX, obstacleY[i] - scrollY, obstacleWidth[i], obstacleHeight[i]) || collides(g, taxiX + rearProbeX[heading], taxiY + rearProbeY[heading], 8, 5, obstacleX[i] - scrollX, obstacleY[i] - scrollY, obstacleWidth[i], obstacleHeight[i]) || collides(g, taxiX + 3, taxiY + 6, 8, 5, obstacleX[i] - scrollX, obstacleY[i] - scrollY, obstacleWidth[i], obstacleHeight[i]))
                        {
                            blocked = true;
                            landed = false;
                            taxiVisible = true;
                            scrollX = prevScrollX;
                            scrollY = prevScrollY;
                            taxiX = prevTaxiX;
                            taxiY = prevTaxiY;
                            radarX = lastRadarX;
                            radarY = lastRadarY;
                            stopped = true;
                            break;
                        }
                        else
                        {
                            blocked = false;
                        }
                    }
                }

                // Scans passengers whose origin lies inside the 128x160 view. The first one the
                // taxi touches becomes hitPassengerIndex and ends the scan, while each visible one
                // checked before it resets the index to 100 and clears its moving flag.
                try
                {
                    for (int i = 0; i < passengers.size(); i++)
                    {
                        Passenger p = (Passenger) passengers.elementAt(i);
                        if (scrollX < p.originX && p.originX < (scrollX + 128) && scrollY < p.originY && p.originY < scrollY + 160)
                        {
                            if (p.hitsPlayer(g, scrollX, scrollY))
                            {
                                hitPassengerIndex = i;
                                // A touched passenger that is moving but not yet at its pickup
                                // point is drawn by drawMoving; once checkPickup succeeds it
                                // becomes pickedPassengerIndex.
                                if (p.moving && !p.checkPickup(g, scrollX, scrollY))
                                {
                                    p.drawMoving(g, scrollX, scrollY);
                                    break;
                                }
                                else if (p.checkPickup(g, scrollX, scrollY))
                                {
                                    pickedPassengerIndex = i;
                                }
                                break;
                            }
                            else
                            {
                                hitPassengerIndex = 100;
                                p.moving = false;
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    System.out.println("Exception during passanger pick up " + ex);
                }
                // Pickup requested by FIRE on the previous frame: choose a destination other than
                // the passenger's own variant and a fare of randomScaled(6, 5, 10), $60 to $100,
                // then show the destination on the minimap and in the banner.
                if (pickupRequested)
                {
                    System.out.println("in ran gen pickedPassengerIndex " + pickedPassengerIndex + " hitPassengerIndex " + hitPassengerIndex);
                    pickupRequested = false;
                    destIndex = pickDestination(10, hitPassengerIndex);// random destination for the passenger
                    message = "Take me to the ";
                    fareAmount = randomScaled(6, 5, 10);
                    hasDestination = true;
                    destinationMarked = true;
                    destRadarX = destX[destIndex] / TILE_SIZE;
                    destRadarY = destY[destIndex] / TILE_SIZE;
                    messageSlide = 0;
                    showMessage = true;
                    System.out.println(message + destNames[destIndex] + " destIndex " + destIndex);
                }
                if (hasDestination)
                {
                    // Fare falls by $1 every 40 frames while a destination is set and no drop-off
                    // is running, so an $80 fare is $70 after 400 frames.
                    if ((frameCounter % 40) == 0 && droppingOff == false)
                    {
                        fareAmount--;
                    }
                }
                // Every 100 frames the money panel animation restarts from 150.
                if ((frameCounter % 100) == 0)
                {
                    refreshPanel = true;
                    moneySlide = 150;
                }
                try
                {
                    // The carried passenger, or entry 0 before any pickup. An index past the end
                    // of the Vector throws and is caught below, skipping the drop-off check for
                    // this frame.
                    Passenger p = (Passenger) passengers.elementAt(pickedPassengerIndex);
                    // The destination counts as reached when the full 14x14 taxi box overlaps the
                    // destination rectangle with a passenger aboard and no drop-off pending; the
                    // rectangle's corner becomes the passenger's drop-off point.
                    if (!dropoffReady && passengerOnBoard && overlaps(g, taxiX, taxiY, 14, 14, destX[destIndex] - scrollX, destY[destIndex] - scrollY, destWidth[destIndex], destHeight[destIndex]))
                    {
                        p.dropoffX = destX[destIndex];
                        p.dropoffY = destY[destIndex];
                        atDestination = true;
                    }
                    else
                    {
                        atDestination = false;
                    }
                    // When the Passenger reports finished, the fare is paid into totalMoney, the
                    // thank-you banner restarts from the top, and the passenger leaves the list.
                    if (p.finished)
                    {
                        message = "Thank You !!";
                        fareEarned = fareAmount;
                        totalMoney += fareEarned;
                        messageSlide = 0;
                        showMessage = true;
                        p.finished = false;
                        passengers.removeElementAt(pickedPassengerIndex);
                    }
                }
                catch (Exception ex)
                {
                    System.out.println("Exception during collision detection pickedPassengerIndex " + pickedPassengerIndex);
                }
                // Keys are handled in priority order, one per frame: pause, FIRE, right, left, up,
                // down.
                if ((GameCanvas.keysPressedNow & SOFT_RIGHT) != 0)
                {// PAUSE
                    // Pause start is recorded so resumeTimer can leave the paused time out of the
                    // round.
                    pauseStart = System.currentTimeMillis();
                    setState(4);
                }
                else if ((GameCanvas.keysPressedNow & FIRE) != 0)
                {
                    // Pickup only happens with a passenger beside the taxi and none aboard; the
                    // destination is chosen on the next frame through pickupRequested.
                    if (hitPassengerIndex != 100 && !passengerOnBoard)
                    {
                        ((Passenger) passengers.elementAt(hitPassengerIndex)).moving = true;
                        passengerOnBoard = true;
                        ((Passenger) passengers.elementAt(hitPassengerIndex)).active = false;
                        pickedPassengerIndex = hitPassengerIndex;
                        showMessage = true;
                        pickupRequested = true;
                    }
                    // Drop-off needs the taxi stopped inside the destination with a passenger
                    // aboard; once dropoffReady is set, each later FIRE restarts droppingOff with
                    // pickupTicks at 0.
                    if (stopped == true && passengerOnBoard && atDestination)
                    {
                        dropoffReady = true;
                    }
                    if (dropoffReady)
                    {
                        droppingOff = true;
                        pickupTicks = 0;
                    }
                }
                else if ((GameCanvas.keysPressedNow & MASK_RIGHT) != 0)
                {
                    // Steering is frozen during a drop-off. Passing 14 wraps to 0 at once, so a
                    // right turn from up-left lands on up with no in-between frame.
                    if (!droppingOff)
                    {
                        direction++;
                    }
                    if (direction > 14)
                    {
                        direction = 0;
                    }
                    movingForward = true;
                }
                else if ((GameCanvas.keysPressedNow & MASK_LEFT) != 0)
                {
                    // Turning left from 0 first jumps to 15 so the decrement lands on 14; during a
                    // drop-off it stays at 15 and the rounding step on the next frame gives 14.
                    if (direction == 0)
                    {
                        direction = 15;
                    }
                    if (!droppingOff)
                    {
                        direction--;
                    }
                    movingForward = false;
                }
                else if ((GameCanvas.keysPressedNow & MASK_UP) != 0)
                {
                    // UP only releases the brake; speed stays at 6, and DOWN or any collision sets
                    // stopped again.
                    if (!droppingOff)
                    {
                        stopped = false;// forward
                    }
                }
                else if ((GameCanvas.keysPressedNow & MASK_DOWN) != 0)
                {
                    stopped = true;// stop or brake
                }

                break;
            case 4://pause
                // UP and DOWN cycle menuIndex through 0..2 with wrap-around; FIRE acts on the
                // shown item.
                if ((GameCanvas.keysPressedNow & MASK_UP) != 0)
                {
                    menuIndex--;
                    if (menuIndex < 0)
                    {
                        menuIndex = 2;// moves through RESUME, NEW GAME, MAIN MENU
                    }
                }
                else if ((GameCanvas.keysPressedNow & MASK_DOWN) != 0)
                {
                    menuIndex++;
                    if (menuIndex > 2)
                    {
                        menuIndex = 0;
                    }
                }
                if ((GameCanvas.keysPressedNow & FIRE) != 0)
                {
                    switch (menuIndex)
                    {
                        case 0:
                            // Resume: shift startTime by the pause length and return to the same
                            // round without calling setLevel.
                            resumeTimer();  
                            pauseStart = 0;
                            resuming = true;
                            setState(3);
                            break;
                        case 1:
                            // New game: go back through state 0, which resets money, score and
                            // level. The highest level reached is kept as unlocked.
                            menuIndex = 0;
                            loadStep = 0;
                            newGame = true;
                            resuming = false;
                            if (currentLevel >= canvas.menuScreen.maxLevel)
                            {
                                canvas.menuScreen.maxLevel = currentLevel;
                            }
                            setState(0);
                            break;
                        case 2:
                            // Main menu: state 10 sets GameCanvas.screenState to 0 and returns to
                            // loading; resuming stays set, so that load keeps the current round.
                            menuIndex = 0;
                            resuming = true;
                            setState(10);
                            break;
                    }
                    System.out.println(" resuming " + resuming);
                }
                break;
            case 5://level over
                if ((GameCanvas.keysPressedNow & FIRE) != 0)
                {
                    // Targets are cumulative and totalMoney carries over, so the next level starts
                    // from the money already earned; after level 7 the win screen follows.
                    if (currentLevel < 7)
                    {
                        currentLevel++;
                        setLevel(currentLevel);
                        setState(2);
                    }
                    else
                    {
                        setState(8);// Congratulations
                    }
                }
                break;
            case 6://game over
                if ((GameCanvas.keysPressedNow & FIRE) != 0)
                {
                    setState(7);

                }
                break;
            case 7:// lose screen
                if ((GameCanvas.keysPressedNow & FIRE) != 0)
                {
				    // bonusScore is set only when a level is won and cleared for a new game, so
				    // the score recorded is the one from the last level won.
				    canvas.menuScreen.recordScore(bonusScore);// save score

                    if (currentLevel >= canvas.menuScreen.maxLevel)
                    {
                        canvas.menuScreen.maxLevel = currentLevel;
                    }
                    newGame = true;
                    resuming = false;
                    setState(10);// load game
                }
                break;
            case 8://Congratulations
                if ((GameCanvas.keysPressedNow & FIRE) != 0)
                {
                    canvas.menuScreen.recordScore(bonusScore);
                    if (currentLevel >= canvas.menuScreen.maxLevel)
                    {
                        canvas.menuScreen.maxLevel = currentLevel;
                    }
                    newGame = true;
                    resuming = false;
                    setState(10);// load game

                }
                break;
            case 9:// score board
                if ((GameCanvas.keysPressedNow & FIRE) != 0)
                {
                 
                }
                break;
            case 10://load game
                // Sends the canvas back to its screen 0 and restarts the loading steps from 0.
                GameCanvas.screenState = 0;
                loadStep = 0;
                setState(0);
                break;
        }

    }

    public void renderScreen(Graphics g)
    {
        // Draws the current state on the 128x160 screen. Anchor values follow the MIDP Graphics
        // flags: 20 is TOP|LEFT, 17 is TOP|HCENTER and 24 is TOP|RIGHT.
        switch (state)
        {
            case 0:
                g.setColor(100, 2, 53);
                g.fillRect(0, 0, 128, 160);
                g.setColor(0, 255, 0);
                // Progress bar, 10 pixels per load step.
                g.fillRect(0, 147, (10 * loadStep), 6);
                break;

            case 1:// set level

                g.setColor(100, 2, 53);
                g.fillRect(0, 0, 128, 160);
                // Lists levels 1 to 7 at 15-pixel spacing, level 1 at y 7 and level 7 at y 97;
                // levels above the unlocked maximum get a * marker, and the arrow marks
                // currentLevel.
                for (int i = 1; i < 8; i++)
                {
                    if (i <= canvas.menuScreen.maxLevel)
                    {
                        canvas.menuScreen.textRenderers[1].drawString(g, "Level " + (i),(128 / 2), (-5) + (15 * i) - 3, 17, true);
                    }
                    else
                    {
                        canvas.menuScreen.textRenderers[1].drawString(g, "*", (128 / 2) - 40, (-5) + (15 * i) - 4, 20, true);
                        canvas.menuScreen.textRenderers[1].drawString(g, "Level " + (i),(128 / 2), (-5) + (15 * i) - 3, 17, true);
                    }
                    if (i == currentLevel)
                    {
                        canvas.menuScreen.drawArrow(g, 24, (-5) + (15 * i), 5, 180);
                    }
                }
                // frameCounter advances only while driving, so here the prompt is shown or hidden
                // for the whole screen by its last value, such as 0 after setLevel.
                if (frameCounter % 5 == 0)
                {
				canvas.menuScreen.textRenderers[1].drawString(g, "Press 5",128/2, 150, 17, true);
                }
                break;
            case 2:// msg plus image

                g.setColor(100, 2, 53);// Game bg
                g.fillRect(0, 0, 128, 160);
                canvas.menuScreen.textRenderers[1].drawString(g, "Level " + (currentLevel),(128 / 2), 10, 17, true);
                canvas.menuScreen.textRenderers[1].drawString(g, "" + dayNames[currentLevel - 1],(128 / 2), 30, 17, true);
                if (currentLevel == 2)
                {
                     for (int k = 0; k < messageLines.size(); k++)
						{
						
							
							canvas.menuScreen.textRenderers[1].drawString(g, ""+ messageLines.elementAt(k),128/2, 60 + k * (15), 17, true);
																					
						}
                    
                
                }
                else
                {
                    PageManager.drawScrollLines(g, 60);
                }
                break;
            case 3://game
                try
                {
                    // Cell (x, y) sits at (x * 16 - scrollX, y * 16 - scrollY) and is skipped when
                    // wholly outside the tested area.
                    for (int y = indexY1; y < indexY2; y++)// 0~mapheight
                    {
					
                        for (int x = indexX1; x < indexX2; x++)//0~mapwidth
                        {
                            int curTileIndex = tileMap[y][x];
                            if (curTileIndex != -1)
                            {
                                int drawX = -scrollX + (x << tileShift);
                                int drawY = -scrollY + (y << tileShift);
                                if (drawX < 128 && drawX > -16 && drawY > -16 && drawY < 176)
                                {
                                    g.drawImage(townTiles[curTileIndex], drawX, drawY, 20);
                                }
                            }
                        }
                    }
                }
                catch (Exception tileEx)
                {
                    // A failure while drawing tiles, such as a null tile image, paints the screen
                    // yellow and logs the index ranges.
                    g.setColor(255, 255, 0);
                    g.fillRect(0, 0, 128, 160);
                    System.out.println("During rendering bg " + tileEx);
                    System.out.println(" indexY2 " + indexY2 + " indexY1 " + indexY1);
                    System.out.println(" indexX1 " + indexX1 + " indexX2 " + indexX2);
                }

                for (int i = 0; i < obstacleX.length; i++)
                {
                    if ((obstacleX[i] - scrollX) >= -32 && (obstacleX[i] - scrollX) <= 288 && (obstacleY[i] - scrollY) >= -32 && (obstacleY[i] - scrollY) <= 352)
                    {
                        // Image chosen by index, as set out on the obstacle arrays.
                        if (i < 2)
                        {
                            g.drawImage(redCarImage, obstacleX[i] - scrollX, obstacleY[i] - scrollY, 20);
                        }
                        else if (i >= 2 && i < 4)
                        {
                            g.drawImage(blueCarImage, obstacleX[i] - scrollX, obstacleY[i] - scrollY, 20);
                        }
                        else if (i >= 4 && i < 6)
                        {
                            g.drawImage(objectImage1, obstacleX[i] - scrollX, obstacleY[i] - scrollY, 20);
                        }
                        else if (i == 6)
                        {
                            g.drawImage(objectImage2, obstacleX[i] - scrollX, obstacleY[i] - scrollY, 20);
                        }
                        else if (i == obstacleX.length - 1)
                        {
                            g.drawImage(objectImage3, obstacleX[i] - scrollX, obstacleY[i] - scrollY, 20);
                        }
                    }

                }
                for (int i = 0; i < hoardingX.length; i++)// hoardings, clipped out of one strip image
                {
                    // Each hoarding is a window into hoardingImage: the clip is the window and the
                    // image is shifted left and up by the crop offset. Hoarding 1 at (202, 73)
                    // draws the image at x 172 - scrollX, showing its columns 30 to 58.
                    g.setClip(hoardingX[i] - scrollX, hoardingY[i] - scrollY, hoardingWidth[i], hoardingHeight[i]);
                    g.drawImage(hoardingImage, hoardingX[i] - hoardingCropX[i] - scrollX, hoardingY[i] - hoardingCropY[i] - scrollY, 20);
                    g.setClip(0, 0, 128, 160);
                }
                // Two air cars come from the same image through clips. The second is drawn at x 72
                // but clipped from x 90, so only image columns 18 to 33 appear.
                g.setClip(395 - scrollX, 390 - scrollY, 18, 26);
                g.drawImage(airCarImage, 395 - scrollX, 390 - scrollY, 20);
                g.setClip(0, 0, 128, 160);
                g.setClip(90 - scrollX, 100 - scrollY, 16, 26);
                g.drawImage(airCarImage, 72 - scrollX, 100 - scrollY, 20);
                g.setClip(0, 0, 128, 160);

                try
                {
                    for (int i = 0; i < passengers.size(); i++)
                    {
                        ((Passenger) passengers.elementAt(i)).draw(g, scrollX, scrollY);
                    }
                }
                catch (Exception ex)
                {
                    System.out.println("Exception during drawPassanger " + ex);
                }

                // Marker arrows for active passengers, drawn 5 pixels (TILE_SIZE / 3) above the
                // origin plus the bounce, and only when near the screen.
                for (int i = 0; i < passengers.size(); i++)
                {
                    Passenger p = (Passenger) passengers.elementAt(i);
                    if ((p.originX - scrollX) >= -16 && (p.originX - scrollX) <= 128 + 16 && p.originY - bounceOffset - scrollY - TILE_SIZE / 3 >= -16 && p.originY + bounceOffset - scrollY - TILE_SIZE / 3 <= 176 && p.active)
                    {
                        canvas.menuScreen.drawArrow(g, p.originX - scrollX, p.originY + bounceOffset - scrollY - TILE_SIZE / 3, TILE_SIZE / 3, 270);
                    }
                }
                try
                {
                    // The carried passenger draws its drop-off animation on top of the others.
                    if (droppingOff)
                    {
                        ((Passenger) passengers.elementAt(pickedPassengerIndex)).animateDropoff(g, scrollX, scrollY);
					  
                    }
                }
                catch (Exception ex)
                {
                    System.out.println("Exception during Passanger id selection pickedPassengerIndex " + pickedPassengerIndex);
                }

                try// DRAWING TAXI
                {
                    if (taxiVisible)// show or hide
                    {
                        // Clip to one 14x14 frame and shift the image so frame number direction
                        // falls inside it.
                        g.setClip(taxiX, taxiY, taxiWidth, taxiHeight);
                        g.drawImage(taxiImg, taxiX - (taxiWidth * direction), taxiY, 20);
                        g.setClip(0, 0, 128, 160);
                    }
                }
                catch (Exception e)
                {
                    System.out.println("Exception during taxi drawing " + e);
                }
                // HUD: a grey panel from y 128 with money and the MM : SS time, then the minimap
                // drawn bottom-aligned at y 160 with its label image just above it.
                g.setColor(0x909CAB);
                g.fillRect(0, 128, 128, 40);// full portion
                g.setColor(0xFFFFFF);

                canvas.menuScreen.textRenderers[1].drawString(g, "Money: $ " + totalMoney,  33, 130, 20, true);
				canvas.menuScreen.textRenderers[1].drawString(g, "Time ", 78, 145, 24, true);
				canvas.menuScreen.textRenderers[1].drawString(g, " " + minutesText + " ",98,145,24, true);
				canvas.menuScreen.textRenderers[1].drawString(g," : " + secondsText, 118, 145, 24, true);               
                g.drawImage(mapImg, 0, 160 - mapImg.getHeight(), 20);//Map
                g.drawImage(mapOverlayImage, 0, 160 - mapImg.getHeight() - mapOverlayImage.getHeight(), 20);// map label
                // Minimap marks blink, drawn only every third frame: a yellow taxi dot when empty
                // and green when carrying, and while a destination is set, a red minimap dot plus
                // a red outline around the destination on the street view.
                if (frameCounter % 3 == 0)
                {
                    if (!passengerOnBoard)
                    {
                        g.setColor(0xFFFF00);// taxi yellow
                    }
                    else
                    {
                        g.setColor(0x00FF00);// taxi green
                    }
                    g.fillRect(radarX, 160 - mapImg.getHeight() + radarY, 2, 2);
                    if (destinationMarked)
                    {
                        g.setColor(0xFF0000);// destination point
                        g.fillRect(destRadarX, 160 - mapImg.getHeight() + destRadarY, 2, 2);
                        g.setColor(0xFF0000);// destination area
                        g.drawRect(destX[destIndex] - scrollX, destY[destIndex] - scrollY, destWidth[destIndex], destHeight[destIndex]);
                    }
                }
                // Top banner, drawn each frame until drawBanner clears showMessage.
                if (showMessage)// initially not shown
                {
                    drawBanner(128 / 2, 0, 128, 30, message, g, 1);
                }
                break;
            case 4:// pause
                g.setColor(100, 2, 53);
                g.fillRect(0, 0, 128, 160);
                // Shows one item at a time between an up and a down arrow.
                canvas.menuScreen.drawArrow(g, 128 / 2, 66, 5, 90);
                canvas.menuScreen.drawArrow(g, 128 / 2, 101, 5, 270);
                canvas.menuScreen.textRenderers[0].drawString(g, "" + menuItems[menuIndex],128/2,80, 17, true);
                break;
            case 5:// Level Over
                g.setColor(100, 2, 53);
                g.fillRect(0, 0, 128, 160);
                // Levels 1-3 draw their success text as one string, 4-6 draw the wrapped lines
                // plus the total, and level 7 draws only the wrapped final message.
                switch (currentLevel)
                {
                    case 1:
                    case 2:
                    case 3:
                        canvas.menuScreen.textRenderers[1].drawString(g, "Level " + (currentLevel) + " Over ",128/2,10, 17, true);
                        canvas.menuScreen.textRenderers[1].drawString(g, "" + successMessages[currentLevel - 1],128/2, 80, 17, true);
                        canvas.menuScreen.textRenderers[1].drawString(g, "" + summaryPrefix,128/2,100, 17, true);
                        canvas.menuScreen.textRenderers[1].drawString(g, "" + totalMoney + " till now.",128/2, 120, 17, true);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        canvas.menuScreen.textRenderers[1].drawString( g, "Level " + (currentLevel) + " Over ", 128 / 2,10, 17, true);
							
                        for (int k = 0; k < messageLines.size(); k++)
						{
						
							
							canvas.menuScreen.textRenderers[1].drawString(g, ""+ messageLines.elementAt(k),128/2, 25 + k * (15), 17, true);
						
							
						}
						
						
						canvas.menuScreen.textRenderers[1].drawString(g, "" + summaryPrefix,128/2, 140, 17, true);
                        canvas.menuScreen.textRenderers[1].drawString(g, "" + totalMoney + " till now.",128/2, 150, 17, true);
						
                        break;
                    case 7:
					
							for (int k = 0; k < messageLines.size(); k++)
						{
						
					
							canvas.menuScreen.textRenderers[1].drawString(g, ""+ messageLines.elementAt(k),128/2, (-5) + k * (12), 17, true);
																					
						}
					
                        break;
                }
                break;
            case 6: // game over
                g.setColor(100, 2, 53);
                g.fillRect(0, 0, 128, 160);
                canvas.menuScreen.textRenderers[1].drawString(g, "Game Over", 128 / 2, 5, 17, true);
                // Lines are left-aligned at x 10, 12 pixels apart.
                for (int k = 0; k < messageLines.size(); k++)
                {
                    canvas.menuScreen.textRenderers[1].drawString(g, "" + messageLines.elementAt(k),10, 20 + k * (12), 20, true);
                }
                break;

            case 7:
                g.setColor(100, 2, 53);
                g.fillRect(0, 0, 128, 160);
                g.drawImage(gameOverImage, 128 / 2, 40, 17);
                canvas.menuScreen.textRenderers[1].drawString(g, "Press 5",128/2, 150, 17, true);
                break;
            case 8:
                g.setColor(100, 2, 53);
                g.fillRect(0, 0, 128, 160);
                g.drawImage(gameOverImage, 64, 40, 17);
                // The heart is right-aligned to the screen edge.
                g.drawImage(heartImage, 128 - heartImage.getWidth(),70, 20);

                canvas.menuScreen.textRenderers[1].drawString(g, "Press 5", 128 / 2, 150, 17, true);
                break;
            case 9:// score board
                g.setColor(100, 2, 53);
                g.fillRect(0, 0, 128, 160);
                canvas.menuScreen.textRenderers[1].drawString(g, "Score Board", 128 / 2, 10, 17, true);

                // Uses currentLevel for the day name, with the stored money and score.
                canvas.menuScreen.textRenderers[1].drawString(g, "Day  " + dayNames[currentLevel - 1] + " Over ",50, 50, 20, true);
                canvas.menuScreen.textRenderers[1].drawString(g, "Money  " + totalMoney + " $ ", 50, 65, 20, true);
                canvas.menuScreen.textRenderers[1].drawString(g, "Score  " + bonusScore,50, 115, 20, true);
                canvas.menuScreen.textRenderers[1].drawString(g, "Gifts Collected ", 50, 145, 20, true);
                break;
        }
    }
    public static void resumeTimer()
	{
		// Adds the pause length to startTime so elapsed time skips it: after 60 s of play and a
		// 5000 ms pause, the round still counts 60 s elapsed on return. pauseStart must hold the
		// moment the pause began.
		long delta = System.currentTimeMillis() - pauseStart;
		startTime += delta;    
		pauseStart = 0;         
	}

    // based on bounded intersection with sprite and rectangle.
    public boolean overlaps(Graphics g, int currentPlayerXPos, int currentPlayerYPos, int currentSpriteWidth, int currentSpriteHeight, int currentBldgXPos, int currentBldgYPos, int currentBldgWidth, int currentBldgHeight)
    {
	
        // Edges are inclusive, so boxes that only touch count: an 8-wide box at x 10 reaches 18
        // and overlaps a block that starts at 18.
        boolean result = false;
        if (((currentPlayerXPos + currentSpriteWidth) >= currentBldgXPos) && (currentPlayerXPos <= (currentBldgXPos + currentBldgWidth)))
        {
            if (((currentPlayerYPos + currentSpriteHeight) >= currentBldgYPos) && (currentPlayerYPos <= (currentBldgYPos + currentBldgHeight)))
            {
                result = true;

            }

        }
        return result;
    }

    /**
     * Same inclusive test as overlaps. Used for obstacles.
     */
    public boolean collides(Graphics g, int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        // Same inclusive rule, so a box (0, 0, 8, 4) and one starting at (8, 4) touch at a corner
        // and count as a hit.
        boolean isCollide = false;
        if (((x1 + w1) >= x2) && (x1 <= (x2 + w2)))
        {
            if (((y1 + h1) >= y2) && (y1 <= (y2 + h2)))
            {
                isCollide = true;

            }

        }
        return isCollide;
    }

    // Slides the message banner (panel 1) or the money panel (panel 2) in and out
    public void drawBanner(int bannerX, int bannerY, int bannerWidth, int bannerHeight, String text, Graphics g, int panel)
    {
        // Sets the small system font on g; the text itself goes through the menu screen's text
        // renderer.
        g.setFont(javax.microedition.lcdui.Font.getFont(
                javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN,
                javax.microedition.lcdui.Font.SIZE_SMALL));

        // Panel 1 slides in three phases driven by messageSlide: 0 to 40 comes down from above in
        // steps of 10 (banner at y -40 + messageSlide), 41 to 79 holds at y 0 in steps of 5, and
        // 80 to 120 slides back up in steps of 10. From 0 that is 5 + 6 + 4 = 15 frames; reaching
        // 120 hides the banner and parks messageSlide at -40, which would add four frames if shown
        // again without a reset to 0.
        if (panel == 1)
        {
            if (messageSlide <= 40)// 0
            {
                g.setColor(0x909CAB);
                g.fillRect(0, -40 + messageSlide, bannerWidth, bannerHeight);
                g.setColor(0xFFFFFF);
                canvas.menuScreen.textRenderers[1].drawString(g, "" + text,bannerX, -40 + messageSlide + 5, 17, true);
               
                // The thank-you line shows the fare just paid; any other message shows the
                // destination name.
                if (text == "Thank You !!")
                {
                    messageShown = true;
                    canvas.menuScreen.textRenderers[1].drawString(g, "$ " + fareEarned,bannerX, -40 + messageSlide + 20, 17, true);
                }
                else
                {
                    canvas.menuScreen.textRenderers[1].drawString(g, destNames[destIndex],bannerX, -40 + messageSlide + 20, 17, true);
                }
                messageSlide += 10;
            }
            else if (messageSlide > 40 && messageSlide < 80)// 40~80
            {
                g.setColor(0x909CAB);
                g.fillRect(0, 0, bannerWidth, bannerHeight);
				
                canvas.menuScreen.textRenderers[1].drawString(g, "" + text,bannerX, 5, 17, true);
                if (text == "Thank You !!")
                {
                    messageShown = true;
                    canvas.menuScreen.textRenderers[1].drawString(g, "$ " + fareEarned,bannerX, 20, 17, true);
                }
                else
                {
                    canvas.menuScreen.textRenderers[1].drawString(g, destNames[destIndex],bannerX, 20, 17, true);
                }
                messageSlide += 5;
            }
            else if (messageSlide >= 80 && messageSlide <= 120)// 80~120
            {
                g.setColor(0x909CAB);
                g.fillRect(0, 80 - messageSlide, bannerWidth, bannerHeight);
                g.setColor(0xFFFFFF);
                canvas.menuScreen.textRenderers[1].drawString(g, "" + text,bannerX, 80 - messageSlide + 5, 17, true);
                if (text == "Thank You !!")
                {
                    messageShown = true;
                    canvas.menuScreen.textRenderers[1].drawString(g, "$ " + fareEarned,bannerX, 80 - messageSlide + 20, 17, true);
                }
                else
                {
                    canvas.menuScreen.textRenderers[1].drawString(g, destNames[destIndex],bannerX, 80 - messageSlide + 20, 17, true);
                }
                messageSlide += 10;
                if (messageSlide == 120)
                {
                    messageShown = false;
                    showMessage = false;
                    messageSlide = -40;
                }
            }
        }
        // moneySlide counts down from 150: drawn at y 128 + moneySlide from 150 to 100, held just
        // above the HUD from 99 to 51 in steps of 2, and drawn at moneySlide - 256 from 50 down;
        // reaching exactly 0 restarts it at 150 and clears refreshPanel.
        if (panel == 2)// money panel
        {
            if (moneySlide >= 100 && moneySlide <= 150)
            {
                g.setColor(0x909CAB);
                g.fillRect(0, 128 + moneySlide, bannerWidth, bannerHeight);
                canvas.menuScreen.textRenderers[1].drawString(g, "Money: $ " + totalMoney,bannerX + 35, (128 + moneySlide + 10), 20, true);
                moneySlide -= 5;
            }
            else if (moneySlide > 50 && moneySlide < 100)
            {
                g.setColor(0x909CAB);
                g.fillRect(0, 128 - bannerHeight, bannerWidth, bannerHeight);
                moneySlide -= 2;
                canvas.menuScreen.textRenderers[1].drawString(g, "Money: $ " + totalMoney,bannerX + 35, (128 - bannerHeight + 10), 20, true);
            }
            else if (moneySlide <= 50)
            {
                g.setColor(0x909CAB);
                g.fillRect(0, moneySlide - 256, bannerWidth, bannerHeight);
                canvas.menuScreen.textRenderers[1].drawString(g, "Money: $ " + totalMoney,bannerX + 35, (moneySlide - 128 + 10), 20, true);
                moneySlide -= 5;
                if (moneySlide == 0)
                {
                    moneySlide = 150;
                    refreshPanel = false;
                }
            }
        }
    }
    // used PseudoRandom Number Generator
    public static int randomInt(int max)
    {
        // Gives 0..max-1: the remainder of nextInt lies in -(max-1)..max-1 and its absolute value
        // is taken, so -7 % 5 = -2 gives 2. A max of 0 throws ArithmeticException.
        return Math.abs(random.nextInt() % (max));

    }

    public int randomScaled(int base, int range, int multiplier)
    {
        // base plus 0..range-1, times multiplier, so (6, 5, 10) gives 60, 70, 80, 90 or 100.
        int value = base + Math.abs(random.nextInt() % range);
        return value * multiplier;// dollar
    }

    protected int pickDestination(int numDestinations, int passengerIndex)
    {
        // Rolls 0..numDestinations-1; if the roll equals the passenger's variant it is replaced by
        // the fixed alternative below, so variant 4 rolling 4 goes to the Garden (2). Passengers
        // with variant 11 never match a 0..9 roll, so theirs stands.
        int result = randomInt(numDestinations);
        Passenger p = (Passenger) passengers.elementAt(passengerIndex);
        if (result == p.variant)
        {
            switch (p.variant)
            {
                case 0:
                    result = 3;// shopping mall
                    break;
                case 1:
                    result = 4;// car parking
                    break;
                case 2:
                    result = 3;// shopping mall
                    break;
                case 3:
                    result = 5;// school
                    break;
                case 4:
                    result = 2;// garden
                    break;
                case 5:
                    result = 0;// airport
                    break;
                case 6:
                    result = 9;// bussiness centre
                    break;
                case 7:
                    result = 3;// shopping mall
                    break;
                case 8:
                    result = 5;// school
                    break;
                case 9:
                    result = 8;// casino
                    break;
                case 10:
                    result = 3; // shopping mall
                    break;
            }
        }
		
        return (result);
    }
}
