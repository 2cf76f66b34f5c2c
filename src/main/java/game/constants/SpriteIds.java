/*
 * Integer constants whose names state their values: two leading values, the run 48 to 57, the run
 * -1 to -8, then 42 and 35, all implicitly public static final.
 */
package game.constants;

public interface SpriteIds {
    // Leading values
    int SPRITE_240 = 240;
    int SPRITE_320 = 320;

    // Values 48-57
    int SPRITE_48 = 48;
    int SPRITE_49 = 49;
    int SPRITE_50 = 50;
    int SPRITE_51 = 51;
    int SPRITE_52 = 52;
    int SPRITE_53 = 53;
    int SPRITE_54 = 54;
    int SPRITE_55 = 55;
    int SPRITE_56 = 56;
    int SPRITE_57 = 57;

    // Negative values
    int SPRITE_NEG1 = -1;
    int SPRITE_NEG2 = -2;
    int SPRITE_NEG3 = -3;
    int SPRITE_NEG4 = -4;
    int SPRITE_NEG5 = -5;
    int SPRITE_NEG6 = -6;
    int SPRITE_NEG7 = -7;
    int SPRITE_NEG8 = -8;

    int SPRITE_42 = 42;
    int SPRITE_35 = 35;
}
