/*
 * Shows a full-screen dialog form that collects either only an email address or a full set of
 * contact details, then passes the values to the host activity through MarketingFormListener.
 * onCreateView looks up every field, hides the parts that email-only mode does not use, wires the
 * toolbar's close and submit actions and, in full mode, starts loading the country list;
 * onViewCreated then colours the toolbar. The country list result sets countryLoadFailed, which
 * tells submitForm whether to read the autocomplete or the free-text country field. submitForm
 * marks every invalid required field before returning, and ErrorClearingWatcher removes a field's
 * error as soon as its text changes.
 */
package com.privanix.internal;

import android.app.Activity;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.drabevan.reactor.appuilib.utilities.DisplayUtils;
import com.drabevan.reactor.appuilib.utilities.ThemeColors;
import com.drabevan.reactor.appuilib.utilities.Themeable;
import com.teltevex.meetoo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketingFormFragment extends DialogFragment implements Themeable {
    private EditText emailField;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText phoneField;
    private EditText countryField;
    private EditText companyField;
    private EditText messageField;
    private TextInputLayout emailLayout;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private AutoCompleteTextView questionsInput;
    private AutoCompleteTextView sectorInput;
    private TextInputLayout questionsMenuLayout;
    private AutoCompleteTextView countryAutoComplete;
    private TextInputLayout countryLayout;
    private TextInputLayout countryAutoLayout;
    /**
     * Stays null until a country list response arrives, so the autocomplete dismiss check leaves
     * any text in place before that.
     */
    private List<String> countries;
    private ArrayAdapter<String> countryAdapter;
    private LinearLayout emailOnlyInfo;
    /**
     * When true, the form shows and validates only the email field and submits through
     * onEmailSubmitted.
     */
    private boolean emailOnly = false;
    private MenuItem submitMenuItem;
    protected View submitView;
    private RequestQueue requestQueue;
    /**
     * When false, onStart marks the dialog window FLAG_SECURE.
     */
    private boolean allowScreenshots = true;
    /**
     * Chooses which country view submitForm reads: true means the free-text field, false means the
     * autocomplete.
     */
    private boolean countryLoadFailed = false;

    private MarketingFormListener listener; //must be set on attach

    /**
     * The framework recreates fragments through this constructor. After that, emailOnly and
     * allowScreenshots hold their field defaults (false and true) unless the setters are called
     * again.
     */
    public MarketingFormFragment() {
        // Required empty public constructor
    }

    public static MarketingFormFragment newInstance(boolean emailOnly, boolean allowScreenshots) {
        MarketingFormFragment fragment = new MarketingFormFragment();
        fragment.setEmailOnly(emailOnly);
        // setStyle has to run before the dialog is created, so it is applied here rather than in a
        // lifecycle callback.
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_MeetooTheme);
        fragment.setAllowScreenshots(allowScreenshots);
        return fragment;
    }


    /**
     * Validation runs over all required fields before returning, so each invalid one shows its
     * error at the same time. For example, in full mode with a blank first name and no question
     * chosen, both layouts get an error and the listener is not called.
     */
    private void submitForm() {
        String email = emailField.getText().toString().trim();
        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String phone = phoneField.getText().toString().trim();
        // Reads the free-text field only after a failed list load. Otherwise it reads the
        // autocomplete, which is empty in email-only mode because both country views are hidden
        // there.
        String country = (countryLoadFailed ? countryField.getText() : countryAutoComplete.getText()).toString().trim();
        String company = companyField.getText().toString().trim();
        String message = messageField.getText().toString().trim();
        String questions = questionsInput.getText().toString().trim();
        String sector = sectorInput.getText().toString().trim();

        boolean hasFormElementError = false;

        if(email.isEmpty()) {
            hasFormElementError = true;
            emailLayout.setError(getResources().getString(R.string.marketing_email_required));
            // Only the empty case recolours the hint; an email that fails
            // DisplayUtils.isValidEmail gets just the error text.
            emailField.setHintTextColor(getResources().getColor(R.color.C8));
        } else if(!DisplayUtils.isValidEmail(email)) {
            hasFormElementError = true;
            emailLayout.setError(getResources().getString(R.string.marketing_invalid_email));
        }

        // First name, last name and question are required only in full mode; phone, country,
        // company, message and sector are never checked.
        if(!emailOnly) {
            if (firstName.isEmpty()) {
                hasFormElementError = true;
                firstNameLayout.setError(getResources().getString(R.string.marketing_firstname_required));
            }

            if (lastName.isEmpty()) {
                hasFormElementError = true;
                lastNameLayout.setError(getResources().getString(R.string.marketing_lastname_required));
            }

            if(questions.isEmpty()) {
                hasFormElementError = true;
                questionsMenuLayout.setError(getResources().getString(R.string.marketing_required_field));
            }
        }

        if(hasFormElementError) {
            return;
        }

        // listener is assigned in onAttach and cleared in onDetach, so submission relies on the
        // fragment being attached.
        if(emailOnly) {
            listener.onEmailSubmitted(email);
        } else {
            listener.onContactFormSubmitted(email, firstName, lastName, phone, company, country, message, questions, sector);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog returns null when the fragment is shown embedded rather than as a dialog, and
        // in that case there is no window to configure.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setWindowAnimations(android.R.style.Animation_Dialog);

        if(!allowScreenshots) {
            // FLAG_SECURE stops the window content from appearing in screenshots and on non-secure
            // displays.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, which is where submitMenuItem is found; refreshTheme would fail
        // if it ran before that lookup.
        refreshTheme();
    }

    /**
     * Also reachable through Themeable, so it can re-colour the toolbar after a theme change while
     * the view exists.
     */
    @Override
    public void refreshTheme() {
        View rootLayout = getView();
        if(rootLayout == null) {
            return;
        }

        Toolbar toolbar = rootLayout.findViewById(R.id.toolbar);
        // The toolbar may have no navigation icon, so the filter is applied only when one exists.
        if(toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(ThemeColors.getThemeColor(getContext(), 2), PorterDuff.Mode.MULTIPLY);
        }
        toolbar.setTitleTextColor(ThemeColors.getThemeColor(getContext(), 2));

        // Wrapping the title in a span that covers its whole length recolours the menu text, which
        // a plain title string cannot carry.
        SpannableString submitMenuItemTitle = new SpannableString(submitMenuItem.getTitle());
        submitMenuItemTitle.setSpan(new ForegroundColorSpan(ThemeColors.getThemeColor(getContext(), 2)), 0, submitMenuItemTitle.length(), 0);
        submitMenuItem.setTitle(submitMenuItemTitle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the host activity has implemented the callback interface
        try {
            // The host activity must implement MarketingFormListener; any other activity fails
            // here at attach time instead of later on submit.
            listener = (MarketingFormListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Needs requestQueue, countryAutoComplete, countryAutoLayout and countryLayout already set,
     * because the callbacks below use all of them; onCreateView calls it last for that reason.
     */
    protected void loadCountries() {
        HttpRequest<JSONArray> countryListRequest = new JsonArrayHttpRequest(
                0,
                System.getProperty("meetoo.countries", getString(R.string.countries_url)),
                null,
                new HttpResponse.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // The list is replaced, not appended to, so each response starts from
                            // an empty list.
                            countries = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = response.getJSONObject(i);
                                String country = obj.getString("name");
                                // Entries are taken from each object's name field, except the one
                                // whose alpha2Code is GB: its name is replaced with "United
                                // Kingdom".
                                if("GB".equals(obj.getString("alpha2Code"))) {
                                    country = "United Kingdom";
                                }
                                countries.add(country);
                            }
                            countryAdapter = new ArrayAdapter<>(
                                    getContext(),
                                    android.R.layout.simple_list_item_1,
                                    countries
                            );
                            countryAutoComplete.setAdapter(countryAdapter);
                            countryAutoLayout.setVisibility(View.VISIBLE);
                            countryLayout.setVisibility(View.GONE);
                            countryLoadFailed = false;
                        } catch (Exception e) {
                            Log.e("Fragment: Marketing", "Exception when handling country list", e);

                            countryLoadFailed = true;
                            countryAutoLayout.setVisibility(View.GONE);
                            countryLayout.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new HttpResponse.ErrorListener() {
                    @Override
                    public void onErrorResponse(HttpError error) {
                        // Network or HTTP failures take the same fallback as a parse failure: hide
                        // the autocomplete and show free-text entry.
                        countryLoadFailed = true;
                        countryAutoLayout.setVisibility(View.GONE);
                        countryLayout.setVisibility(View.VISIBLE);
                    }
                }
        );
        countryListRequest.setShouldCache(false);
        requestQueue.add(countryListRequest);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        View view = getView();
        if(view != null) {
            // The keyboard is hidden before super.onDismiss, while the view and its window token
            // are still available.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        super.onDismiss(dialog);

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the activity reference so the detached fragment no longer holds the host.
        listener = null;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // A new request queue is made each time the view is created; loadCountries posts to it.
        requestQueue = RequestQueues.newRequestQueue(getContext());

        // Inflate the layout for this fragment
        View rootLayout = inflater.inflate(R.layout.fragment_input_form, container, false);

        emailField = rootLayout.findViewById(R.id.input_field_email);
        // Each field's background is tinted the same way; phone, country, company and message get
        // no watcher because they are never validated.
        emailField.getBackground().setColorFilter(getResources().getColor(R.color.C2), PorterDuff.Mode.SRC_ATOP);
        emailField.addTextChangedListener(new ErrorClearingWatcher(emailField));

        firstNameField = rootLayout.findViewById(R.id.input_field_first_name);
        firstNameField.getBackground().setColorFilter(getResources().getColor(R.color.C2), PorterDuff.Mode.SRC_ATOP);
        firstNameField.addTextChangedListener(new ErrorClearingWatcher(firstNameField));

        lastNameField = rootLayout.findViewById(R.id.input_field_last_name);
        lastNameField.getBackground().setColorFilter(getResources().getColor(R.color.C2), PorterDuff.Mode.SRC_ATOP);
        lastNameField.addTextChangedListener(new ErrorClearingWatcher(lastNameField));

        phoneField = rootLayout.findViewById(R.id.input_field_phone);
        phoneField.getBackground().setColorFilter(getResources().getColor(R.color.C2), PorterDuff.Mode.SRC_ATOP);

        countryField = rootLayout.findViewById(R.id.input_field_country);
        countryField.getBackground().setColorFilter(getResources().getColor(R.color.C2), PorterDuff.Mode.SRC_ATOP);

        companyField = rootLayout.findViewById(R.id.input_field_company);
        companyField.getBackground().setColorFilter(getResources().getColor(R.color.C2), PorterDuff.Mode.SRC_ATOP);

        messageField = rootLayout.findViewById(R.id.input_field_message);
        messageField.getBackground().setColorFilter(getResources().getColor(R.color.C2), PorterDuff.Mode.SRC_ATOP);

        emailLayout = rootLayout.findViewById(R.id.input_field_email_layout);
        firstNameLayout = rootLayout.findViewById(R.id.input_field_first_name_layout);
        lastNameLayout = rootLayout.findViewById(R.id.input_field_last_name_layout);

        questionsMenuLayout = rootLayout.findViewById(R.id.questions_menu_layout);
        emailOnlyInfo = rootLayout.findViewById(R.id.email_only_info);

        questionsInput = rootLayout.findViewById(R.id.questions_input);
        questionsInput.addTextChangedListener(new ErrorClearingWatcher(questionsInput));

        sectorInput = rootLayout.findViewById(R.id.sector_input);

        // Two country views exist: a plain text field used after a failed load and an autocomplete
        // filled from the loaded list.
        countryLayout = rootLayout.findViewById(R.id.input_field_country_layout);
        countryAutoLayout = rootLayout.findViewById(R.id.input_field_country_auto_layout);

        // Email-only mode hides every input but email, including both country views, and skips the
        // country request below.
        if(emailOnly) {
            emailOnlyInfo.setVisibility(View.VISIBLE);
            emailLayout.setHint(getResources().getString(R.string.marketing_email));

            rootLayout.findViewById(R.id.input_field_first_name_layout).setVisibility(View.GONE);
            rootLayout.findViewById(R.id.input_field_last_name_layout).setVisibility(View.GONE);
            rootLayout.findViewById(R.id.input_field_phone_layout).setVisibility(View.GONE);
            countryLayout.setVisibility(View.GONE);
            countryAutoLayout.setVisibility(View.GONE);
            rootLayout.findViewById(R.id.input_field_company_layout).setVisibility(View.GONE);
            rootLayout.findViewById(R.id.input_field_message_layout).setVisibility(View.GONE);
            rootLayout.findViewById(R.id.questions_menu_layout).setVisibility(View.GONE);
            rootLayout.findViewById(R.id.sector_menu_layout).setVisibility(View.GONE);
        } else {
            emailOnlyInfo.setVisibility(View.GONE);
            emailLayout.setHint(getResources().getString(R.string.marketing_email));

            List<String> questions = new ArrayList<>();
            questions.add(getResources().getString(R.string.marketing_questions_item1));
            questions.add(getResources().getString(R.string.marketing_questions_item2));
            questions.add(getResources().getString(R.string.marketing_questions_item3));
            ArrayAdapter<String> questionAdapter = new ArrayAdapter<>(
                    getContext(),
                    android.R.layout.simple_list_item_1,
                    questions
            );
            questionsInput.setAdapter(questionAdapter);

            List<String> sectors = new ArrayList<>();
            sectors.add(getResources().getString(R.string.marketing_sector_item1));
            sectors.add(getResources().getString(R.string.marketing_sector_item2));
            ArrayAdapter<String> sectorAdapter = new ArrayAdapter<>(
                    getContext(),
                    android.R.layout.simple_list_item_1,
                    sectors
            );
            sectorInput.setAdapter(sectorAdapter);
            // Only the free-text country view is hidden here; loadCountries later decides which of
            // the two country views stays visible.
            countryLayout.setVisibility(View.GONE);
        }


        Toolbar toolbar = rootLayout.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.marketing);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when some view in the activity has focus.
                if(getActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Dismiss after a 250ms delay
                Handler handler = new Handler();
                // Dismissal is posted 250 ms later rather than run at once, so the keyboard hide
                // begins before the dialog goes away.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 250);
            }
        });
        // Email-only mode keeps whatever title the toolbar already has.
        if(!emailOnly) {
            toolbar.setTitle(R.string.marketing_contact_form_title);
        }
        toolbar.setNavigationContentDescription(R.string.cd_back);

        submitMenuItem = toolbar.getMenu().findItem(R.id.action_submit_form);
        // findViewById returns the menu item's view only when it is shown as an action; the
        // instanceof check also covers a null result.
        submitView = toolbar.findViewById(R.id.action_submit_form);
        if(submitView instanceof TextView) {
            ((TextView) submitView).setTextColor(ThemeColors.getPrimaryColor(getContext()));
        }
        submitMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submitForm();
                // Returning true marks the click as handled, so it is not passed on to other
                // handlers.
                return true;
            }
        });

        countryAutoComplete = rootLayout.findViewById(R.id.country_auto_complete);
        // Clear the text when it does not match a loaded country
        countryAutoComplete.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The match is exact and case-sensitive. For example, typing "Fran" and closing
                // the popup without picking "France" empties the field, while nothing is cleared
                // before the list has loaded.
                if(countries != null && !countries.contains(countryAutoComplete.getText().toString())) {
                    countryAutoComplete.setText("");
                }
            }
        });

        if(!emailOnly) {
            loadCountries();
        }

        return rootLayout;
    }

    /**
     * Only the four validated inputs (email, first name, last name, question) get this watcher;
     * the field's view id picks which layout to reset.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private EditText watchedField;
        public ErrorClearingWatcher(EditText watchedField) {
            this.watchedField = watchedField;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Toggling errorEnabled around setError(null) removes the shown message and leaves
            // error display on, so the next setError from submitForm shows again.
            if(watchedField.getId() == R.id.input_field_email) {
                emailLayout.setErrorEnabled(false);
                emailLayout.setError(null);
                emailLayout.setErrorEnabled(true);
            } else if(watchedField.getId() == R.id.input_field_first_name) {
                firstNameLayout.setErrorEnabled(false);
                firstNameLayout.setError(null);
                firstNameLayout.setErrorEnabled(true);
            } else if(watchedField.getId() == R.id.input_field_last_name) {
                lastNameLayout.setErrorEnabled(false);
                lastNameLayout.setError(null);
                lastNameLayout.setErrorEnabled(true);
            } else if(watchedField.getId() == R.id.questions_input) {
                questionsMenuLayout.setErrorEnabled(false);
                questionsMenuLayout.setError(null);
                questionsMenuLayout.setErrorEnabled(true);
            }
        }
    }

    /**
     * Has to be called before onStart to take effect, since the flag is read only there.
     */
    public void setAllowScreenshots(boolean allowScreenshots) {
        this.allowScreenshots = allowScreenshots;
    }

    /**
     * Has to be set before onCreateView, which reads it to choose the layout and whether to load
     * countries.
     */
    public void setEmailOnly(boolean emailOnly) {
        this.emailOnly = emailOnly;
    }
}
