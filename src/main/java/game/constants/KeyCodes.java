package game.constants;

/**
 * Bitmask key code definitions for game input.
 * Each key is a single-bit flag; compound values combine flags via bitwise OR.
 */
public interface KeyCodes {

    // Raw bit flags
    int BIT_0 = 0x0001;
    /**
     * Each constant occupies a distinct bit, so any set of keys can be held in one int and tested
     * with a bitwise AND.
     */
    int BIT_1 = 0x0002;
    int BIT_2 = 0x0004;
    int BIT_3 = 0x0008;
    int BIT_4 = 0x0010;
    int BIT_5 = 0x0020;
    int BIT_6 = 0x0040;
    int BIT_7 = 0x0080;
    int BIT_8 = 0x0100;
    int BIT_9 = 0x0200;
    int UP    = 0x0400;
    int DOWN  = 0x0800;
    int LEFT  = 0x1000;
    int RIGHT = 0x2000;
    int BIT_14 = 0x4000;
    int BIT_15 = 0x8000;
    int BIT_16 = 0x10000;
    int BIT_18 = 0x40000;
    int BIT_19 = 0x80000;
    int BIT_17 = 0x20000;

    // Compound actions
    int FIRE = BIT_14 | BIT_5; // 0x4020

    // Compound masks, each a direction combined with one extra bit
    int MASK_UP    = BIT_2 | UP;
    int MASK_DOWN  = BIT_8 | DOWN;
    int MASK_LEFT  = BIT_4 | LEFT;
    int MASK_RIGHT = BIT_6 | RIGHT;
}
