package android.support.v4.app;

/**
 * Stand-in: empty, only so that Glide 3's overloads that name the old support library compile.
 */
public class FragmentActivity extends android.app.Activity {
}
