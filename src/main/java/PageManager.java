/*
 * Runs the menu layer of a 128x160 phone game as a page state machine. setPage switches
 * currentPage and prepares what that page needs. handleInput reads the canvas key masks, advances
 * timers and changes pages, and paint draws whichever page is current. All state is static and
 * shared across instances, including the two bitmap text renderers, the local high-score store,
 * the scroll window and the multi-tap name buffer. Page 1 must be entered before page 2, because
 * page 1 creates the renderer array that the menu font fills. Online scores go out through
 * ScoreClient threads and come back through parseScores, which switches the page 7 display to the
 * score table.
 */
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.highscore.HighScoreStore;
import game.constants.KeyCodes;
import game.constants.SoundIds;
import ui.text.TextRenderer;

/**
 * Implements the constant interfaces so key masks such as FIRE, MASK_UP and KEY_0 can be used
 * without qualification in the input handlers.
 */
public class PageManager implements GameConstants, SoundIds, KeyCodes
{
    /**
     * Level a new game starts at. On entering the title page it becomes the high-score store's
     * count, or 1 when that count is 0. Page 9 raises it to a higher level reached in a running
     * game before quitting.
     */
    protected static int maxLevel;
    /**
     * Page 7 request flag: set by the left soft key, and cleared together with fetchStarted,
     * dataLoaded and the wait counter by the right soft key.
     */
    protected static boolean scoreRequested = false;
    /**
     * Ensures page 7 starts only one ScoreClient per request, even though paint keeps running that
     * branch every frame.
     */
    protected static boolean fetchStarted = false;
    /**
     * Set by parseScores once the online slots are filled. Together with scoreRequested it
     * switches page 7 from the progress text to the table.
     */
    protected static boolean dataLoaded = false;
    /**
     * Result of the last submitScore attempt: true once a response code was read, false after any
     * exception.
     */
    protected static boolean scoreSubmitted = false;
    /**
     * Slot returned by findRank in recordScore. -1 means the score did not qualify; otherwise
     * insertEntry uses it when the name is confirmed on page 11.
     */
    private static int rank;

    static Image spareImage;
    /**
     * wrapText measures candidate lines with this system font, not with the bitmap font that later
     * draws them.
     */
    public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Here it is used to place the name-entry cursor after the typed name.
     */
    public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    
    /**
     * Selects the branch in paint and handleInput. It never holds 10, because setPage(10)
     * redirects through setPage(2).
     */
    protected static int currentPage;
    static Image taxiImage;
    /**
     * Frame counter shared by two pages. Page 0 uses it for the progress bar and opens the title
     * after 17 calls; page 1 cycles it 0 to 10 to blink the prompt.
     */
    private static int animTick;
    static Image heartImage;
    /**
     * Number of repaints page 7 has shown the progress text before starting the download. Only the
     * right soft key resets it to 0.
     */
    private static int scoreWaitTicks;
    
    static Image userImage;
    /**
     * Multi-tap timeout counted in repaints. It is reset to 20 on each key press and on entering
     * page 11, and paint counts it down while the name is shorter than 8. At 0, the next press of
     * the same key appends a new character instead of cycling the last one.
     */
    private static int cursorBlinkTicks = 20;
    /**
     * Digit key (0 to 9) that produced the last character. A press of any other key always starts
     * a new character.
     */
    private static int lastKeyGroup;
    /**
     * Position, within the last key's character array, of the letter currently at the end of
     * nameBuffer.
     */
    private static int letterIndex = 0;
    protected static boolean hasPendingInput;
    /**
     * Multi-tap cycles per digit key, in order, each ending with the digit itself. Pressing 2 four
     * times gives a, b, c, then 2, and a fifth press wraps back to a.
     */
    public static final char[] zeroKeyChars = {'0'};
    public static final char[] oneKeyChars = {'1','.','-'};
    public static final char[] twoKeyChars = {'a','b','c','2'};
    public static final char[] threeKeyChars = {'d','e','f','3'};
    public static final char[] fourKeyChars = {'g','h','i','4'};
    public static final char[] fiveKeyChars = {'j','k','l','5'};
    public static final char[] sixKeyChars = {'m','n','o','6'};
    public static final char[] sevenKeyChars = {'p','q','r','s','7'};
    public static final char[] eightKeyChars = {'t','u','v','8'};
    public static final char[] nineKeyChars = {'w','x','y','z','9'};

    static Image loveTaxiImage;
  
    /**
     * Index of the single menu label shown between the up and down arrows. Up and down wrap around
     * the 7 entries.
     */
    private static int menuIndex; 
    /**
     * The order must match the FIRE dispatch for page 2 in handleInput. drawMenuItem rewrites
     * entry 0 in place while a game exists.
     */
    private static String[] menuItems = { "START","INSTRUCTIONS","CONTROLS","TOP SCORE","HALL OF FAME","ABOUT" ,"EXIT"};    
    
    private static int spare;
    
    /**
     * Scroll window set by setScrollLines: the visible height in pixels, the content height at 15
     * px per line, and scrollOffset, which scrollByKeys keeps between -maxScrollOffset and 0.
     */
    private static int visibleHeight;
    private static int contentHeight;
    private static int scrollOffset;
    private static int maxScrollOffset;
    private static int pageTicks;
    /**
     * Lines drawn by drawScrollLines. setScrollLines assigns it the same Vector as messageLines,
     * so both names refer to one list.
     */
    private static Vector scrollLines = new Vector();
    /**
     * Wrapped text of the current page. Page 9 draws it directly at fixed rows instead of through
     * the scroll window.
     */
    private static Vector messageLines = new Vector();
    protected static boolean hasScores = false;

    /**
     * Name typed on page 11, kept to at most 8 characters by the key handlers.
     */
    private static StringBuffer nameBuffer = new StringBuffer();
    /**
     * Static so the static helpers and the game creation on page 10 can reach it. Each new
     * PageManager replaces it.
     */
    private static GameCanvas canvas;
    /**
     * Last ScoreClient started, built with 0 on page 7 and with 1 on page 12.
     */
    private static ScoreClient netThread;

  
    /**
     * Stores the canvas for all static code and starts on the intro page, which needs no images or
     * fonts.
     */
    public PageManager(GameCanvas canvas)
    {
        PageManager.canvas = canvas;
      
        setPage(0);
    }
    
    /**
     * Switches to a page and prepares its content. Text pages wrap their text and reset the scroll
     * window, so each visit starts at the top.
     */
    public void setPage(int page)
    {
        switch(page)
        {
            case 0: // intro
            {
                currentPage = 0;
                
                break;
            }
            case 1: // title screen
            {
                currentPage = 1;
                // Restarts the blink cycle for the title prompt.
                animTick = 0;
                try
                {
                // Each image is loaded only when missing. Page 2 releases all four, so returning
                // here loads them again.
                if(taxiImage==null)
                	taxiImage = Image.createImage("/taxi.png");
                if(heartImage==null)
                	heartImage = Image.createImage("/heart.png");
                if(userImage==null)
                	userImage = Image.createImage("/user.png");
                if(loveTaxiImage==null)
                	loveTaxiImage = Image.createImage("/love-taxi.png");
                
                // A new array drops both renderers, so the menu font in slot 0 is rebuilt the next
                // time page 2 is entered.
                textRenderers = new TextRenderer[2];
                byte[] characterSet = {
                		'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
                		'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                		'U', 'V', 'W', 'X', 'Y', 'Z',
                		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                		'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
                		'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
                		'u', 'v', 'w', 'x', 'y', 'z',
                		'?', '&', '!', '/', '(', ')', '*', '-',
                		'#', '%', '$', ':', ';', ',', '_', '\'',
                		'.', (byte)0xa9, '@', '`', '|' }; 

                // glyph widths, one per character
                byte[] charWidths = { 
                		5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                		5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                		5, 5, 5, 5, 5, 5,
                		5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                		6, 5, 5, 5, 5, 4, 5, 5, 1, 3,
                		4, 1, 5, 5, 5, 5, 5, 5, 5, 5,
                		5, 5, 5, 5, 5, 5,
                		5, 5, 1, 5, 2, 2, 5, 5,
                		5, 5, 5, 1, 2, 2, 5, 3, 1, 7, 7, 1, 1 };
                
                // row height of each character in the font image
                byte[] charHeights = new byte[characterSet.length];
                int[] charPosX = new int[characterSet.length];
                int[] charPosY = new int[characterSet.length];
                int beginIndex = 0;
                // Last character index of each row in the font image: A to T, then U through the
                // digits to d, then e to z, then the 21 symbols. The first entry of each row gets
                // its height, X and Y by hand below.
                int[] endIndex = { 19, 39, 61, 82 };
                // Row tops are 0, 8, 16 and 26. The third row is 10 px tall, which matches its
                // charHeights entry.
                charPosY[0] = 0;
                charPosY[20] = 8;
                charPosY[20 + 20] = 16;
                charPosY[20 + 20 + 22] = 26;
                charPosX[20 + 20 + 22] = 0;
                charPosX[20 + 20] = 0;
                charPosX[20] = 0;
                charPosX[0] = 0;
                
                charHeights[0] = 8;
                charHeights[20 + 0] = 8;
                charHeights[20 + 20] = 10;
                charHeights[20 + 20 + 22] = 8;
                
                // each row copies its first character's height and Y, X advances by glyph width + 1
                for(int j=0 ; j<endIndex.length ; j++){
                	for(int i=beginIndex+1 ; i<=endIndex[j] ; i++)
                	{    
                		// The index chosen is the row's first character, endIndex[j-1]+1, or 0 for
                		// the first row.
                		charHeights[i] = charHeights[(j-1)>=0 ? endIndex[j-1]+1 : 0];
                		// Example in the third row: charPosX[40] is 0, so charPosX[41] = 0 + 5 + 1
                		// = 6, and charPosX[42] = 6 + 4 + 1 = 11, since the f glyph is 4 wide.
                		charPosX[i] = charPosX[i-1] + charWidths[(i-1)] + 1;
                		charPosY[i] = charPosY[(j-1)>=0 ? endIndex[j-1]+1 : 0];
                	}
                	// The next row starts after this row's last index, and its inner loop begins
                	// one past that start, so the hand-set first entry is kept.
                	beginIndex = endIndex[j]+1;
                }
                
                // The body-text font goes into slot 1. That slot is empty here because the array
                // was just created.
                loadTextRenderer(1, "/text.png", (byte)12, (byte)5, characterSet, charWidths, 
                		charHeights, charPosX, charPosY, (byte)36, (byte)2, 128, 160);
            }
            catch (Exception e) {
				System.out.println("Exception during creating imgs for INTRO_PAGE"+e);
			}
                
                // The store is loaded each time the title page opens, and its count decides the
                // starting level.
                scoreTable = new HighScoreStore("Template");
                scoreTable.load();

                // Example: a store with count 3 makes new games start at level 3, while an empty
                // store gives level 1.
                if (scoreTable.count == 0)
                    maxLevel = 1;
                else
                    maxLevel = scoreTable.count;
               
                break;
            }
            case 2: // main menu
            {
                currentPage = 2;
                pageTicks = 0;
                try{
                // The title images are released here; page 1 reloads them if it is entered again.
                if(loveTaxiImage!=null)
                	loveTaxiImage = null;
                if(taxiImage!=null)
                	taxiImage = null;
                if(heartImage!=null)
                	heartImage = null;
                if(userImage!=null)
                	userImage = null;
                // Same character layout and width table as the title font, rebuilt because the
                // arrays are local to each branch.
                byte[] characterSet = {
                		'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
                		'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                		'U', 'V', 'W', 'X', 'Y', 'Z',
                		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                		'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
                		'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
                		'u', 'v', 'w', 'x', 'y', 'z',
                		'?', '&', '!', '/', '(', ')', '*', '-',
                		'#', '%', '$', ':', ';', ',', '_', '\'',
                		'.', (byte)0xa9, '@', '`', '|' }; 

                // glyph widths, one per character
                byte[] charWidths = { 
                		5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                		5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                		5, 5, 5, 5, 5, 5,
                		5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                		6, 5, 5, 5, 5, 4, 5, 5, 1, 3,
                		4, 1, 5, 5, 5, 5, 5, 5, 5, 5,
                		5, 5, 5, 5, 5, 5,
                		5, 5, 1, 5, 2, 2, 5, 5,
                		5, 5, 5, 1, 2, 2, 5, 3, 1, 7, 7, 1, 1 };
                
                // row height of each character in the font image
                byte[] charHeights = new byte[characterSet.length];
                int[] charPosX = new int[characterSet.length];
                int[] charPosY = new int[characterSet.length];
                int beginIndex = 0;
                int[] endIndex = { 19, 39, 61, 82 };
                charHeights[0] = 8;
                charHeights[20 + 0] = 8;
                charHeights[20 + 20] = 10;
                charHeights[20 + 20 + 22] = 8;
                charPosX[20 + 20 + 22] = 0;
                charPosX[20 + 20] = 0;
                charPosX[20] = 0;
                charPosX[0] = 0;
                charPosY[0] = 0;
                charPosY[20] = 8;
                charPosY[20 + 20] = 16;
                charPosY[20 + 20 + 22] = 26;
                
                for(int j=0 ; j<endIndex.length ; j++){
                	for(int i=beginIndex+1 ; i<=endIndex[j] ; i++)
                	{    
                		charHeights[i] = charHeights[(j-1)>=0 ? endIndex[j-1]+1 : 0];
                		charPosX[i] = charPosX[i-1] + charWidths[(i-1)] + 1;
                		charPosY[i] = charPosY[(j-1)>=0 ? endIndex[j-1]+1 : 0];
                	}
                	beginIndex = endIndex[j]+1;
                }
                
                // Slot 0 holds the menu font used for labels and soft keys. The slot is only
                // filled when empty, so later visits keep the existing renderer.
                loadTextRenderer(0, "/menu-font_.png", (byte)12, (byte)5, characterSet, charWidths, 
                		charHeights, charPosX, charPosY, (byte)36, (byte)2, 128, 160);
                }catch (Exception e) {
					System.out.println("Exception during creating imgs for MENU_PAGE "+e);
				}
                
                break;
            }
            case 3: // story
            {
                currentPage = 3;
                // Clears the Vector shared with scrollLines before replacing it with the new wrap.
                messageLines.removeAllElements();
                String help = "Sandra is smitten by a beautiful diamond ring and has asked Tony to get it for her as a valentine gift. But the cost of the ring is $5000...ouch!! Tony who drives a cab to earn for his living, has decided to work very hard this whole week to buy that ring for Sandra and keep his promise. Play as Tony, drive passengers to their respective destinations and earn cash. Are you the man? She thinks you are....";
                // With limit 88, wrapped lines must measure under 78 px (88 - 10) in plainFont.
                int lineLimit = 88;
                messageLines = wrapText(help, lineLimit);
                // A 60 px window with 15 px lines shows four lines at a time.
                setScrollLines(messageLines, 60);
                break;
            }
            case 4: // controls
            {
                currentPage = 4;
                messageLines.removeAllElements();
                String controls = "Press 2 / UP to start. ^Press 4 / LEFT to turn left. ^Press 6 / RIGHT to turn right. ^Press 8 / DOWN to stop. ^Drive to the people waiting for a taxi and take them to their destinations. If you can do this in less time than expected, they will be impressed and you will get a generous tip! But do not offend them by driving slowly or you will lose money..";
                int lineLimit = 88;
                
                messageLines = wrapText(controls, lineLimit);
                setScrollLines(messageLines, 60);
                break;
            }
            case 5:
            {
                // Page 5 paints only the background and handles no keys.
                currentPage = 5;
                break;
            }
            case 6: // local top scores
            {
                // No preparation is needed; paint reads scoreTable directly every frame.
                currentPage = 6;
                break;
            }
            case 7: // hall of fame
            {
                currentPage = 7;
                messageLines.removeAllElements();
                // Each '^' forces a line break in wrapText.
                String hallOfFame = "List of top 5 players and their score. Downloading data may ^take some time. This functionality is available only with compatible handsets and operator networks.";
                int lineLimit = 88;
                messageLines = wrapText(hallOfFame, lineLimit);
                setScrollLines(messageLines, 60);
                break;
            }
            case 8: // about
            {
                currentPage = 8;
                messageLines.removeAllElements();
                String credits = "LoveTaxi ^============================== ^Support & Information : ^games@brightfield.example ^www.brightfield.example ^\u00a9 Brightfield Ltd. ^============================== ^^CREDITS : ^^Creative Director : ^Alex Morgan ^^Concept : ^Sam Rivers ^^Art Director : ^Jo Baker ^^Graphics : ^Lee Turner ^^Team Leader : ^Chris Hale ^^Programming : ^Dana Price ^^Testing : ^Pat Ellis";
                // The credits use a narrower limit, leaving 58 px after the 10 px margin.
                int lineLimit = 68;
                messageLines = wrapText(credits, lineLimit);
                setScrollLines(messageLines, 60);
                break;
            }
            case 9: // exit confirmation
            {
                currentPage = 9;
                messageLines.removeAllElements();
                String credits = "Do you really want ^to exit ?";
                int lineLimit = 68;
                messageLines = wrapText(credits, lineLimit);
                // These lines are not passed to setScrollLines, so the previous scroll window
                // settings stay as they were; paint draws the lines itself.
                break;
            }
            case 10: // start or resume the game
            {
                // Prepares the menu page first, so currentPage becomes 2 rather than 10.
                setPage(2);
                // With no running game, a new one is built starting at maxLevel; otherwise the
                // existing game continues.
                if(!GameCanvas.inGame)
                {
                	try
					{
						GameCanvas.gameScreen = new TaxiGame(canvas);
						TaxiGame.currentLevel=maxLevel;
					}
					catch(Exception e)
					{
						System.out.println("error in creation game object menu class"+e);
					}
                }
                else
                {
                	// RESUME leaves the time since the pause off the round's clock.
                	if (TaxiGame.resuming)
                	{
                		TaxiGame.resumeTimer();
                		TaxiGame.pauseStart = 0L;
                	}
                	// When an existing game continues, levels above 7 wrap back to 1.
                	if(TaxiGame.currentLevel>7)
                		TaxiGame.currentLevel=1;
                }
                // Set in both branches, even if creating the game threw.
                GameCanvas.screenState = 1;
                break;
            }
            case 11:
    		{
            	// name entry for a new high score
    			currentPage = 11;
    			// Resets the multi-tap timeout for the new entry.
    			cursorBlinkTicks = 20;
    			break;
    		}
			case 12: // submit score
            {
                currentPage= 12;
                messageLines.removeAllElements();
                String credits = "Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)";
                int lineLimit = 88;
                messageLines = wrapText(credits, lineLimit);
                setScrollLines(messageLines, 60);
            	break;
            }
            default:
            	break;
            
        }
    }
    
    /**
     * Draws the current page on the 128x160 screen; every branch except the intro fills the same
     * purple background first. Pages 7 and 11 also advance counters here, so the fetch delay and
     * the multi-tap timeout are counted in repaints.
     */
    public void paint(Graphics g)
    {
        switch(currentPage)
        {
           case 0:
           {
                // The progress bar grows 10 px per handleInput call. At 16 it is 160 px, wider
                // than the screen, just before the title page opens.
                g.setColor(0xff0000);
                g.fillRect(0, 0, 128, 160);
                g.setColor(0xffffff);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL) );
                g.drawString("Brought to you by", 64, 30, Graphics.TOP|Graphics.HCENTER);
                g.drawString("Brightfield", 64, 45, Graphics.TOP|Graphics.HCENTER);
                g.setColor(0,0xff,0);
                g.fillRect(0, 115,10*animTick,6);
                break;
            }
            case 1:
            {
                g.setColor(100,2,53);
                g.fillRect(0, 0, 128, 160);
                g.drawImage(loveTaxiImage,64,3,Graphics.HCENTER|Graphics.TOP);
                // The taxi and user pictures are placed in the bottom corners using their own
                // sizes, so page 1 must have loaded them.
                g.drawImage(taxiImage,0,160-taxiImage.getHeight(),Graphics.LEFT|Graphics.TOP);
                g.drawImage(userImage,128-userImage.getWidth(),160-userImage.getHeight(),Graphics.LEFT|Graphics.TOP);
                
                // animTick cycles 0 to 10, so the prompt is hidden at 0, 5 and 10, which is 3 of
                // every 11 frames.
                if (animTick % 5 != 0)
                {
                    g.setColor(0);
                    g.drawString("Press 5", 64, 142, Graphics.TOP|Graphics.HCENTER);
                }
                break;
            }
            case 2:
            {        
                g.setColor(100,2,53);
                g.fillRect(0, 0, 128, 160);
                // The arrow at 90 degrees points up above the label, and the one at 270 points
                // down below it.
                drawArrow(g,64,66,5,90);
                drawArrow(g,64,101,5,270);
                drawMenuItem(g,menuItems,64,80,menuIndex);
                break;
            }
            case 3:
            {
                g.setColor(100,2,53);
                g.fillRect(0, 0, 128, 160);
                // Body text starts 50 px down, under the page title that drawMenuItem draws at y
                // 14.
                drawScrollLines(g,50);
                drawMenuItem(g,menuItems,64,14,menuIndex);
                g.setColor(0,0,0);
                drawSoftKeyRight(g, "BACK");
                break;
            }
            case 4:
            {
            	g.setColor(100,2,53);
                g.fillRect(0, 0, 128, 160);
                drawScrollLines(g,50);
                drawMenuItem(g,menuItems,64,14,menuIndex);
                g.setColor(0,0,0);
                drawSoftKeyRight(g, "BACK");
                break;
            }
            case 5:
            {
            	g.setColor(100,2,53);
                g.fillRect(0, 0, 128, 160);
                break;
            }
            case 6:
            {
                g.setColor(100,2,53);
                g.fillRect(0, 0, 128, 160);                
                drawMenuItem(g,menuItems,64,10,menuIndex);
                
                drawSoftKeyLeft(g, "OK");
                drawSoftKeyRight(g, "BACK");

                drawScoreTable(g);
                break;
            }
            case 7:
            {
                g.setColor(100,2,53);
                g.fillRect(0,0,128,160);
                
                // Three states: before OK the explanation shows; after OK the progress text shows
                // and the fetch starts; after parseScores the table shows.
                if (!scoreRequested && !dataLoaded)
                {
                    drawScrollLines(g, 50);
                    drawSoftKeyLeft(g, "OK");
                    drawSoftKeyRight(g, "BACK");
                }
                else if (scoreRequested && !dataLoaded)
                {
                    textRenderers[1].drawString(g, "getting score ...", 64, 80, Graphics.HCENTER|Graphics.VCENTER, true);
                    // wait a few frames so the message is shown before the download starts
                    if (scoreWaitTicks < 5)
                    {
                        scoreWaitTicks++;
                    }
                    else if (!fetchStarted)
                    {
                        fetchStarted = true;
                       
                        try {
                            // Started from paint once the wait is over. If starting throws,
                            // fetchStarted stays true, so no second attempt happens until BACK
                            // clears the flags.
                            netThread = new ScoreClient(0);
                            netThread.start();
                        }
                        catch (Exception e)
                        {
                            System.out.println("Exception in in");
                        }
                    }
                }
                else if (scoreRequested && dataLoaded)
                {
                    drawHighScores(g);
                    drawMenuItem(g,menuItems,64,14,menuIndex);
                }

                
                drawMenuItem(g,menuItems,64,14,menuIndex);
                drawSoftKeyRight(g, "BACK");
            	break;
            }
            case 8:
            {
                g.setColor(100,2,53);
                g.fillRect(0, 0, 128, 160);
                drawScrollLines(g,50);
                drawMenuItem(g,menuItems,64,14,menuIndex);
                drawSoftKeyRight(g, "BACK");
                break;
            }
            case 9:
            {
                g.setColor(100,2,53);
                g.fillRect(0, 0, 128, 160);
                // Lines are anchored at their bottom, 14 px apart starting at y 55.
                for (int i = 0; i < messageLines.size(); i++) {
        			textRenderers[1].drawString(g, (String) messageLines.elementAt(i),64,55+i*14, Graphics.BOTTOM | Graphics.HCENTER, true);
        		}
                drawMenuItem(g,menuItems,64,14,menuIndex);
                drawSoftKeyLeft(g, "YES");
                drawSoftKeyRight(g, "NO");
                break;
            }
            case 11:
            {
                g.setColor(100,2,53);
                g.fillRect(0, 0, 128, 160);
                // The timeout counts down only while the name has room. At 8 characters it keeps
                // the value 20 from the last press, so the same key can keep cycling the final
                // letter.
                if (nameBuffer.length()<8 && cursorBlinkTicks > 0)
                    cursorBlinkTicks--;

                textRenderers[1].drawString(g, "You have a new ", 64, 20, Graphics.HCENTER|Graphics.TOP, true);
                textRenderers[1].drawString(g, "high score ... ", 64, 35, Graphics.HCENTER|Graphics.TOP, true);
                textRenderers[1].drawString(g, "Enter your name", 64, 50, Graphics.HCENTER|Graphics.TOP, true);
                textRenderers[1].drawString(g, nameBuffer.toString(), 64, 70, Graphics.HCENTER|Graphics.TOP, true);
                // The cursor sits at 64 plus the name's width in boldFont plus 2 px.
                textRenderers[1].drawString(g, "_", PageManager.boldFont.stringWidth(nameBuffer.toString()) + 64 + 2, 70, Graphics.HCENTER|Graphics.TOP, true);
                
                // Resets the clip to the whole screen before the soft keys are drawn.
                g.setClip(0,0,128,160);
                drawSoftKeyLeft(g, "OK");
                drawSoftKeyRight(g, "CANCEL");
            	break;
            }
            case 12:
            {
            	g.setColor(100,2,53);
                g.fillRect(0, 0, 128, 160);
                drawMenuItem(g,menuItems,64,14,menuIndex);
                drawSoftKeyLeft(g, "OK");
                drawSoftKeyRight(g, "CANCEL");
                drawScrollLines(g,50);
            	break;
            }
            
        }
    }
    
    /**
     * Acts on GameCanvas.keysPressedNow for the current page, and pages with scroll text also read
     * keysHeld through scrollByKeys. The page 0 and page 1 timers advance once per call.
     */
    public void handleInput()
    {
    	switch(currentPage)
        {
            case 0:
            {
                // The title page opens on the 17th call, and setPage(1) resets animTick for the
                // blink cycle.
                animTick++;
    			if(animTick>16)
                {
                    setPage(1);
                }
                break;
            }
            case 1:
            {
                if((GameCanvas.keysPressedNow & FIRE) != 0)
                {
                    setPage(2);
                    
                }
                // Wraps after 10 so paint's modulo-5 blink repeats.
                animTick++;
                if(animTick>10)
                	animTick=0;
                break;
            }
            case 2:
            {
            	// Up takes priority over down in the same call, and both directions wrap; for
            	// example, up from START selects EXIT at index 6.
            	if ((GameCanvas.keysPressedNow & MASK_UP) != 0)
                {
                    menuIndex--;
                    if(menuIndex < 0)
                        menuIndex = menuItems.length-1;
                }
                else if ((GameCanvas.keysPressedNow & MASK_DOWN) != 0)
                {
                    menuIndex++;
                    if(menuIndex > menuItems.length-1)
                        menuIndex = 0;
                }
                if((GameCanvas.keysPressedNow & FIRE) != 0)
                {
                    
                    // Indices follow menuItems: START leads to page 10, and EXIT leads to the page
                    // 9 confirmation.
                    switch (menuIndex)
                    {
                        case 0:
                            setPage(10);
                            break;
                            
                        case 1:
                        	setPage(3);
                        	break;
                        case 2:
                            setPage(4);
                            break;
                        case 3:
                            setPage(6);
                        	break;
                        case 4:
                            setPage(7);
                        break;
                        case 5:
                            setPage(8);
                        break;
                        case 6:
                            setPage(9);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 3:
            {
            	if((GameCanvas.keysPressedNow & SOFT_RIGHT) != 0)
                {
                    setPage(2);
                    pageTicks = 0;
                }
            	scrollByKeys();
            	break;
            }
            case 4:
            {
            	if((GameCanvas.keysPressedNow & SOFT_RIGHT) != 0)
                {
                    setPage(2);
                    pageTicks = 0;
                }
            	scrollByKeys();
            	break;
            }
            case 5:
            {
            	break;
            }
            case 6:
            {
            	if((GameCanvas.keysPressedNow & SOFT_RIGHT) != 0)
                {
                    setPage(2);
                    pageTicks = 0;
                }
            	// OK on the local table leads to the online submit prompt.
            	if((GameCanvas.keysPressedNow & SOFT_LEFT) != 0)
                {
                    setPage(12);
                    pageTicks = 0;
                }
            	break;
            }
            case 7:
            {
                // OK takes effect only once; later presses are ignored until BACK clears
                // scoreRequested.
                if((GameCanvas.keysPressedNow & SOFT_LEFT) != 0 && !scoreRequested)
                    scoreRequested = true;
                if((GameCanvas.keysPressedNow & SOFT_RIGHT) != 0)
                {
                    // BACK closes the client's streams and clears every page 7 flag and the wait
                    // counter, so the next visit starts from the explanation again.
                    netThread.closeStreams();
                    netThread = null;
                    scoreWaitTicks = 0;
                      dataLoaded = false;
                      fetchStarted = false;
                    scoreRequested = false;
                    setPage(2);
                    pageTicks = 0;
                }
                // Scrolling runs in every state but moves only the explanation text, since the
                // table is drawn at fixed rows.
                scrollByKeys();
            	break;
            }
            case 8:
            {
            	if((GameCanvas.keysPressedNow & SOFT_RIGHT) != 0)
                {
                    setPage(2);
                    pageTicks = 0;
                }
            	scrollByKeys();
            	break;
            }
            case 9:
            {
            	if((GameCanvas.keysPressedNow & SOFT_RIGHT) != 0)
                {
                    setPage(2);
                    pageTicks = 0;
                }
            	else if((GameCanvas.keysPressedNow & SOFT_LEFT) != 0)
                {
            		// The highest level reached this session (maxLevel, or the current level of a game
            		// past it) is stored as the store's count when above the saved count. That count
            		// later becomes maxLevel on the title screen.
            		if (GameCanvas.inGame && TaxiGame.currentLevel > maxLevel)
            			maxLevel = TaxiGame.currentLevel;
            		if (maxLevel > scoreTable.count)
            			scoreTable.count = maxLevel;
                        
                    canvas.quitGame();
                    menuIndex=0;
                }
            	break;
            }
            case 11:
            {
            	// multi-tap text entry: repeated presses of the same key cycle the last letter
            	if((GameCanvas.keysPressedNow & SOFT_LEFT) != 0)
                {
            		// With an empty buffer, playerName keeps the empty string that recordScore
            		// set, and the score is inserted under that.
            		if (nameBuffer.length() > 0)
            		{
            			playerName = nameBuffer.toString();
            			nameBuffer.setLength(0);
            		}
                    // rank and score come from recordScore, which must run before page 11 opens.
                    scoreTable.insertEntry(rank, PageManager.score, playerName);
            		setPage(6);
                    menuIndex=0;
                }
            	else if((GameCanvas.keysPressedNow & SOFT_RIGHT) != 0)
            	{
            		// Cancel discards the typed name without inserting the score.
            		nameBuffer.setLength(0);
                    setPage(2);
                    menuIndex = 0;
                }
            	else if ((GameCanvas.keysPressedNow & CLEAR) != 0)
            	{
            		if (nameBuffer.length() > 0)
            			nameBuffer.setLength(nameBuffer.length()-1);
            	}
            	else if((GameCanvas.keysPressedNow & KEY_0) != 0)
                {
                	// Every digit key below follows the same pattern. Below 8 characters, an empty
                	// name, a different key or an expired timeout appends the key's first
                	// character; otherwise the last character steps to the next entry of the key's
                	// array, wrapping to the start. At 8 characters only that cycling is allowed.
                	// Key 0 has one entry, so cycling rewrites the same character.
                	if (nameBuffer.length() < 8) 
                	{
                		// Example: pressing 2 twice within 20 repaints gives b; pressing 2,
                		// waiting 20 repaints and pressing 2 again gives aa; pressing 2 then 3
                		// gives ad.
                		if(nameBuffer.length() == 0 || lastKeyGroup != 0 || (lastKeyGroup == 0 && cursorBlinkTicks == 0))
                    	{
                			lastKeyGroup = 0;
                			letterIndex = 0;
                			nameBuffer.append(zeroKeyChars[letterIndex]);    
                    	}
                		else
                		{	
                    		if(letterIndex < (zeroKeyChars.length-1))
                				letterIndex++;
                			else
                				letterIndex= 0;
                			nameBuffer.setCharAt(nameBuffer.length()-1, zeroKeyChars[letterIndex]);    
                    	}
                	}
                	else if(nameBuffer.length() == 8 && lastKeyGroup == 0 && cursorBlinkTicks > 0)
                	{
                		if(letterIndex < (zeroKeyChars.length-1))
            				letterIndex++;
            			else
            				letterIndex= 0;
            			nameBuffer.setCharAt(nameBuffer.length()-1, zeroKeyChars[letterIndex]);  
                	}
                	// Every digit press restarts the timeout, even when the name did not change.
                	cursorBlinkTicks = 20;
                }
                else if((GameCanvas.keysPressedNow & KEY_1) != 0)
                {
                	// Key 1 cycles through '1', '.' and '-'.
                	if (nameBuffer.length() < 8) 
                	{
                    	if(nameBuffer.length() == 0 || lastKeyGroup != 1 || (lastKeyGroup == 1 && cursorBlinkTicks == 0))
                    	{
                    		lastKeyGroup = 1;
                    		letterIndex = 0;
                    		nameBuffer.append(oneKeyChars[letterIndex]);    
                    	}
                    	else
                    	{	
                    		if(letterIndex < (oneKeyChars.length-1))
                    			letterIndex++;
                    		else
                    			letterIndex= 0;
                    		nameBuffer.setCharAt(nameBuffer.length()-1, oneKeyChars[letterIndex]);    
                    	}
                	}
                	else if(nameBuffer.length() == 8 && lastKeyGroup == 1 && cursorBlinkTicks > 0)
                	{
                		if(letterIndex < (oneKeyChars.length-1))
            				letterIndex++;
            			else
            				letterIndex= 0;
            			nameBuffer.setCharAt(nameBuffer.length()-1, oneKeyChars[letterIndex]);  
                	}
                	cursorBlinkTicks = 20;
                }
                else if((GameCanvas.keysPressedNow & KEY_2) != 0)
                {
                	if (nameBuffer.length() < 8) 
                	{
                    	if(nameBuffer.length() == 0 || lastKeyGroup != 2 || (lastKeyGroup == 2 && cursorBlinkTicks == 0))
                    	{
                    		lastKeyGroup = 2;
                    		letterIndex = 0;
                    		nameBuffer.append(twoKeyChars[letterIndex]);    
                    	}
                    	else
                    	{	
                    		if(letterIndex < (twoKeyChars.length-1))
                    			letterIndex++;
                    		else
                    			letterIndex= 0;
                    		nameBuffer.setCharAt(nameBuffer.length()-1, twoKeyChars[letterIndex]);    
                    	}
                	}
                	else if(nameBuffer.length() == 8 && lastKeyGroup == 2 && cursorBlinkTicks > 0)
                	{
                		if(letterIndex < (twoKeyChars.length-1))
            				letterIndex++;
            			else
            				letterIndex= 0;
            			nameBuffer.setCharAt(nameBuffer.length()-1, twoKeyChars[letterIndex]);  
                	}
                	cursorBlinkTicks = 20;
                }
                else if((GameCanvas.keysPressedNow & KEY_3) != 0)
                {
                	if (nameBuffer.length() < 8)
                	{
                    	if(nameBuffer.length() == 0 || lastKeyGroup != 3 || (lastKeyGroup == 3 && cursorBlinkTicks == 0))
                    	{
                    		lastKeyGroup = 3;
                    		letterIndex = 0;
                    		nameBuffer.append(threeKeyChars[letterIndex]);
                    	}
                    	else
                    	{
                    		if(letterIndex < (threeKeyChars.length-1))
                    			letterIndex++;
                    		else
                    			letterIndex= 0;
                    		nameBuffer.setCharAt(nameBuffer.length()-1, threeKeyChars[letterIndex]);    
                    	}
                	}
                	else if(nameBuffer.length() == 8 && lastKeyGroup == 3 && cursorBlinkTicks > 0)
                	{
                		if(letterIndex < (threeKeyChars.length-1))
            				letterIndex++;
            			else
            				letterIndex= 0;
            			nameBuffer.setCharAt(nameBuffer.length()-1, threeKeyChars[letterIndex]);  
                	}
                	cursorBlinkTicks = 20;
                }
                else if((GameCanvas.keysPressedNow & KEY_4) != 0)
                {
                	if (nameBuffer.length() < 8) 
                	{
                    	if(nameBuffer.length() == 0 || lastKeyGroup != 4 || (lastKeyGroup == 4 && cursorBlinkTicks == 0))
                    	{
                    		lastKeyGroup = 4;
                    		letterIndex = 0;
                    		nameBuffer.append(fourKeyChars[letterIndex]);    
                    	}
                    	else
                    	{	
                    		if(letterIndex < (fourKeyChars.length - 1))
                    			letterIndex++;
                    		else
                    			letterIndex= 0;
                    		nameBuffer.setCharAt(nameBuffer.length()-1, fourKeyChars[letterIndex]);    
                    	}
                	}
                	else if(nameBuffer.length() == 8 && lastKeyGroup == 4 && cursorBlinkTicks > 0)
                	{
                		if(letterIndex < (fourKeyChars.length-1))
            				letterIndex++;
            			else
            				letterIndex= 0;
            			nameBuffer.setCharAt(nameBuffer.length()-1, fourKeyChars[letterIndex]);  
                	}
                	cursorBlinkTicks = 20;
                }
                else if((GameCanvas.keysPressedNow & KEY_5) != 0)
                {
                	if (nameBuffer.length() < 8) 
                	{
                    	if(nameBuffer.length() == 0 || lastKeyGroup != 5 || (lastKeyGroup == 5 && cursorBlinkTicks == 0))
                    	{
                    		lastKeyGroup = 5;
                    		letterIndex = 0;
                    		nameBuffer.append(fiveKeyChars[letterIndex]);    
                    	}
                    	else
                    	{	
                    		if(letterIndex < (fiveKeyChars.length-1))
                    			letterIndex++;
                    		else
                    			letterIndex= 0;
                    		nameBuffer.setCharAt(nameBuffer.length()-1, fiveKeyChars[letterIndex]);    
                    	}
                	}
                	else if(nameBuffer.length() == 8 && lastKeyGroup == 5 && cursorBlinkTicks > 0)
                	{
                		if(letterIndex < (fiveKeyChars.length-1))
            				letterIndex++;
            			else
            				letterIndex= 0;
            			nameBuffer.setCharAt(nameBuffer.length()-1, fiveKeyChars[letterIndex]);  
                	}
                	cursorBlinkTicks = 20;
                }
                else if((GameCanvas.keysPressedNow & KEY_6) != 0)
                {
                	if (nameBuffer.length() < 8) 
                	{
                    	if(nameBuffer.length() == 0 || lastKeyGroup != 6 || (lastKeyGroup == 6 && cursorBlinkTicks == 0))
                    	{
                    		lastKeyGroup = 6;
                    		letterIndex = 0;
                    		nameBuffer.append(sixKeyChars[letterIndex]);    
                    	}
                    	else
                    	{	
                    		if(letterIndex < (sixKeyChars.length-1))
                    			letterIndex++;
                    		else
                    			letterIndex= 0;
                    		nameBuffer.setCharAt(nameBuffer.length()-1, sixKeyChars[letterIndex]);    
                    	}
                	}
                	else if(nameBuffer.length() == 8 && lastKeyGroup == 6 && cursorBlinkTicks > 0)
                	{
                		if(letterIndex < (sixKeyChars.length-1))
            				letterIndex++;
            			else
            				letterIndex= 0;
            			nameBuffer.setCharAt(nameBuffer.length()-1, sixKeyChars[letterIndex]);  
                	}
                	cursorBlinkTicks = 20;
                }
                else if((GameCanvas.keysPressedNow & KEY_7) != 0)
                {
                	// Keys 7 and 9 have five entries, so a sixth quick press wraps back to p or w.
                	if (nameBuffer.length() < 8) 
                	{
                    	if(nameBuffer.length() == 0 || lastKeyGroup != 7 || (lastKeyGroup == 7 && cursorBlinkTicks == 0))
                    	{
                    		lastKeyGroup = 7;
                    		letterIndex = 0;
                    		nameBuffer.append(sevenKeyChars[letterIndex]);    
                    	}
                    	else
                    	{
                    		if(letterIndex < (sevenKeyChars.length-1))
                    			letterIndex++;
                    		else
                    			letterIndex= 0;
                    		nameBuffer.setCharAt(nameBuffer.length()-1, sevenKeyChars[letterIndex]);    
                    	}
                	}
                	else if(nameBuffer.length() == 8 && lastKeyGroup == 7 && cursorBlinkTicks > 0)
                	{
                		if(letterIndex < (sevenKeyChars.length-1))
            				letterIndex++;
            			else
            				letterIndex= 0;
            			nameBuffer.setCharAt(nameBuffer.length()-1, sevenKeyChars[letterIndex]);  
                	}
                	cursorBlinkTicks = 20;
                }
                else if((GameCanvas.keysPressedNow & KEY_8) != 0)
                {
                	if (nameBuffer.length() < 8) 
                	{
                    	if(nameBuffer.length() == 0 || lastKeyGroup != 8 || (lastKeyGroup == 8 && cursorBlinkTicks == 0))
                    	{
                    		lastKeyGroup = 8;
                    		letterIndex = 0;
                    		nameBuffer.append(eightKeyChars[letterIndex]);    
                    	}
                    	else
                    	{	
                    		if(letterIndex < (eightKeyChars.length-1))
                    			letterIndex++;
                    		else
                    			letterIndex= 0;
                    		nameBuffer.setCharAt(nameBuffer.length()-1, eightKeyChars[letterIndex]);    
                    	}
                	}
           			else if(nameBuffer.length() == 8 && lastKeyGroup == 8 && cursorBlinkTicks > 0)
                	{
                		if(letterIndex < (eightKeyChars.length-1))
            				letterIndex++;
            			else
            				letterIndex= 0;
            			nameBuffer.setCharAt(nameBuffer.length()-1, eightKeyChars[letterIndex]);  
                	}
                	cursorBlinkTicks = 20;
                }
                else if((GameCanvas.keysPressedNow & KEY_9) != 0)
                {
                	if (nameBuffer.length() < 8) 
                	{
                    	if(nameBuffer.length() == 0 || lastKeyGroup != 9 || (lastKeyGroup == 9 && cursorBlinkTicks == 0))
                    	{
                    		lastKeyGroup = 9;
                    		letterIndex = 0;
                    		nameBuffer.append(nineKeyChars[letterIndex]);    
                    	}
                    	else
                    	{	
                    		if(letterIndex < (nineKeyChars.length-1))
                    			letterIndex++;
                    		else
                    			letterIndex= 0;
                    		nameBuffer.setCharAt(nameBuffer.length()-1, nineKeyChars[letterIndex]);    
                    	}
                	}
                	else if(nameBuffer.length() == 8 && lastKeyGroup == 9 && cursorBlinkTicks > 0)
                	{
                		if(letterIndex < (nineKeyChars.length-1))
            				letterIndex++;
            			else
            				letterIndex= 0;
            			nameBuffer.setCharAt(nameBuffer.length()-1, nineKeyChars[letterIndex]);  
                	}
                	cursorBlinkTicks = 20;
                }
            	break;
            }
         
            case 12:
            {
            	// setPage(2) sits in the finally block, so the menu opens whether or not the
            	// client started.
            	if((GameCanvas.keysPressedNow & SOFT_LEFT) != 0)
                {
            		try {
                    	PageManager.netThread = new ScoreClient(1);
                    	PageManager.netThread.start();
                    	
                    } catch (Exception e) {
                    	System.out.println("error in connection "+e);
                    } finally {
                    	setPage(2);
                    }
                    menuIndex = 0;
                }
            	else if((GameCanvas.keysPressedNow & SOFT_RIGHT) != 0)
            	{
                    setPage(2);
                    menuIndex = 0;
                }
            	scrollByKeys();
            	break;
            }
            default:
            	break;
            }

    }
    
	/**
	 * Draws a filled triangle as size lines that widen by 1 px on each side per step away from the
	 * tip at (x, y). Orientation gives the pointing direction: 0 points left, 90 up, 180 right and
	 * 270 down; any other value only sets the colour.
	 */
	public static void drawArrow(Graphics g,int x,int y,int size,int orientation)
	{
		// gameplayActive (set by TaxiGame while driving) switches every arrow from green to red.
		if(!gameplayActive)
			g.setColor(0,0xff,0);
		else
			g.setColor(0xff,0,0);
		
		// orientation is in degrees
		switch(orientation)
		{
			case 0:
				for(int i = 0;i<size;i++)
					g.drawLine(x+i,y-i,x+i,y+i);
				break;
			case 270:
				for(int i = 0;i<size;i++)
					g.drawLine(x-i,y-i,x+i,y-i);
			    break;
			case 180:
				for(int i = 0;i<size;i++)
					g.drawLine(x-i,y-i,x-i,y+i);
				break;
			case 90:
				for(int i = 0;i<size;i++)
					g.drawLine(x-i,y+i,x+i,y+i);
				break;
			default:
				break;				
		}

		
	}
	
	/**
	 * Given text input and a maximum line width (in pixels), returns
	 * a Vector of Strings where each String is a line of text. A '^'
	 * in the input forces a line break; words are wrapped at spaces.
	 * 
	 * @param text input text to wrap
	 * @param limit maximum line width (in pixels)
	 * @return Vector of Strings, one per line of formatted text
	 */
	public static Vector wrapText(String text,int limit)
	{
		Vector wt = new Vector(0);
		int len = text.length();
		int i = 0;
		StringBuffer buff = new StringBuffer();
		StringBuffer word = new StringBuffer();
		// Characters collect in word until a space. The space-terminated word joins buff when buff
		// plus word measures under limit - 10 px; otherwise buff is emitted as a line and the word
		// starts the next one.
		for (; i < len;)
		{
			char c = text.charAt(i);
			i++;
			// A '^' emits the current line even when it is empty, so '^^' yields a blank line. A
			// word still being built carries over into the next line.
			if (c == '^')
			{
				if (buff != null) {
					wt.addElement(buff.toString());
				}
				buff.delete(0, buff.length()); 
				continue;
			}
			else if (c == ' ')
			{
				word.append(c);
				// Example with limit 88: a word, including its trailing space, is added while the
				// whole line stays narrower than 78 px in plainFont.
				if (plainFont.stringWidth(buff.toString() + word.toString()) < (limit - 10))
				{
					buff.append(word);
					word.delete(0, word.length());
				}
				else
				{
					// Words are never split, so a word wider than the limit still becomes a line
					// of its own.
					wt.addElement(buff.toString());
					buff.delete(0, buff.length());
					buff.append(word);
					word.delete(0, word.length());
				}
			}
			else
			{
				word.append(c);
				continue;
			}
		}
		// After the loop, the final word has no trailing space and is still pending. It joins the
		// last line if it fits; otherwise the line and the word are emitted separately.
		if (plainFont.stringWidth(buff.toString() + word.toString()) < (limit-10))
		{
			if(word.charAt(0) == '^')
				word.deleteCharAt(0);
			buff.append(word);
			wt.addElement(buff.toString());
		}
		else 
		{
			if(word.charAt(0) == '^')
				word.deleteCharAt(0);
			wt.addElement(buff.toString());
			wt.addElement(word.toString());
		}
		return wt;
	}
	
	/**
	 * Keeps a reference to v and scrolls back to the top. Example: 8 lines give contentHeight 120,
	 * and a 60 px window gives maxScrollOffset 60, so scrollOffset may range from -60 to 0.
	 */
	protected static void setScrollLines(Vector v,int visibleHeightParam)
	{
		PageManager.visibleHeight = visibleHeightParam;
		contentHeight = v.size() * 15;
		maxScrollOffset = contentHeight - PageManager.visibleHeight;
		scrollOffset = 0;
		scrollLines = v;
	}
	
	protected static void drawScrollLines(Graphics g,int topMargin)
	{
        int i = 0;
        int h = topMargin;
		while(i < scrollLines.size())
		{
		    int y = i * 15 + scrollOffset + h;
		    if (y < h - 15)
		    {
		        i++;
		        continue;
		    }
		    if (y > h + visibleHeight + 100)
		        break;
		    if (y > h - 12 && y < h + visibleHeight)
		        textRenderers[1].drawString(g, (String)scrollLines.elementAt(i), 64, y, Graphics.TOP|Graphics.HCENTER, true);
		    i++;
		}
		g.setClip(0,0,128,160);
		// The up arrow shows above the window when scrolled away from the top, and the down arrow
		// shows below it while more lines remain.
		if(scrollOffset != 0)
			drawArrow(g,64,h-16,5,90);
		if(scrollOffset > -maxScrollOffset)
			drawArrow(g,64,h+visibleHeight+12,5,270);
	}
	
	/**
	 * Both down checks fire while down is held, moving the text 6 px per call, and up likewise
	 * moves it back 6 px; holding both cancels out. The result is then clamped to at most 0, with
	 * the lower bound -maxScrollOffset applied last.
	 */
	protected static void scrollByKeys()
	{
	    if ((GameCanvas.keysHeld & MASK_DOWN) != 0)
	        scrollOffset -= 2;
	    if ((GameCanvas.keysHeld & MASK_DOWN) != 0)
	        scrollOffset -= 4;
	    if ((GameCanvas.keysHeld & MASK_UP) != 0)
	        scrollOffset += 2;
	    if ((GameCanvas.keysHeld & MASK_UP) != 0)
	        scrollOffset += 4;
	    
	    if(scrollOffset > 0)
	        scrollOffset = 0;
	    if(scrollOffset < -maxScrollOffset)
	        scrollOffset = -maxScrollOffset;
	}
	
	/**
	 * Draws only the label at menuIndex, 1 px right of and below (x, y), in the menu font. While a
	 * game exists it overwrites entry 0 of the array passed in, here the shared menuItems field,
	 * so START is then shown as PLAY AGAIN or RESUME.
	 */
	public void drawMenuItem(Graphics g, String[] menuItems, int x, int y, int menuIndex)
	{
		if(GameCanvas.inGame)
		{
			if(TaxiGame.newGame)
				menuItems[0]="PLAY AGAIN";
			else
				menuItems[0]="RESUME";
		}
		
		textRenderers[0].drawString(g, menuItems[menuIndex], x+1, y+1, Graphics.HCENTER|Graphics.TOP, true);
    	
	}
	
	/**
	 * Soft-key labels are anchored to the bottom corners of the 128x160 screen, 5 px in from the
	 * left edge and 10 px in from the right.
	 */
	public static void drawSoftKeyLeft(Graphics g, String left)
	{
		textRenderers[0].drawString(g, left, 5, 160, Graphics.BOTTOM|Graphics.LEFT, true);
	}
	public static void drawSoftKeyRight(Graphics g, String right)
	{
		textRenderers[0].drawString(g, right, 118, 160, Graphics.BOTTOM|Graphics.RIGHT, true);
	}
	/**
	 * Draws one row per entry of scoreTable.names, 15 px apart from y 40, with the name centred at
	 * x 32 and the score left-aligned at x 79.
	 */
	private static void drawScoreTable (Graphics g)
	{
	    textRenderers[1].drawString(g, "name", 32, 25, Graphics.HCENTER|Graphics.TOP, true);
	    textRenderers[1].drawString(g, "score", 79, 25, Graphics.LEFT|Graphics.TOP, true);
	    int ls = scoreTable.names.length;
	    for (int i = 0; i < ls; i++)
	    {
	        textRenderers[1].drawString(g, scoreTable.names[i], 32, 40 + i * 15, Graphics.HCENTER|Graphics.TOP, true);
	        textRenderers[1].drawString(g, "" + scoreTable.scores[i], 79, 40 + i * 15, Graphics.LEFT|Graphics.TOP, true);
	    }
	}
	
	/**
	 * Stores the score and clears playerName, then asks the store for a rank. A qualifying score
	 * opens name entry on page 11; otherwise the menu opens with START selected.
	 */
	protected void recordScore(int score)
	{
	    PageManager.score = score;
	    PageManager.playerName = "";
	    rank = -1;
	    rank = scoreTable.findRank(score);
	    if (rank != -1)
	    {
	    	// Prints the first five stored entries to the console.
	    	for (int i = 0; i < 5; i++) {
	    		System.out.println("" + scoreTable.names[i] + "   " + scoreTable.scores[i]);
	    	}

	    	setPage(11);
	    }
	    else
	    {
	    	menuIndex = 0;
	    	setPage(2);
	    }
	     
	    
	} 
	
	/**
	 * Sends playerName and score as query parameters on an HttpConnection, which uses GET by
	 * default, and counts any response code as success. Either outcome is reported with an Alert
	 * on the MIDlet's display, and the finally block closes the connection on both paths.
	 */
	private void submitScore() throws Exception {
		HttpConnection c = null;
		try 
		{
			c = (HttpConnection) Connector.open("http://203.0.113.10/wapsite/SubmitScore.asp?game=TemplateNew&name=" + playerName + "&score=" + score + "&series=60");
			// getResponseCode sends the request and blocks until the reply status arrives.
			c.getResponseCode();
			scoreSubmitted = true;
			 Alert alert = new Alert("Submitted", "Score successfully submitted.", null, AlertType.CONFIRMATION);
			 
             Display.getDisplay(GameCanvas.midlet).setCurrent(alert);
		} 
		catch (Exception e) 
		{
			scoreSubmitted = false;
            Alert alert = new Alert("Error!","Cannot submit score ...",null,AlertType.ERROR);
            Display.getDisplay(GameCanvas.midlet).setCurrent(alert);
            return;
		} finally {
			if (c != null) {
				c.close();
				c = null;
				
			}
		}
	}
	
	/**
	 * Draws the first 5 of the 10 online slots, numbered 1 to 5, 13 px apart from y 52. The slots
	 * hold "empty" and "--" until parseScores fills them.
	 */
	public static void drawHighScores(Graphics g)
	{
	    textRenderers[1].drawString(g, "No.", 10, 40, Graphics.LEFT|Graphics.TOP, true);
	    textRenderers[1].drawString(g, "Name", 40, 40, Graphics.LEFT|Graphics.TOP, true);
	    textRenderers[1].drawString(g, "Score", 90, 40, Graphics.LEFT|Graphics.TOP, true);
		for(int i = 0; i < 5; i++)
		{
			if (rankNames[i] != null && rankScores[i] != null)
			{
			    textRenderers[1].drawString(g, "" + (i + 1) + ".", 10, 52 + i * 13, Graphics.LEFT|Graphics.TOP, true);
			    textRenderers[1].drawString(g, rankNames[i], 40, 52 + i * 13, Graphics.LEFT|Graphics.TOP, true);
			    textRenderers[1].drawString(g, rankScores[i], 90, 52 + i * 13, Graphics.LEFT|Graphics.TOP, true);
			}
		}
	}
	
	// online hall of fame entries
	private static String[] rankNames = {"empty","empty","empty","empty","empty","empty","empty","empty","empty","empty"};
	/**
	 * Score text for each slot, kept as the strings received, parallel to rankNames.
	 */
	private static String[] rankScores = {"--","--","--","--","--","--","--","--","--","--"};
	/**
	 * Name sent with submissions and inserted into the store. recordScore sets it to an empty
	 * string, and page 11 replaces it when a name is typed.
	 */
	protected static String playerName;
	/**
	 * Last score passed to recordScore, used by page 11 and by submitScore.
	 */
	protected static int score = 0;

	
	// parses "name~~score~~name~~score~~..." into rankNames and rankScores
	static void parseScores(String scores)
	{
	    // All 10 slots are reset, so entries from an earlier fetch do not remain when fewer come
	    // back.
	    for (int i = 0; i < 10; i++)
	    {
	        rankNames[i] = "empty";
	        rankScores[i] = "--";
	    }
	    
	    String name = "", score = "";
	    int i = 0;
	    // The local scoreTable and score shadow the fields of the same names, so the store and the
	    // current score are left untouched.
	    String scoreTable = scores.trim();
	    // The literal reply "null~~null" means no entries and keeps the defaults.
	    if (!scoreTable.equals("null~~null"))
	    {
	        // Example: "ann~~120~~bob~~90~~" gives slot 0 ann and 120 and slot 1 bob and 90, then
	        // the remainder is empty and the loop stops. Every score must be followed by "~~",
	        // because its end is found with indexOf('~'), and at most 10 pairs fit the arrays.
	        while (scoreTable.length() > 2)
	        {
	            score = "";
	            name = scoreTable.substring(0,scoreTable.indexOf('~'));
	            rankNames[i] = name;
	            scoreTable = scoreTable.substring(name.length() + 2, scoreTable.length());
	            score = scoreTable.substring(0,scoreTable.indexOf('~'));
	            
	            rankScores[i] = score;
	            scoreTable = scoreTable.substring(score.length() + 2, scoreTable.length());
	            i++;
	        }
	    }
	    // Set even for an empty reply, which switches page 7 to the table.
	    dataLoaded = true;
	}
	
	/**
	 * Slot 0 holds the menu font for labels and soft keys, and slot 1 holds the body-text font.
	 * Page 1 creates the array, and loadTextRenderer fills the slots.
	 */
	protected static TextRenderer[] textRenderers;
	/**
	 * Local high-score store, opened under the name "Template" on page 1 and read by the score
	 * table, recordScore and the exit confirmation.
	 */
	protected static HighScoreStore scoreTable;

    static boolean gameplayActive;
    
    /**
     * Builds a renderer into the given slot only when that slot is empty, passing the image name,
     * layout arrays and sizes to TextRenderer unchanged. The array must already exist, which
     * entering page 1 ensures.
     */
    protected static void loadTextRenderer(int index, String fileName, byte lineHeight, byte lineGap, byte[] charMap, byte[] charWidths, byte[] charHeights,
	            int[] originX, int[] originY, 
	            byte rangeStart, byte charSpacing, int areaWidth, int areaHeight){
	        if(textRenderers[index] == null)
	        {
	            textRenderers[index] = new TextRenderer(fileName, lineHeight, lineGap, charMap, charWidths, charHeights, originX, originY, 
	                    rangeStart, charSpacing, areaWidth, areaHeight);
	        }
	    }
}
