/*
 * Holds a package-private static table of sixteen drawable resource IDs at indices 0 to 15; final
 * fixes only the array reference, so its elements can still be reassigned.
 */
package com.talverel.socionika.data;

import com.talverel.socionika.R;

class DataClass {
    static final int[] TIM_IMAGES = new int[]{R.drawable.don, R.drawable.duma, R.drawable.hugo,
                                              R.drawable.rob, R.drawable.gamlet, R.drawable.max,
                                              R.drawable.juk, R.drawable.esenin, R.drawable.napoleon,
                                              R.drawable.balzak, R.drawable.london2, R.drawable.draiser,
                                              R.drawable.shtir, R.drawable.dost, R.drawable.gek, R.drawable.gab};
}
