package android.support.v7.app;

import android.app.Activity;
import android.widget.Toolbar;

/** Stand-in for the support library's AppCompatActivity: the toolbar becomes the platform's action bar. */
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
