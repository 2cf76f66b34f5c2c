/*
 * Integer constants whose names state their values, grouped as 128, the run 48 to 57, the run -1
 * to -8, then 42 and 35.
 */
package game.constants;

public interface MusicIds {
    // Leading values
    int MUSIC_128 = 128;
    /**
     * Same value as MUSIC_128, so a comparison cannot tell the two apart.
     */
    int MUSIC_128_ALT = 128;

    // Values 48-57
    int MUSIC_48 = 48;
    int MUSIC_49 = 49;
    int MUSIC_50 = 50;
    int MUSIC_51 = 51;
    int MUSIC_52 = 52;
    int MUSIC_53 = 53;
    int MUSIC_54 = 54;
    int MUSIC_55 = 55;
    int MUSIC_56 = 56;
    int MUSIC_57 = 57;

    // Negative values
    int MUSIC_NEG1 = -1;
    int MUSIC_NEG2 = -2;
    int MUSIC_NEG3 = -3;
    int MUSIC_NEG4 = -4;
    int MUSIC_NEG5 = -5;
    int MUSIC_NEG6 = -6;
    int MUSIC_NEG7 = -7;
    int MUSIC_NEG8 = -8;

    int MUSIC_42 = 42;
    int MUSIC_35 = 35;
}
