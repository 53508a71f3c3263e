package areas;

/**
 * A region (province, municipality, special administrative region...).
 */
public class CategoryItem {
    public String id;
    public String name;
}
