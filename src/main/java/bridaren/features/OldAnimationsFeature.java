/*
 * Registers a feature that is only a toggle, with no settings or enable hooks of its own.
 */
package bridaren.features;

public class OldAnimationsFeature extends Feature {
    public OldAnimationsFeature() {
        super("OldAnimations", "Mimics old held-item re-equip behavior");
    }
}
