/*
 * Carries the chosen source name, ad type and page from AdSourceManager to the AdInstance that
 * loads them.
 */
package ads.interstitial;

import com.belretor.qxad.model.AdBase;

/**
 * The ad picked for a page: its type, the name of its source and the page.
 */
class AdData extends AdBase {
    String type;
    String name;
    String page;
}
