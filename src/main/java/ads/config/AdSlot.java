/*
 * Immutable holder of an ad unit id and a test slot id; neither value is checked, so null or empty
 * values pass through unchanged.
 */
package ads.config;

public class AdSlot {
    private final String adUnitId;
    private final String testSlotId;

    public AdSlot(String adUnitId, String testSlotId) {
        this.adUnitId = adUnitId;
        this.testSlotId = testSlotId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getTestSlotId() {
        return testSlotId;
    }
}
