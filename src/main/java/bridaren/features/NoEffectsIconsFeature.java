/*
 * Declares the NoEffectsIcons feature with no settings or behaviour of its own.
 */
package bridaren.features;

public class NoEffectsIconsFeature extends Feature {

    public NoEffectsIconsFeature() {
        super("NoEffectsIcons", "Hides status effect icons");
    }
}
