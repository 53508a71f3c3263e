/*
 * Holds two integer constants, set once in a static initializer.
 */
package app.res.drawable;

public final class DrawableResIds
{
    public static final int ICON_ID_PRIMARY;

    public static final int ICON_ID_SECONDARY;

    static {
        ICON_ID_PRIMARY = 2131231112;
        ICON_ID_SECONDARY = 2131231237;
    }
}
