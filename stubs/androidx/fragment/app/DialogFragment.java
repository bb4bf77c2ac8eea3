// Stand-in for androidx.fragment.app.DialogFragment (androidx.fragment is not served here): a fragment that, when
// added without a container, shows a platform Dialog holding its view while started, and is removed when the dialog
// is dismissed.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    private int mStyle = STYLE_NORMAL;
    private int mTheme = 0;
    private boolean mCancelable = true;
    private boolean mShowsDialog = true;
    private Dialog mDialog;
    private boolean mViewDestroyed;
    private boolean mDismissed = true;

    public void setStyle(int style, int theme) {
        mStyle = style;
        if (mStyle == STYLE_NO_FRAME || mStyle == STYLE_NO_INPUT) {
            mTheme = android.R.style.Theme_Panel;
        }
        if (theme != 0) {
            mTheme = theme;
        }
    }

    public int getTheme() {
        return mTheme;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    /**
     * Unlike the library's dismiss(), which commits the removal with commit() and so throws
     * IllegalStateException once state has been saved, this one always commits allowing state
     * loss; the library keeps that behaviour for dismissAllowingStateLoss(), which this stub
     * lacks.
     */
    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        mViewDestroyed = true;
        if (mFragmentManager != null) {
            mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mViewDestroyed) {
            dismiss();
        }
    }

    @Override
    void performCreate() {
        mDismissed = false;
        mShowsDialog = mContainerId == 0;
        Bundle saved = mSavedFragmentState;
        if (saved != null) {
            mStyle = saved.getInt("android:style", STYLE_NORMAL);
            mTheme = saved.getInt("android:theme", 0);
            mCancelable = saved.getBoolean("android:cancelable", true);
            mShowsDialog = saved.getBoolean("android:showsDialog", mShowsDialog);
        }
        super.performCreate();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        if (!mShowsDialog) {
            return inflater;
        }
        mViewDestroyed = false;
        mDialog = onCreateDialog(savedInstanceState);
        switch (mStyle) {
            case STYLE_NO_INPUT:
                mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // fall through
            case STYLE_NO_FRAME:
            case STYLE_NO_TITLE:
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                break;
            default:
                break;
        }
        return inflater.cloneInContext(mDialog.getContext());
    }

    @Override
    void performActivityCreated() {
        Bundle saved = mSavedFragmentState;
        if (mShowsDialog && mDialog != null) {
            View view = getView();
            if (view != null) {
                if (view.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                mDialog.setContentView(view);
            }
            mDialog.setOwnerActivity(getActivity());
            mDialog.setCancelable(mCancelable);
            mDialog.setOnCancelListener(this);
            mDialog.setOnDismissListener(this);
            if (saved != null && saved.getBundle("android:savedDialogState") != null) {
                mDialog.onRestoreInstanceState(saved.getBundle("android:savedDialogState"));
            }
        }
        super.performActivityCreated();
    }

    @Override
    void performStart() {
        super.performStart();
        if (mDialog != null) {
            mViewDestroyed = false;
            mDialog.show();
        }
    }

    @Override
    void performStop() {
        super.performStop();
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (mDialog != null) {
            mViewDestroyed = true;
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            if (!mDismissed) {
                onDismiss(mDialog);
            }
            mDialog = null;
        }
    }

    @Override
    Bundle performSaveInstanceState() {
        Bundle out = super.performSaveInstanceState();
        if (mDialog != null) {
            out.putBundle("android:savedDialogState", mDialog.onSaveInstanceState());
        }
        out.putInt("android:style", mStyle);
        out.putInt("android:theme", mTheme);
        out.putBoolean("android:cancelable", mCancelable);
        out.putBoolean("android:showsDialog", mShowsDialog);
        return out;
    }
}
