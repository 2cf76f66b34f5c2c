/**
 * Holds the numeric and text constants shared by the classes that implement this interface, such
 * as GameCanvas, Passenger and ScoreClient. As interface fields, they are all implicitly public,
 * static and final. Each has a constant initializer, so each is a compile-time constant copied
 * into the code that reads it. Most numeric names repeat their own value, so size20 is 20 and
 * item12 is 12. The long strings hold the story, help, score, credits and prompt texts.
 */
public interface GameConstants {
	/**
	 * The name carries the value. Changing a number here would leave a misleading name, so a
	 * different value needs a new constant rather than an edit.
	 */
	public final int size20 = 20;
	public final int size24 = 24;
	public final int size17 = 17;
	public final int size36 = 36;
	public final int size40 = 40;
	public final int size33 = 33;
	public final int size3 = 3;
	public final int size80 = 80;
	public final int size64 = 64;
	public final int mode0 = 0;
	public final int mode1 = 1;
	public final int mode2 = 2;
	public final int size160 = 160;
	/**
	 * state0 through state12 are plain ints equal to their suffix. GameCanvas writes the game
	 * states it tests as the literals 3 and 4, so changing these constants would not reach those
	 * checks.
	 */
	public final int state0 = 0;
	public final int state1 = 1;
	public final int state2 = 2;
	public final int state3 = 3;
	public final int state4 = 4;
	public final int state5 = 5;
	public final int state6 = 6;
	public final int state7 = 7;
	public final int state8 = 8;
	public final int state9 = 9;
	public final int state10 = 10;
	public final int state11 = 11;
	public final int state12 = 12;
	public final int subState0 = 0;
	public final int subState1 = 1;
	public final int subState2 = 2;
	public final int subState3 = 3;
	public final int subState4 = 4;
	public final int subState5 = 5;
	public final int subState6 = 6;
	public final int subState7 = 7;
	public final int subState8 = 8;
	public final int subState9 = 9;
	public final int option0 = 0;
	public final int option1 = 1;
	public final int choice0 = 0;
	public final int choice1 = 1;
	public final int count10 = 10;
	public final int count1 = 1;
	public final int count0 = 0;
	public final int size8X = 8;
	public final int size8Y = 8;
	public final int size50 = 50;
	public final int item0 = 0;
	public final int item1 = 1;
	public final int item2 = 2;
	public final int item3 = 3;
	public final int item4 = 4;
	public final int item5 = 5;
	public final int item6 = 6;
	public final int item7 = 7;
	public final int item8 = 8;
	public final int item9 = 9;
	public final int item10 = 10;
	public final int item11 = 11;
	public final int item12 = 12;
	public final int color517C85 = 5340293;
	public final int colorWhite = -1;
	public final int colorBlack = -16777216;
	public final int colorGray = -8355712;
	public final int color040404 = -16514044;
	public final int color101010 = -15724528;
	public final int color202020 = -14671840;
	public final int color404040 = -12566464;
	public final int colorFF2525 = -56027;
	public final int colorRed = -65536;
	public final int color700000 = -9437184;
	public final int colorF99B8F = -418929;
	public final int colorBD0000 = -4390912;
	public final int colorFF5000 = 16732160;
	public final int colorFF7000 = 16740352;
	public final int colorFFA010 = 16752656;
	public final int colorD8D800 = -2566144;
	public final int colorYellow = -256;
	public final int colorFFFF30 = -208;
	public final int colorF9F38F = -396401;
	public final int color008000 = -16744448;
	public final int color00A000 = -16736256;
	public final int color00C000 = -16728064;
	public final int color8FF9AA = -7341654;
	public final int colorF772AD = 16216749;
	public final int colorFFE3EF = 16770031;
	public final int colorFAB3D8 = 16430040;
	public final int colorEB9CCC = 15441100;
	public final int colorD58AC2 = 13994690;
	public final int colorFFAAD6 = 16755414;
	public final int colorFF97CD = 16750541;
	public final int colorF65288 = 16142984;
	public final int color4C5EA9 = 5004969;
	public final int color5BA6CD = 6006477;
	public final int color6FB4D5 = 7320789;
	public final int color97D0E4 = 9949412;
	public final int color191D89 = 1645961;
	public final int color3030FF = -13618945;
	public final int color0000E0 = -16776992;
	public final int color0000B0 = -16777040;
	public final int color8FE9F9 = -7345671;
	public final int color00B0B0 = -16731984;
	public final int color30D8D8 = -13575976;
	public final int color30FFFF = -13565953;
	public final int colorB000B0 = -5242704;
	public final int colorE000E0 = -2096928;
	public final int colorMagenta = -65281;
	public final int colorF8D028 = -471000;
	public final int colorA6A6A6 = -5855578;
	public final int colorCD6F0B = -3313909;
	/**
	 * Declared as byte, so they can be assigned where a byte is needed without a cast, and any
	 * value given here must stay within -128 to 127.
	 */
	public final byte size10X = 10;
	public final byte size10Y = 10;
	public final byte size30X = 30;
	public final byte size30Y = 30;
	public final byte size16X = 16;
	public final byte size16Y = 16;
	public final int size48 = 48;
	public final int size70 = 70;
	/**
	 * 480 does not fit in a byte, so these two must stay int.
	 */
	public final int size480X = 480;
	public final int size480Y = 480;
	public final byte size14X = 14;
	public final byte size14Y = 14;
	public final byte size18 = 18;
	/**
	 * A static final String in an interface is inlined into each class that reads it, so after
	 * editing the text those classes must be recompiled as well.
	 */
	public static final String storyText = "Sandra is smitten by a beautiful diamond ring and has asked Tony to get it for her as a valentine gift. But the cost of the ring is $5000"
			+ "...ouch!! "
			+ "Tony who drives a cab to earn for his living, has decided to work very hard this whole week to buy that ring for Sandra and keep his promise. Play as Tony, drive passengers to their respective destinations and earn cash. Are you the man? She thinks you are....";

	/**
	 * Each '^' stands where a new instruction begins. Lines added to this text should start with
	 * the same marker.
	 */
	public static final String helpText = "Press 2 / UP to start. "
			+ "^Press 4 / LEFT to turn left. "
			+ "^Press 6 / RIGHT to turn right. "
			+ "^Press 8 / DOWN to stop. "
			+ "^Drive to the people waiting for a taxi and take them to their destinations. If you can do this in less time than expected, "
			+ "they will be impressed and you will get a generous tip! But do not offend them by driving slowly or you will lose money..";

	public static final String scoreHelpText = "List of top 5 players and their score. Downloading data may "
			+ "^take some time. This functionality is available only with compatible handsets and operator networks.";

	public static final String creditsText = "LoveTaxi "
			+ "^============================== "
			+ "^Support & Information : "
			+ "^games@studio.example "
			+ "^www.studio.example "
			+ "^\u00A9 Example Studio Ltd. "
			+ "^============================== "
			+ "^^CREDITS : "
			+ "^^Creative Director : "
			+ "^Alex Reed "
			+ "^^Concept : "
			+ "^Sam Carter "
			+ "^^Art Director : "
			+ "^Robin Lane "
			+ "^^Graphics : "
			+ "^Casey Hart "
			+ "^^Team Leader : "
			+ "^Morgan Blake "
			+ "^^Programming : "
			+ "^Taylor Quinn "
			+ "^^Testing : "
			+ "^Jordan Park";

	public static final String submitScoreText = "Wanna compete with other gamers? "
			+ "^Submit your score now ..."
			+ " ^^(Note: This function is available  only with compatible handsets & operator networks.)";

	/**
	 * The caret separates the two halves of the question, in the same way as the markers in the
	 * texts above.
	 */
	public static final String exitPromptText = "Do you really want "
			+ "^to exit ?";
}
