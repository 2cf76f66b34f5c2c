/*
 * Declares named integer constants, each name carrying its own value; as interface fields they are
 * implicitly public, static and final, so any class implementing the interface can use them
 * unqualified.
 */
package game.constants;

public interface AnimIds {
    // Leading values
    int ANIM_176 = 176;
    int ANIM_208 = 208;

    // Values 48-57
    int ANIM_48 = 48;
    int ANIM_49 = 49;
    int ANIM_50 = 50;
    int ANIM_51 = 51;
    int ANIM_52 = 52;
    int ANIM_53 = 53;
    int ANIM_54 = 54;
    int ANIM_55 = 55;
    int ANIM_56 = 56;
    int ANIM_57 = 57;

    // Small positive values
    int ANIM_1 = 1;
    int ANIM_6 = 6;
    int ANIM_2 = 2;
    int ANIM_5 = 5;
    int ANIM_20 = 20;
    int ANIM_8 = 8;
    int ANIM_21 = 21;
    int ANIM_22 = 22;

    int ANIM_42 = 42;
    int ANIM_35 = 35;
}
