/*
 * Edits a first and last name in a dialog fragment, seeded from a caller-supplied user properties
 * map or from a profile list serialized to private app storage. onCreate loads that list, and
 * onCreateView fills the two inputs from it or from the map. Saving trims the inputs, writes them
 * into the shared map and hands the map to the attached activity, which must implement
 * ProfileEditListener. The inputs then stay locked until showSavedSnackbar re-enables them. The
 * stored list keeps the newest profile at index 0: a permanent store replaces every entry, while a
 * temporary one replaces only earlier temporary entries.
 */
package com.privanix.internal;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.drabevan.reactor.appuilib.utilities.Themeable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Themeable so refreshTheme can recolor the toolbar, save item and input outlines
 * whenever the theme changes.
 */
public class ProfileEditFragment extends androidx.fragment.app.DialogFragment implements Themeable {
    /**
     * Names the dialog started with, read from userProperties; saveProfile compares the trimmed
     * input against them to detect an unchanged save. Either may be null.
     */
    private String savedFirstName;
    private String savedLastName;
    private ProfileEditListener listener;
    /**
     * Loaded in onCreate, so storeProfile and getCurrentProfile rely on onCreate having run; index
     * 0 is the current profile.
     */
    private List<StoredProfile> profileList;
    /**
     * Set by saveAndDismiss's delayed task; onStart dismisses the dialog when it is true, so a
     * dialog restarted after that request still closes.
     */
    protected boolean closeRequested = false;
    /**
     * Chooses the navigation icon and title, and whether back navigation calls the listener
     * instead of dismissing; kept across recreation through the saved state.
     */
    protected boolean leaveMeetingOnExit = false;
    protected TextInputEditText firstNameInput, lastNameInput;
    protected TextInputLayout firstNameLayout, lastNameLayout;
    protected MenuItem saveMenuItem;
    protected View saveMenuItemView;
    /**
     * The caller's map is held by reference, so put() calls here write into it. It must be set
     * before the first onCreateView, and onSaveInstanceState casts it to HashMap, so it must be a
     * HashMap instance.
     */
    private Map<String, String> userProperties;

    /**
     * Forwards each completed edit to onProfileChanged; the other two callbacks do nothing.
     */
    private class ProfileTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onProfileChanged();
        }

    }

    /**
     * Stores the names exactly as given, without trimming, and clears every earlier entry.
     */
    public void storePermanentProfile(String firstName, String lastName) {
        storeProfile(firstName, lastName, false);
    }

    /**
     * Snapshots the current trimmed input as a temporary entry; it reads the input fields, so the
     * view must already exist.
     */
    public void storeTemporaryProfile() {
        String firstName, lastName;
        firstName = firstNameInput.getText().toString().trim();
        lastName = lastNameInput.getText().toString().trim();
        storeProfile(firstName, lastName, true);
    }

    /**
     * Reads the list written by storeProfileList. When reading fails, the empty list created first
     * is returned, so callers get a list even on a first run.
     */
    private List<StoredProfile> loadProfileList() {
        // init. empty profile list
        List<StoredProfile> profileList = new ArrayList<StoredProfile>();

        // try to load stored profile entries
        ObjectInputStream objectInputStream;
        try {
            FileInputStream fis = getActivity().openFileInput("profile_list");
            objectInputStream = new ObjectInputStream(fis);
            // The cast is unchecked, so element types are not verified here; a wrongly typed
            // element would only fail later, when it is used.
            profileList = (List<StoredProfile>) objectInputStream.readObject();
            objectInputStream.close();
        } catch (FileNotFoundException e) {
            // no profile list has been stored yet
        } catch (InvalidClassException e) {
            e.printStackTrace();
            Log.d("Fragment: Edit Profile", "clearing incompatible profile list...");
            // Overwrites the file with the empty list so the incompatible data is not read again
            // on the next load.
            storeProfileList(profileList);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return profileList;
    }

    private void storeProfileList(List<StoredProfile> profileList) {
        try {
            // MODE_PRIVATE replaces the file's contents, so the whole list is rewritten on every
            // store.
            FileOutputStream fos = getActivity().openFileOutput("profile_list", Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fos);
            objectOutputStream.writeObject(profileList);
            objectOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors the whole title with the primary color through a span, then enables the item; it
     * needs saveMenuItem from onCreateView.
     */
    protected void applyEnabledMenuColor() {
        SpannableString string = null;
        string = new SpannableString(saveMenuItem.getTitle());
        string.setSpan(new ForegroundColorSpan(ThemeColors.getPrimaryColor(getContext())), 0, string.length(),
                0);
        saveMenuItem.setTitle(string);
        saveMenuItem.setEnabled(true);
    }

    /**
     * The same as the enabled variant, but it uses the surface color and disables the item.
     */
    protected void applyDisabledMenuColor() {
        SpannableString string = null;
        string = new SpannableString(saveMenuItem.getTitle());
        string.setSpan(new ForegroundColorSpan(ThemeColors.getSurfaceColor(getContext())), 0, string.length(),
                0);
        saveMenuItem.setTitle(string);
        saveMenuItem.setEnabled(false);
    }

    /**
     * Returns the entry at index 0. A temporary entry is consumed: it is removed and the file is
     * rewritten. For example, with [temp "A B", perm "C D"], the first call returns "A B" and the
     * file then holds only "C D", which the next call returns.
     */
    public StoredProfile getCurrentProfile() {
        StoredProfile storedProfile;

        if (profileList == null || profileList.isEmpty()) {
            Log.d("Fragment: Edit Profile", "stored profile list is empty or not initialized, cannot get profile");
            return null;
        }

        storedProfile = profileList.get(0);

        // if temp profile name retrieved, delete temporary profile data too.
        if (storedProfile.isTemporary()) {
            Log.d("Fragment: Edit Profile", "temp profile name retrieved, deleting temp profile data");
            profileList.remove(storedProfile);
            storeProfileList(profileList);
        }

        return storedProfile;
    }

    protected Map<String, String> getUserProperties() {
        return userProperties;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("leave_meeting_on_exit", leaveMeetingOnExit);
        outState.putSerializable("user_properties", (HashMap<String, String>) userProperties);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (closeRequested) {
            dismiss();
        }
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so
        // there is no window to animate.
        if (getDialog()==null) return;
        getDialog().getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshTheme();
    }

    @Override
    public void refreshTheme() {
        View rootView = getView();
        // This guard lets refreshTheme be called before the view exists or after it has been
        // destroyed.
        if (rootView == null) return;
        ThemeColors.styleToolbar((Toolbar) rootView.findViewById(ViewIds.toolbar), getContext());

        if (saveMenuItemView instanceof TextView) {
            ((TextView) saveMenuItemView).setTextColor(ThemeColors.getPrimaryColor(getContext()));
        }

        if (firstNameLayout != null) {
            // Both the outline and the hint use theme color index 4, so the two layouts always
            // match.
            firstNameLayout.setBoxStrokeColor(ThemeColors.getThemeColor(getContext(), 4));
            firstNameLayout.setHintTextColor(ColorStateList.valueOf(ThemeColors.getThemeColor(getContext(), 4)));
        }
        if (lastNameLayout != null) {
            lastNameLayout.setBoxStrokeColor(ThemeColors.getThemeColor(getContext(), 4));
            lastNameLayout.setHintTextColor(ColorStateList.valueOf(ThemeColors.getThemeColor(getContext(), 4)));
        }
    }

    /**
     * Writes empty strings instead of removing the keys, so the listener still receives both
     * names, then submits and locks the inputs.
     */
    protected void clearNameFields() {
        userProperties.put("first_name", "");
        userProperties.put("last_name", "");
        saveAndLockInputs();
    }

    /**
     * Needs a non-null view to anchor the snackbar. Retry calls saveProfile, which re-reads the
     * current input.
     */
    public void showSavedSnackbar() {

        String message = getResources().getString(StringRes.saveFailedMessage);
        // Snackbar
        Snackbar snackbar = Snackbar
                .make(getView(), message, Snackbar.LENGTH_LONG)
                .setAction(StringRes.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveProfile();
                    }
                });

        // Changing color of the action button
        snackbar.setActionTextColor(getResources().getColor(ColorRes.snackbarAction));

        // Showing our snackbar
        snackbar.show();

        // Undoes the lock applied by saveAndLockInputs so the user can edit and save again.
        saveMenuItem.setEnabled(true);
        firstNameInput.setEnabled(true);
        lastNameInput.setEnabled(true);
    }

    /**
     * Stores the raw, untrimmed text as the permanent profile, then dismisses 750 ms later.
     */
    public void saveAndDismiss() {
        String firstName, lastName;
        firstName = firstNameInput.getText().toString();
        lastName = lastNameInput.getText().toString();

        storePermanentProfile(firstName, lastName);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is set before dismiss, so even when dismiss throws and the exception is
                    // caught, the next onStart finishes the close.
                    closeRequested = true;
                    dismiss();
                } catch (Exception e) {
                    Log.d("EditProfileDialog", "The dialog is already closed");
                }
            }
        }, 750);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ProfileEditListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * An empty hook for subclasses. The watchers call it on every edit, and onCreateView calls it
     * once more after the first fill.
     */
    protected void onProfileChanged() {

    }

    /**
     * Rebuilds the start names from the restored map, so saveProfile's unchanged check still works
     * after recreation.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            leaveMeetingOnExit = savedInstanceState.getBoolean("leave_meeting_on_exit");
            userProperties = (Map<String, String>) savedInstanceState.getSerializable("user_properties");
            savedFirstName = userProperties.get("first_name");
            savedLastName = userProperties.get("last_name");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load the stored profiles
        profileList = loadProfileList();

    }

    public void setLeaveMeetingOnExit(boolean leaveMeetingOnExit) {
        this.leaveMeetingOnExit = leaveMeetingOnExit;
    }

    public void setUserProperties(Map<String, String> properties) {
        this.userProperties = properties;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.editProfile, container, false);
        // FirstName/LastName
        firstNameInput = (TextInputEditText) rootView.findViewById(ViewIds.firstNameInput);
        firstNameInput.getBackground().setColorFilter(getResources().getColor(ColorRes.inputTint), PorterDuff.Mode.SRC_ATOP);
        lastNameInput = (TextInputEditText) rootView.findViewById(ViewIds.lastNameInput);
        lastNameInput.getBackground().setColorFilter(getResources().getColor(ColorRes.inputTint), PorterDuff.Mode.SRC_ATOP);

        firstNameLayout = rootView.findViewById(ViewIds.firstNameLayout);
        lastNameLayout = rootView.findViewById(ViewIds.lastNameLayout);

        // Toolbar for dialog like settings
        final Toolbar toolbar = (Toolbar) rootView.findViewById(ViewIds.toolbar);
        toolbar.inflateMenu(MenuResources.editProfile);
        saveMenuItem = toolbar.getMenu().findItem(ViewIds.saveItem);
        // The toolbar's view for the save item; when it is a TextView it is colored directly,
        // alongside the span set on the menu title.
        saveMenuItemView = toolbar.findViewById(ViewIds.saveItem);
        if (saveMenuItemView instanceof TextView) {
            ((TextView) saveMenuItemView).setTextColor(ThemeColors.getPrimaryColor(getContext()));
        }

        saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            // menu item clicked save
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                saveProfile();
                return true;
            }

        });

        // initialise input field watcher, which records profile changes
        firstNameInput.addTextChangedListener(new ProfileTextWatcher());
        // The watchers are attached before the fields are filled, so each setText below also
        // triggers onProfileChanged.
        lastNameInput.addTextChangedListener(new ProfileTextWatcher());

        // restore from saved state
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        // first creation
        else {
            // On first creation userProperties must already be set, because it is read here
            // without a null check.
            savedFirstName = userProperties.get("first_name");
            savedLastName = userProperties.get("last_name");
            StoredProfile storedProfile = getCurrentProfile();
            // without a temporary profile, the given names take precedence
            if (storedProfile == null || !storedProfile.isTemporary()) {
                if (savedFirstName != null || savedLastName != null) {
                    firstNameInput.setText(savedFirstName != null ? savedFirstName : "");
                    lastNameInput.setText(savedLastName != null ? savedLastName : "");
                    // else use stored ones
                } else if (storedProfile != null) {
                    firstNameInput.setText(storedProfile.getFirstName());
                    lastNameInput.setText(storedProfile.getLastName());
                }
            }
            // load temporary profile
            else {
                firstNameInput.setText(storedProfile.getFirstName());
                lastNameInput.setText(storedProfile.getLastName());
            }
            // check profile states
            onProfileChanged();
        }

        if (leaveMeetingOnExit) {
            toolbar.setNavigationIcon(DrawableRes.leaveMeetingIcon);
            TextView toolbarTitle = rootView.findViewById(ViewIds.toolbarTitle);
            toolbarTitle.setText(getString(StringRes.leaveMeetingTitle));
        } else {
            // upper left arrow
            toolbar.setNavigationIcon(DrawableRes.backArrow);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view2 = getView().findFocus();

                // The keyboard is hidden only when some view has focus, using the window token of
                // the clicked view.
                if (view2 != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.
                            HIDE_NOT_ALWAYS);
                }

                Handler handler = new Handler();
                // Runs 250 ms after the hide request. In leave mode the dialog is not dismissed
                // here; the listener handles leaving.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (leaveMeetingOnExit) {
                            if (listener != null) {
                                listener.onLeaveMeeting(leaveMeetingOnExit);
                            }
                        } else {
                            dismiss();
                        }
                    }
                }, 250);
            }
        });
        toolbar.setNavigationContentDescription(StringRes.navigationDescription);

        return rootView;
    }

    /**
     * A save only counts as unchanged when both trimmed names equal the start names. For example,
     * start "Ann"/null with input "Ann"/"" fails that check, since "".equals(null) is false, so
     * "Ann" and "" are written and submitted.
     */
    private void saveProfile() {
        String firstName;
        String lastName;
        firstName = firstNameInput.getText().toString().trim();
        lastName = lastNameInput.getText().toString().trim();

        if (savedFirstName != null || savedLastName != null) {
            // Names did not change, just close
            if (firstName.equals(savedFirstName) && lastName.equals(savedLastName)) {
                // Closes without submitting anything, because nothing changed.
                dismissDelayed();
                return;
            }
            // If both are cleared
            else if ("".equals(firstName) && "".equals(lastName)) {
                clearNameFields();
                return;
            }
        }
        userProperties.put("first_name", firstName);
        userProperties.put("last_name", lastName);
        saveAndLockInputs();
    }

    /**
     * Passes the shared map to the listener, skipped when detached, then locks the inputs until
     * showSavedSnackbar unlocks them.
     */
    private void saveAndLockInputs() {
        if (listener != null) {
            listener.onUserPropertiesSubmitted(userProperties);
        }
        saveMenuItem.setEnabled(false); // disable save button, until profile changes
        firstNameInput.setEnabled(false);
        lastNameInput.setEnabled(false);
    }

    /**
     * Posts the dismiss 750 ms later on the handler of the calling thread's looper.
     */
    private void dismissDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 750);
    }

    /**
     * The new entry always goes to index 0. For example, [temp T1, perm P] plus temp T2 gives [T2,
     * P]; a permanent Q then gives [Q]. The list is rewritten to storage each time.
     */
    public void storeProfile(String firstName, String lastName, boolean isTempProfile) {
        StoredProfile newStoredProfile = new StoredProfile(firstName, lastName, isTempProfile);

        // remove old temp. profile name in any case
        if (isTempProfile) {
            // Iterates over a copy so that removing entries does not disturb the loop over
            // profileList.
            for (StoredProfile profile : new ArrayList<StoredProfile>(profileList)) {
                if (profile.isTemporary()) {
                    profileList.remove(profile);
                }
            }
        }
        // if not a temp. profile, delete all old profile names
        else {
            profileList.clear();
        }
        profileList.add(0, newStoredProfile);

        if (isTempProfile) {
            Log.d("Fragment: Edit Profile", "storing temporary profile...");
        } else {
            Log.d("Fragment: Edit Profile", "storing profile...");
        }

        storeProfileList(profileList);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes the delayed callbacks and saveAndLockInputs skip it after
        // detach, through their null checks.
        listener = null;
    }
}
