package android.support.v4.app;

/** Stand-in for the support library's FragmentActivity, which the image loader's API names. */
public class FragmentActivity extends android.app.Activity {
}
