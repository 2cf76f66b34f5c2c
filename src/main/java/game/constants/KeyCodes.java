package game.constants;

/**
 * Bitmask key code definitions for game input.
 * Each key is a single-bit flag; compound values combine flags via bitwise OR.
 */
public interface KeyCodes {

    // Raw bit flags
    int KEY_0 = 0x0001;
    /**
     * Each constant occupies a distinct bit, so any set of keys can be held in one int and tested
     * with a bitwise AND.
     */
    int KEY_1 = 0x0002;
    int KEY_2 = 0x0004;
    int KEY_3 = 0x0008;
    int KEY_4 = 0x0010;
    int KEY_5 = 0x0020;
    int KEY_6 = 0x0040;
    int KEY_7 = 0x0080;
    int KEY_8 = 0x0100;
    int KEY_9 = 0x0200;
    int UP    = 0x0400;
    int DOWN  = 0x0800;
    int LEFT  = 0x1000;
    int RIGHT = 0x2000;
    int SELECT = 0x4000;
    int SOFT_LEFT = 0x8000;
    int SOFT_RIGHT = 0x10000;
    int STAR = 0x40000;
    int POUND = 0x80000;
    int CLEAR = 0x20000;

    // Compound actions
    int FIRE = SELECT | KEY_5; // 0x4020

    // Compound masks, each a direction combined with one extra bit
    int MASK_UP    = KEY_2 | UP;
    int MASK_DOWN  = KEY_8 | DOWN;
    int MASK_LEFT  = KEY_4 | LEFT;
    int MASK_RIGHT = KEY_6 | RIGHT;
}
