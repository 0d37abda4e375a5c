/*
 * Declares the NameOptimizer feature with no settings or behaviour of its own.
 */
package bridaren.features;

public class NameOptimizerFeature extends Feature {

    public NameOptimizerFeature() {
        super("NameOptimizer", "Removes the nametag background for player names");
    }
}
