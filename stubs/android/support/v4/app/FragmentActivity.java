package android.support.v4.app;

/** Stand-in for the support library's FragmentActivity, named in Glide's API. */
public class FragmentActivity extends android.app.Activity {
}
