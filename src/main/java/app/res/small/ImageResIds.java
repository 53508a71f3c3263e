/*
 * Holds one integer constant, set in a static initializer.
 */
package app.res.small;

public final class ImageResIds
{
    public static final int resId;

    static {
        resId = 2131165307;
    }
}
