/* Stand-in for the Mi ad mediation SDK's banner loader (see MMAdConfig). */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final String tagId;

    public MMAdBanner(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Makes no ad request, unlike the SDK; the outcome for this tag comes from
     * MMAdConfig.loadError, delivered through MMAdConfig.post.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        MMAdError error = MMAdConfig.loadError(tagId);
        MMAdConfig.post(() -> {
            if (error != null) {
                listener.onBannerAdLoadError(error);
            } else {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.getBannerContainer())));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
