package android.support.v4.app;

/** Stand-in for the support library's Fragment, which the image loader's API names. */
public class Fragment {
}
