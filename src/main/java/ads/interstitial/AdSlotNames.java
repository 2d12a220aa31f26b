/*
 * Static helpers that return slot-name strings. Some are fixed, some carry a random numeric
 * suffix, and some are chosen by the layoutVariant field of the AdConfigManager singleton. Each
 * random pick builds a new Random and uses nextInt(n) + 1, so the suffix runs from 1 to n
 * inclusive.
 */
package ads.interstitial;

import java.util.Random;

public class AdSlotNames {
    public static String getTriangleSlot() {
        // nextInt(3) yields 0..2, so the suffix is 1, 2 or 3; for example, a draw of 2 gives
        // "..._triangle_3".
        int index = new Random().nextInt(3) + 1;
        return "belretor_triangle_" + index;
    }

    public static String getCloseButtonSlot() {
        int index = new Random().nextInt(3) + 1;
        return "belretor_button_close_" + index;
    }

    public static String getNativeSlot() {
        return "belretor_native_2";
    }

    public static String getPortraitSlotTwoVariants() {
        // Only two variants here: nextInt(2) + 1 gives suffix 1 or 2, never 3.
        int index = new Random().nextInt(2) + 1;
        return "belretor_interstitial_p_i_" + index;
    }

    public static String getPortraitSlotFixed3() {
        return "belretor_interstitial_p_i_3";
    }

    public static String getPortraitSlotThreeVariants() {
        int index = new Random().nextInt(3) + 1;
        return "belretor_interstitial_p_i_" + index;
    }

    public static String getPortraitSlot4() {
        return "belretor_interstitial_p_i_4";
    }

    /**
     * Returns exactly the same string as getPortraitSlot4.
     */
    public static String getPortraitSlot4Alt() {
        return "belretor_interstitial_p_i_4";
    }

    public static String getLandscapeSlotTwoVariants() {
        int index = new Random().nextInt(2) + 1;
        return "belretor_interstitial_l_i_" + index;
    }

    public static String getLandscapeSlotFixed3() {
        return "belretor_interstitial_l_i_3";
    }

    public static String getLandscapeSlot4() {
        return "belretor_interstitial_l_i_4";
    }

    public static String getLandscapeSlotThreeVariants() {
        int index = new Random().nextInt(3) + 1;
        return "belretor_interstitial_l_i_" + index;
    }

    /**
     * Returns exactly the same string as getLandscapeSlot4.
     */
    public static String getLandscapeSlot4Alt() {
        return "belretor_interstitial_l_i_4";
    }

    /**
     * Variants 0 and 1 both draw suffix 1..3, variant 2 fixes suffix 3, and variant 3 draws 1..2.
     * Any other layoutVariant returns null, so callers must handle null. Example: variant 3 with a
     * draw of 1 gives "..._p_i_2".
     */
    public static String getPortraitSlotByConfig() {
        String slot;
        switch (AdConfigManager.getInstance().layoutVariant) {
            case 0:
                int index = new Random().nextInt(3) + 1;
                slot = "belretor_interstitial_p_i_" + index;
                break;
            case 1:
                int index2 = new Random().nextInt(3) + 1;
                slot = "belretor_interstitial_p_i_" + index2;
                break;
            case 2:
                slot = "belretor_interstitial_p_i_3";
                break;
            case 3:
                int index3 = new Random().nextInt(2) + 1;
                slot = "belretor_interstitial_p_i_" + index3;
                break;
            default:
                slot = null;
                break;
        }
        return slot;
    }

    /**
     * Only variant 0 has a fallback slot, the suffix-4 portrait name. Variants 1 to 3 and any
     * unknown value all return null.
     */
    public static String getPortraitSlotConfigFallback() {
        String slot;
        switch (AdConfigManager.getInstance().layoutVariant) {
            case 0:
                slot = "belretor_interstitial_p_i_4";
                break;
            case 1:
                slot = null;
                break;
            case 2:
                slot = null;
                break;
            case 3:
                slot = null;
                break;
            default:
                slot = null;
                break;
        }
        return slot;
    }

    /**
     * Same variant-to-suffix mapping as getPortraitSlotByConfig, with the landscape prefix;
     * unknown variants also yield null.
     */
    public static String getLandscapeSlotByConfig() {
        String slot;
        switch (AdConfigManager.getInstance().layoutVariant) {
            case 0:
                int index = new Random().nextInt(3) + 1;
                slot = "belretor_interstitial_l_i_" + index;
                break;
            case 1:
                int index2 = new Random().nextInt(3) + 1;
                slot = "belretor_interstitial_l_i_" + index2;
                break;
            case 2:
                slot = "belretor_interstitial_l_i_3";
                break;
            case 3:
                int index3 = new Random().nextInt(2) + 1;
                slot = "belretor_interstitial_l_i_" + index3;
                break;
            default:
                slot = null;
                break;
        }
        return slot;
    }

    /**
     * Only variant 0 maps to the suffix-4 landscape slot; every other variant returns null.
     */
    public static String getLandscapeSlotConfigFallback() {
        String slot;
        switch (AdConfigManager.getInstance().layoutVariant) {
            case 0:
                slot = "belretor_interstitial_l_i_4";
                break;
            case 1:
                slot = null;
                break;
            case 2:
                slot = null;
                break;
            case 3:
                slot = null;
                break;
            default:
                slot = null;
                break;
        }
        return slot;
    }

    public static String getBannerSlot() {
        return "belretor_banner_1";
    }

    public static String getNativeSlotAlt() {
        return "belretor_native_1";
    }

    public static String getNoImageSlot() {
        return "belretor_interstitial_no_image";
    }

    public static String getPortraitFacebookSlot() {
        return "belretor_interstitial_p_fb_2";
    }

    public static String getLandscapeFacebookSlot() {
        return "belretor_interstitial_l_fb";
    }

    public static String getBannerFacebookSlot() {
        return "belretor_banner_fb";
    }

    public static String getExitNoAdSlot() {
        return "belretor_exit_noad_1";
    }

    public static String getExitSlot() {
        return "belretor_exit_1";
    }
}
