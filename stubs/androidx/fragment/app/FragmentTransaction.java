// Stand-in for androidx.fragment.app.FragmentTransaction (androidx.fragment is not served here): a list of fragment
// operations that its FragmentManager runs on the main looper after commit (animations and the back stack are not
// kept).
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private static final int ADD = 1;
    private static final int REPLACE = 2;
    private static final int REMOVE = 3;
    private static final int DETACH = 4;
    private static final int ATTACH = 5;

    private static final class Op {
        final int cmd;
        final int containerId;
        final Fragment fragment;
        final String tag;

        Op(int cmd, int containerId, Fragment fragment, String tag) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.fragment = fragment;
            this.tag = tag;
        }
    }

    private final FragmentManager manager;
    private final ArrayList<Op> ops = new ArrayList<>();
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        ops.add(new Op(ADD, 0, fragment, tag));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(new Op(ADD, containerViewId, fragment, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        ops.add(new Op(REPLACE, containerViewId, fragment, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(REMOVE, 0, fragment, null));
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        ops.add(new Op(DETACH, 0, fragment, null));
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        ops.add(new Op(ATTACH, 0, fragment, null));
        return this;
    }

    /**
     * Both animations are ignored here. The library's transaction stores them for the operations
     * added after this call.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    /**
     * No back stack entry is recorded, so Back does not reverse the transaction as it would in the
     * library.
     */
    public FragmentTransaction addToBackStack(String name) {
        return this;
    }

    public int commit() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(this);
        // This is always -1. The library returns the back stack entry id when addToBackStack was
        // called, and a negative number otherwise.
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    public void commitNowAllowingStateLoss() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        run();
    }

    void run() {
        for (Op op : ops) {
            switch (op.cmd) {
                case ADD:
                    manager.addFragment(op.fragment, op.containerId, op.tag);
                    break;
                case REPLACE:
                    manager.replaceFragments(op.containerId, op.fragment, op.tag);
                    break;
                case REMOVE:
                    manager.removeFragment(op.fragment);
                    break;
                case DETACH:
                    manager.detachFragment(op.fragment);
                    break;
                default:
                    manager.attachFragment(op.fragment);
                    break;
            }
        }
    }
}
