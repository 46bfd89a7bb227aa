package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the missing support-library FragmentActivity: an Activity whose fragments are the
 * framework ones, reached through getSupportFragmentManager().
 */
public class FragmentActivity extends Activity {

    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }

    /**
     * Called once the activity and its fragments are resumed. The framework has already resumed
     * the fragments before onPostResume, so there is nothing more to do here.
     */
    protected void onResumeFragments() {
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        onResumeFragments();
    }
}
