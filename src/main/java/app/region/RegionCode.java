/*
 * Minimal code-and-name pair for a region.
 */
package app.region;

public class RegionCode {
    public String code;
    public String name;
}
