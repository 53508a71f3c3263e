/*
 * Holds one compile-time int constant, which any class that references it copies in when compiled.
 */
package app.resources;

public final class LayoutIds
{
    public static final int layoutId = 0x7f030003;
}
