package android.support.v4.app;

/** Stand-in for the support library's Fragment, named in Glide's API. */
public class Fragment {
}
