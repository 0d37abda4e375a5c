/*
 * Declares a feature with no settings; only the inherited enabled flag applies.
 */
package bridaren.features;

public class FullBrightFeature extends Feature {
    public FullBrightFeature() {
        super("FullBright", "Sets brightness to the maximum to see in the dark");
    }
}
