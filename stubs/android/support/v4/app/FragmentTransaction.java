package android.support.v4.app;

/**
 * Stand-in for the missing support-library FragmentTransaction: replace and commit on a framework
 * transaction.
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces whatever fragment the container holds with the given one. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** Commits; the change runs on the main thread's next pass. */
    public int commit() {
        return transaction.commit();
    }
}
