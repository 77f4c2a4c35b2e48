/*
 * Holds one static final int constant, so compilers inline its uses.
 */
package resources;

public final class AppResources {
    public static final int iconResId = 2131165399;
}
