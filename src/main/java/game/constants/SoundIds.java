/*
 * Integer constants whose names state their values, grouped as 128, the run 48 to 57, the run -1
 * to -8, then 42 and 35.
 */
package game.constants;

public interface SoundIds {
    // Leading values
    int SOUND_128 = 128;
    /**
     * Same value as SOUND_128, so a comparison cannot tell the two apart.
     */
    int SOUND_128_ALT = 128;

    // Values 48-57
    int SOUND_48 = 48;
    int SOUND_49 = 49;
    int SOUND_50 = 50;
    int SOUND_51 = 51;
    int SOUND_52 = 52;
    int SOUND_53 = 53;
    int SOUND_54 = 54;
    int SOUND_55 = 55;
    int SOUND_56 = 56;
    int SOUND_57 = 57;

    // Negative values
    int SOUND_NEG1 = -1;
    int SOUND_NEG2 = -2;
    int SOUND_NEG3 = -3;
    int SOUND_NEG4 = -4;
    int SOUND_NEG5 = -5;
    int SOUND_NEG6 = -6;
    int SOUND_NEG7 = -7;
    int SOUND_NEG8 = -8;

    int SOUND_42 = 42;
    int SOUND_35 = 35;
}
