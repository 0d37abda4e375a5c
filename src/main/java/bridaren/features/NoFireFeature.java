/*
 * Declares the NoFire feature with no settings or behaviour of its own.
 */
package bridaren.features;

public class NoFireFeature extends Feature {

    public NoFireFeature() {
        super("NoFire", "Hides the fire overlay");
    }
}
