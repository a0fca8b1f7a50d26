/*
 * Stand-in for the support library's AppCompatActivity (not served by any registry here): the
 * served r7 FragmentActivity, with the support action bar calls handed on to the platform's.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns the platform ActionBar, not the library's own type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
