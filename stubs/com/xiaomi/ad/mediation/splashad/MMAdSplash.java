/*
 * Stand-in for the Mi ad mediation SDK's splash ad: a plain view in the splash container, shown,
 * then after SHOW_MILLIS dismissed, or skipped when a test's own call asked for it (see MMAdConfig).
 */
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    public static final long SHOW_MILLIS = 3000;
    private static boolean skipNext;
    private final String tagId;

    public MMAdSplash(Context context, String tagId) {
        this.tagId = tagId;
    }

    /** For tests: the next splash ad is skipped instead of dismissed. */
    public static void setSkipNext(boolean skip) {
        skipNext = skip;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        MMAdError error = MMAdConfig.loadError(tagId);
        boolean skip = skipNext;
        skipNext = false;
        if (error != null) {
            MMAdConfig.post(() -> listener.onError(error));
            return;
        }
        MMAdConfig.post(() -> {
            View view = new View(config.getSplashContainer().getContext());
            view.setBackgroundColor(Color.BLUE);
            config.getSplashContainer().addView(view);
            listener.onAdShow();
        });
        MMAdConfig.post(skip ? listener::onAdSkip : listener::onAdDismissed, SHOW_MILLIS);
    }

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
