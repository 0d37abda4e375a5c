/*
 * Declares a feature with no settings of its own beyond the inherited enabled flag.
 */
package bridaren.features;

public class HiddenElytraFeature extends Feature {
    public HiddenElytraFeature() {
        super("HiddenElytra", "Hides Elytra rendering");
    }
}
