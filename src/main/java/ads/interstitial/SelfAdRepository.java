/*
 * Reads the whole self-ad file again on every lookup, parses it as a JSON array and returns the
 * first entry whose page matches, with the image resolved against the file's own folder.
 */
package ads.interstitial;

import com.belretor.qxad.model.SelfAdData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * The self ads, read from the file that AdType.SELF_AD_PATH names: a JSON array with one object
 * an ad, giving the page it shows on, its image file (in the same folder) and the link a click
 * opens, such as [{"page": "pause", "image": "pause.png", "link": "https://example.com/"}].
 */
class SelfAdRepository {
    private static final SelfAdRepository instance = new SelfAdRepository();

    static SelfAdRepository getInstance() {
        return instance;
    }

    /**
     * The page's self ad of this type (the file holds interstitials), read anew each call; null
     * when the file or the page's ad is missing or the file can't be read.
     */
    SelfAdData getData(String type, String page) {
        File file = new File(AdType.SELF_AD_PATH);
        // A missing file gives an empty result, not an error.
        if (!file.exists()) {
            return null;
        }
        try {
            // The whole file is read into a buffer of its length; readFully throws if fewer bytes
            // arrive.
            byte[] bytes = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
            JSONArray ads = new JSONArray(new String(bytes, "UTF-8"));
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                // Only the first match counts, so a later duplicate for the same page is never
                // reached. An entry that lacks a page, or a match that lacks an image or link,
                // throws a JSONException, and the catch turns that into null.
                if (ad.getString("page").equals(page)) {
                    SelfAdData data = new SelfAdData();
                    data.page = page;
                    data.res = new File(file.getParentFile(), ad.getString("image")).getPath();
                    data.link = ad.getString("link");
                    return data;
                }
            }
        } catch (Exception e) {
            Logger.log("self ads can't be read", e);
        }
        return null;
    }
}
