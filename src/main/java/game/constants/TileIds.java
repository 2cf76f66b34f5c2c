/*
 * Integer constants whose names state their values: two leading values, the run 48 to 57, the run
 * -1 to -8, then 42 and 35.
 */
package game.constants;

public interface TileIds {

    // Leading values
    int TILE_176 = 176;
    int TILE_208 = 208;

    // Values 48-57
    int TILE_48 = 48;
    int TILE_49 = 49;
    int TILE_50 = 50;
    int TILE_51 = 51;
    int TILE_52 = 52;
    int TILE_53 = 53;
    int TILE_54 = 54;
    int TILE_55 = 55;
    int TILE_56 = 56;
    int TILE_57 = 57;

    // Negative values
    int TILE_NEG1 = -1;
    int TILE_NEG2 = -2;
    int TILE_NEG3 = -3;
    int TILE_NEG4 = -4;
    int TILE_NEG5 = -5;
    int TILE_NEG6 = -6;
    int TILE_NEG7 = -7;
    int TILE_NEG8 = -8;

    int TILE_42 = 42;
    int TILE_35 = 35;
}
