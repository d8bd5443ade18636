/* Stand-in for the Mi ad mediation SDK's banner: a plain view in the banner container (see MMAdConfig). */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final ViewGroup container;
    private View view;
    private boolean destroyed;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    /**
     * Adds a plain yellow view, 90 pixels high, to the container and ignores no clicks, unlike the
     * SDK, which renders a real ad creative.
     */
    public void show(AdBannerActionListener listener) {
        MMAdConfig.post(() -> {
            if (destroyed) {
                listener.onAdRenderFail(-1, "destroyed");
                return;
            }
            view = new View(container.getContext());
            view.setBackgroundColor(Color.YELLOW);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 90);
            listener.onAdShow();
        });
    }

    public void destroy() {
        container.removeView(view);
        destroyed = true;
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
