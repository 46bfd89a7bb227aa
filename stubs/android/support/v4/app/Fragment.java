package android.support.v4.app;

/**
 * Stand-in for the missing support-library Fragment: the framework android.app.Fragment does the
 * lifecycle work (attach, view creation, resume, results, permissions).
 */
public class Fragment extends android.app.Fragment {
}
