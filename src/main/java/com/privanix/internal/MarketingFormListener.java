package com.privanix.internal;

/**
 * Host of MarketingFormFragment: receives the e-mail of the short form or the nine values of the
 * contact form (email, first name, last name, phone, company, country, message, questions, sector).
 */
public interface MarketingFormListener {

    void onEmailSubmitted(String email);

    /**
     * Values come in the form's order, email first and sector last.
     */
    void onContactFormSubmitted(String email, String firstName, String lastName, String phone, String company,
                                String country, String message, String questions, String sector);
}
