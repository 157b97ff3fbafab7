package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

/**
 * Stand-in for the Facebook Audience Network SDK (not served): native ad callbacks under the
 * names the app uses; a(Ad) is "loaded".
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);
}
