/* Stand-in for the Mi ad mediation SDK's reward (see MMAdConfig). */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
