/*
 * Pixel sizes for 1 to 4 dp, each converted once by DeviceUtils.dpToPx when the class initializes
 * and then reused as constants.
 */
package com.bellatia.calc.interest.utils;

import com.bellatia.libjee.utils.BaseConstants;
import com.bellatia.libjee.utils.DeviceUtils;

public final class DpSizes extends BaseConstants {

    public static final float ONE_DP = DeviceUtils.dpToPx(1.0F);
    public static final float TWO_DP = DeviceUtils.dpToPx(2.0F);
    public static final float THREE_DP = DeviceUtils.dpToPx(3.0F);
    public static final float FOUR_DP = DeviceUtils.dpToPx(4.0F);

}
