package areas;

/**
 * A district of a city.
 */
public class District {
    public String id;
    public String name;
}
