/*
 * Lets the player choose a client-side time of day through a slider from 0 to 1000, which maps to
 * a tick within a 24000-tick day. adjustVisibleTime is static: it looks up this feature through
 * FeatureManager and returns its input unchanged unless the feature is enabled. onEnable queues
 * one application of it to mc.field_1687, skipped when that field is null.
 */
package bridaren.features;

import bridaren.FeatureManager;

import net.minecraft.class_310;

public class TimeChangerFeature extends Feature {
    /** Slider range: 0 = night, 1000 = day. */
    public static final int SLIDER_MAX = 1000;

    private static final String KEY_SLIDER = "timeSlider";

    private static final long TICK_NIGHT = 18000L;
    private static final long TICK_DAY = 6000L;

    public TimeChangerFeature() {
        super("TimeChanger", "Client-only sky time (slider: night to day)");
        setIntSetting(KEY_SLIDER, SLIDER_MAX);
    }

    public int getTimeSlider() {
        // Clamped on read as well as on write, so an out-of-range stored value is still bounded.
        int v = getIntSetting(KEY_SLIDER);
        if (v < 0) {
            return 0;
        }
        if (v > SLIDER_MAX) {
            return SLIDER_MAX;
        }
        return v;
    }

    public void setTimeSlider(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > SLIDER_MAX) {
            value = SLIDER_MAX;
        }
        setIntSetting(KEY_SLIDER, value);
    }

    @Override
    protected void onEnable() {
        class_310 mc = class_310.method_1551();
        mc.execute(() -> {
            if (mc.field_1687 != null) {
                mc.field_1687.method_8435(adjustVisibleTime(mc.field_1687.method_8532()));
            }
        });
    }

    /**
     * Keeps the day number of the given time and replaces the time within the 24000-tick day:
     * slider 0 aligns with night (18000), slider 1000 with day (6000).
     */
    public static long adjustVisibleTime(long realTimeOfDay) {
        Feature raw = FeatureManager.getInstance().getFeature("TimeChanger");
        if (raw instanceof TimeChangerFeature f && f.isEnabled()) {
            // floorMod keeps withinDay non-negative for negative input; for example, -1000 gives
            // withinDay 23000 and base -24000.
            long withinDay = Math.floorMod(realTimeOfDay, 24000L);
            long base = realTimeOfDay - withinDay;
            double t = f.getTimeSlider() / (double) SLIDER_MAX;
            // Linear interpolation from 18000 down to 6000: a slider of 500 gives 18000 -
            // 12000*0.5 = 12000, and a slider of 250 gives 15000.
            long phase = Math.round(TICK_NIGHT + (TICK_DAY - TICK_NIGHT) * t);
            return base + phase;
        }
        return realTimeOfDay;
    }
}
