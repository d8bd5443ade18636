package com.pririzo.baseservice;

/**
 * The game's listener of ad events; event is the name of the YHBaseAdService method that
 * reported it, such as "onRewardedVideoWasCompleted".
 */
public interface YHAdListener {
    void onAdEvent(String event);
}
