/*
 * Plain stand-in for the maker's interstitial ad (an ad service, not rebuilt here): it loads and
 * shows nothing.
 */
package valdano.com.modulegoogle.PLAdds;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PLAdInterstitial {

    private final String ad_unit_id;

    public PLAdInterstitial(Context context, String ad_unit_id, Activity activity) {
        this.ad_unit_id = ad_unit_id;
    }

    public void displayInterstitial() {
        Log.d("PLAdInterstitial", "no ad service here: nothing shown for " + ad_unit_id);
    }
}
