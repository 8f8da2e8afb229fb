/*
 * Describes a device build by release, build id, model and manufacturer, and scores how closely
 * another build matches it.
 */
package unnamed;

public final class BuildFingerprint {
    String release;

    String buildId;

    String model;

    String manufacturer;

    public BuildFingerprint(String release, String buildId, String model, String manufacturer) {
        this.release = release;
        this.buildId = buildId;
        this.model = model;
        this.manufacturer = manufacturer;
    }

    /**
     * Scores 0 to 4 in strict order: manufacturer (ignoring case), then model, build id and
     * release, and each field counts only if every earlier one matched. Example: the same
     * manufacturer and model with another build id gives 2, even when the release is equal.
     */
    public final int matchScore(BuildFingerprint buildfingerprint) {
        int i = 0;
        if (manufacturer.equalsIgnoreCase(buildfingerprint.manufacturer)) {
            i = 1;
        }
        if (i == 1 && model.equals(buildfingerprint.model)) {
            i++;
        }
        if (i == 2 && buildId.equals(buildfingerprint.buildId)) {
            i++;
        }
        if (i == 3 && release.equals(buildfingerprint.release)) {
            i++;
        }
        String.valueOf(i);
        toString();
        buildfingerprint.toString();
        return i;
    }

    @Override
    public final String toString() {
        // Joins the fields with semicolons, manufacturer first.
        return (new StringBuilder()).append(manufacturer).append(";").append(model).append(";").append(buildId).append(";").append(release).toString();
    }
}
