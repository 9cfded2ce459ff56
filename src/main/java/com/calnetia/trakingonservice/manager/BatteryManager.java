package com.calnetia.trakingonservice.manager;

import com.calnetia.trakingonservice.util.ExtensionKt;

/**
 * Low-battery check against the limit from the server's config.
 */
public class BatteryManager {

    private int batteryLimit = 30;

    public void setBatteryLimit(int batteryLimit) {
        this.batteryLimit = batteryLimit;
    }

    /**
     * True when the level is known and at or under the limit. getBatteryPct is negative while
     * charging and -1 when unknown, so neither counts as low.
     */
    public boolean isBatteryLow() {
        float pct = ExtensionKt.getBatteryPct(Contextor.getInstance().getContext());
        return pct >= 0 && pct <= batteryLimit;
    }
}
