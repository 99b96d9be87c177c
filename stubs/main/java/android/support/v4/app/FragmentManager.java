package android.support.v4.app;

/**
 * Stand-in: empty, only so that Glide 3's classes that name the old support library load.
 */
public class FragmentManager {
}
