package areas;

/**
 * A city of a region.
 */
public class AreaItem {
    public String id;
    public String name;
}
