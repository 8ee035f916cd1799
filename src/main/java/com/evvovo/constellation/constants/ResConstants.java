/*
 * Maps a sign's index to its string resources, so both arrays must keep the order of the index
 * that LocalSetting stores.
 */
package com.evvovo.constellation.constants;

import com.evvovo.constellation.R;

/**
 * The twelve signs' names and date ranges, read at the same index: 0 (Aries) to 11 (Pisces).
 */
public class ResConstants {
    /**
     * Index 9 is Capricorn and index 10 is Aquarius, which BirthdayActivity's FIRST_DAY table
     * relies on.
     */
    public static final int[] NAME = {R.string.name_aries, R.string.name_taurus,
            R.string.name_gemini, R.string.name_cancer, R.string.name_leo, R.string.name_virgo,
            R.string.name_libra, R.string.name_scorpio, R.string.name_sagittarius,
            R.string.name_capricorn, R.string.name_aquarius, R.string.name_pisces};
    /**
     * Read at the same index as NAME, so reordering one array without the other pairs names with
     * the wrong ranges.
     */
    public static final int[] DATE = {R.string.date_aries, R.string.date_taurus,
            R.string.date_gemini, R.string.date_cancer, R.string.date_leo, R.string.date_virgo,
            R.string.date_libra, R.string.date_scorpio, R.string.date_sagittarius,
            R.string.date_capricorn, R.string.date_aquarius, R.string.date_pisces};
}
