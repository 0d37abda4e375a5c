/*
 * Declares only a name and description and adds no settings of its own.
 */
package bridaren.features;

public class StaticItemsFeature extends Feature {
    public StaticItemsFeature() {
        super("StaticItems", "Removes first-person item sway");
    }
}
