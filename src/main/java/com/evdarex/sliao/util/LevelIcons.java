/*
 * Holds fixed tables of drawable resource ids and turns a level or digit into the id to display.
 * getInstance gives one shared instance. Each lookup method indexes one table and, for an index
 * past the end, returns a fallback entry instead of failing. charmIcon, familyIcon and vipIcon
 * fall back to their table's last entry, wealthIcon reuses vipIcon, and luckyLinkIcon falls back
 * to the first entry. The digit tables have no lookup method here, so callers read them by index.
 */
package com.evdarex.sliao.util;

import com.xiangsi.live.R;

public class LevelIcons {

    /**
     * Filled by getInstance on its first call. It is public and non-final, so other code can read
     * or replace it directly, and the next getInstance call after it is set to null builds a new
     * one.
     */
    public static LevelIcons instance;

    /**
     * 55 charm images for levels 0 through 54 in order, so the array index equals the charm level;
     * charmIcon clamps anything above 54 to the level54 entry.
     */
    public final int[] charmIcons = new int[]{
            R.mipmap.app_charm_level0,
            R.mipmap.app_charm_level1,
            R.mipmap.app_charm_level2,
            R.mipmap.app_charm_level3,
            R.mipmap.app_charm_level4,
            R.mipmap.app_charm_level5,
            R.mipmap.app_charm_level6,
            R.mipmap.app_charm_level7,
            R.mipmap.app_charm_level8,
            R.mipmap.app_charm_level9,
            R.mipmap.app_charm_level10,
            R.mipmap.app_charm_level11,
            R.mipmap.app_charm_level12,
            R.mipmap.app_charm_level13,
            R.mipmap.app_charm_level14,
            R.mipmap.app_charm_level15,
            R.mipmap.app_charm_level16,
            R.mipmap.app_charm_level17,
            R.mipmap.app_charm_level18,
            R.mipmap.app_charm_level19,
            R.mipmap.app_charm_level20,
            R.mipmap.app_charm_level21,
            R.mipmap.app_charm_level22,
            R.mipmap.app_charm_level23,
            R.mipmap.app_charm_level24,
            R.mipmap.app_charm_level25,
            R.mipmap.app_charm_level26,
            R.mipmap.app_charm_level27,
            R.mipmap.app_charm_level28,
            R.mipmap.app_charm_level29,
            R.mipmap.app_charm_level30,
            R.mipmap.app_charm_level31,
            R.mipmap.app_charm_level32,
            R.mipmap.app_charm_level33,
            R.mipmap.app_charm_level34,
            R.mipmap.app_charm_level35,
            R.mipmap.app_charm_level36,
            R.mipmap.app_charm_level37,
            R.mipmap.app_charm_level38,
            R.mipmap.app_charm_level39,
            R.mipmap.app_charm_level40,
            R.mipmap.app_charm_level41,
            R.mipmap.app_charm_level42,
            R.mipmap.app_charm_level43,
            R.mipmap.app_charm_level44,
            R.mipmap.app_charm_level45,
            R.mipmap.app_charm_level46,
            R.mipmap.app_charm_level47,
            R.mipmap.app_charm_level48,
            R.mipmap.app_charm_level49,
            R.mipmap.app_charm_level50,
            R.mipmap.app_charm_level51,
            R.mipmap.app_charm_level52,
            R.mipmap.app_charm_level53,
            R.mipmap.app_charm_level54,
    };

    /**
     * 49 vip images for levels 0 through 48, indexed by level; vipIcon and wealthIcon both read
     * this table and clamp at index 48.
     */
    public final int[] vipIcons = new int[]{
            R.mipmap.app_vip_level0,
            R.mipmap.app_vip_level1,
            R.mipmap.app_vip_level2,
            R.mipmap.app_vip_level3,
            R.mipmap.app_vip_level4,
            R.mipmap.app_vip_level5,
            R.mipmap.app_vip_level6,
            R.mipmap.app_vip_level7,
            R.mipmap.app_vip_level8,
            R.mipmap.app_vip_level9,
            R.mipmap.app_vip_level10,
            R.mipmap.app_vip_level11,
            R.mipmap.app_vip_level12,
            R.mipmap.app_vip_level13,
            R.mipmap.app_vip_level14,
            R.mipmap.app_vip_level15,
            R.mipmap.app_vip_level16,
            R.mipmap.app_vip_level17,
            R.mipmap.app_vip_level18,
            R.mipmap.app_vip_level19,
            R.mipmap.app_vip_level20,
            R.mipmap.app_vip_level21,
            R.mipmap.app_vip_level22,
            R.mipmap.app_vip_level23,
            R.mipmap.app_vip_level24,
            R.mipmap.app_vip_level25,
            R.mipmap.app_vip_level26,
            R.mipmap.app_vip_level27,
            R.mipmap.app_vip_level28,
            R.mipmap.app_vip_level29,
            R.mipmap.app_vip_level30,
            R.mipmap.app_vip_level31,
            R.mipmap.app_vip_level32,
            R.mipmap.app_vip_level33,
            R.mipmap.app_vip_level34,
            R.mipmap.app_vip_level35,
            R.mipmap.app_vip_level36,
            R.mipmap.app_vip_level37,
            R.mipmap.app_vip_level38,
            R.mipmap.app_vip_level39,
            R.mipmap.app_vip_level40,
            R.mipmap.app_vip_level41,
            R.mipmap.app_vip_level42,
            R.mipmap.app_vip_level43,
            R.mipmap.app_vip_level44,
            R.mipmap.app_vip_level45,
            R.mipmap.app_vip_level46,
            R.mipmap.app_vip_level47,
            R.mipmap.app_vip_level48,
    };

    /**
     * Ten images for the digits 0 to 9, where index equals digit; no method here reads it, so
     * callers index it directly and must stay within 0..9.
     */
    public final int[] ledNumIcons = new int[]{
            R.mipmap.app_icon_led_num0,
            R.mipmap.app_icon_led_num1,
            R.mipmap.app_icon_led_num2,
            R.mipmap.app_icon_led_num3,
            R.mipmap.app_icon_led_num4,
            R.mipmap.app_icon_led_num5,
            R.mipmap.app_icon_led_num6,
            R.mipmap.app_icon_led_num7,
            R.mipmap.app_icon_led_num8,
            R.mipmap.app_icon_led_num9,
    };

    /**
     * Ten images at indexes 0..9, read through luckyLinkIcon, which returns index 0 for any value
     * of 10 or more.
     */
    public final int[] luckyLinkIcons = new int[]{
            R.mipmap.app_room_lucky_send_gift_link_icon_0,
            R.mipmap.app_room_lucky_send_gift_link_icon_1,
            R.mipmap.app_room_lucky_send_gift_link_icon_2,
            R.mipmap.app_room_lucky_send_gift_link_icon_3,
            R.mipmap.app_room_lucky_send_gift_link_icon_4,
            R.mipmap.app_room_lucky_send_gift_link_icon_5,
            R.mipmap.app_room_lucky_send_gift_link_icon_6,
            R.mipmap.app_room_lucky_send_gift_link_icon_7,
            R.mipmap.app_room_lucky_send_gift_link_icon_8,
            R.mipmap.app_room_lucky_send_gift_link_icon_9,
    };

    public final int[] spareIcons = new int[]{
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
    };

    /**
     * Ten images for the digits 0 to 9 in order; like ledNumIcons it has no accessor, so a direct
     * index outside 0..9 throws ArrayIndexOutOfBoundsException.
     */
    public final int[] guessNumberIcons = new int[]{
            R.mipmap.app_room_game_guess_number0,
            R.mipmap.app_room_game_guess_number1,
            R.mipmap.app_room_game_guess_number2,
            R.mipmap.app_room_game_guess_number3,
            R.mipmap.app_room_game_guess_number4,
            R.mipmap.app_room_game_guess_number5,
            R.mipmap.app_room_game_guess_number6,
            R.mipmap.app_room_game_guess_number7,
            R.mipmap.app_room_game_guess_number8,
            R.mipmap.app_room_game_guess_number9,
    };

    /**
     * 64 family images, with the level1 resource at index 0; familyIcon reads it and returns index
     * 63, the level64 resource, for any level of 64 or more.
     */
    public final int[] familyIcons = new int[]{
            R.mipmap.app_family_level1,
            R.mipmap.app_family_level2,
            R.mipmap.app_family_level3,
            R.mipmap.app_family_level4,
            R.mipmap.app_family_level5,
            R.mipmap.app_family_level6,
            R.mipmap.app_family_level7,
            R.mipmap.app_family_level8,
            R.mipmap.app_family_level9,
            R.mipmap.app_family_level10,
            R.mipmap.app_family_level11,
            R.mipmap.app_family_level12,
            R.mipmap.app_family_level13,
            R.mipmap.app_family_level14,
            R.mipmap.app_family_level15,
            R.mipmap.app_family_level16,
            R.mipmap.app_family_level17,
            R.mipmap.app_family_level18,
            R.mipmap.app_family_level19,
            R.mipmap.app_family_level20,
            R.mipmap.app_family_level21,
            R.mipmap.app_family_level22,
            R.mipmap.app_family_level23,
            R.mipmap.app_family_level24,
            R.mipmap.app_family_level25,
            R.mipmap.app_family_level26,
            R.mipmap.app_family_level27,
            R.mipmap.app_family_level28,
            R.mipmap.app_family_level29,
            R.mipmap.app_family_level30,
            R.mipmap.app_family_level31,
            R.mipmap.app_family_level32,
            R.mipmap.app_family_level33,
            R.mipmap.app_family_level34,
            R.mipmap.app_family_level35,
            R.mipmap.app_family_level36,
            R.mipmap.app_family_level37,
            R.mipmap.app_family_level38,
            R.mipmap.app_family_level39,
            R.mipmap.app_family_level40,
            R.mipmap.app_family_level41,
            R.mipmap.app_family_level42,
            R.mipmap.app_family_level43,
            R.mipmap.app_family_level44,
            R.mipmap.app_family_level45,
            R.mipmap.app_family_level46,
            R.mipmap.app_family_level47,
            R.mipmap.app_family_level48,
            R.mipmap.app_family_level49,
            R.mipmap.app_family_level50,
            R.mipmap.app_family_level51,
            R.mipmap.app_family_level52,
            R.mipmap.app_family_level53,
            R.mipmap.app_family_level54,
            R.mipmap.app_family_level55,
            R.mipmap.app_family_level56,
            R.mipmap.app_family_level57,
            R.mipmap.app_family_level58,
            R.mipmap.app_family_level59,
            R.mipmap.app_family_level60,
            R.mipmap.app_family_level61,
            R.mipmap.app_family_level62,
            R.mipmap.app_family_level63,
            R.mipmap.app_family_level64,
    };

    /**
     * Creates the instance on the first call and returns that same object afterwards; the tables
     * are final and built the same way every time, so any instance yields the same ids.
     */
    public static LevelIcons getInstance() {
        if (instance == null) {
            instance = new LevelIcons();
        }
        return instance;
    }

    /**
     * Maps a charm level to its image. level must be zero or more: a negative value passes the
     * bounds check, and the array access then throws ArrayIndexOutOfBoundsException.
     */
    public int charmIcon(int level) {
        if (level < charmIcons.length) {
            return charmIcons[level];
        } else {
            // Levels past the table reuse the top image: level 60 is not below 55, so
            // charmIcons[54], the level54 resource, is returned.
            return charmIcons[charmIcons.length - 1];
        }
    }

    /**
     * Same clamp as charmIcon, applied to the 64-entry family table; a negative level throws
     * ArrayIndexOutOfBoundsException.
     */
    public int familyIcon(int level) {
        if (level < familyIcons.length) {
            return familyIcons[level];
        } else {
            // Example: level 70 is not below 64, so index 63 is returned.
            return familyIcons[familyIcons.length - 1];
        }
    }

    /**
     * Vip lookup over 49 entries with the same clamp; a negative level throws.
     */
    public int vipIcon(int level) {
        if (level < vipIcons.length) {
            return vipIcons[level];
        } else {
            // Example: level 49 fails 49 < 49, so vipIcons[48] is returned.
            return vipIcons[vipIcons.length - 1];
        }
    }

    /**
     * The wealth level's icon: the wealth levels wear the vip level images.
     */
    public int wealthIcon(int level) {
        // Delegating gives wealth levels vipIcon's range and clamping: wealth level 100 yields the
        // level48 vip image.
        return vipIcon(level);
    }

    /**
     * Looks up a lucky link image by num. Unlike the level methods, an out-of-range num falls back
     * to the first entry, not the last.
     */
    public int luckyLinkIcon(int num) {
        if (num < luckyLinkIcons.length) {
            return luckyLinkIcons[num];
        } else {
            // Example: num 15 returns luckyLinkIcons[0]; a negative num still reaches the array
            // index and throws.
            return luckyLinkIcons[0];
        }
    }
}
