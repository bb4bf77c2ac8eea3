/*
 * Carries the sign-up screen's account request to the marketing service. It is identified by the
 * message name that messageName returns. Every field is public, so it can be filled through the
 * full constructor or field by field.
 */
package com.privanix.internal;

/**
 * Request for an account: the contact form of the sign-up screen.
 */
public class AccountRequestAction extends MarketingServiceRequest {

    /**
     * Returned by messageName to identify this request.
     */
    public static final String MESSAGE_NAME = "DeviceAccountRequestAction";

    public String appId;
    public String email;
    public String firstName;
    public String lastName;
    public String phone;
    public String company;
    public String country;
    public String message;
    public String questions;
    public String sector;

    /**
     * Leaves every field null, so the fields can be assigned one at a time.
     */
    public AccountRequestAction() {
    }

    /**
     * Arguments map one-to-one, in order, onto the fields of the same name.
     */
    public AccountRequestAction(String appId, String email, String firstName, String lastName, String phone,
                                String company, String country, String message, String questions, String sector) {
        this.appId = appId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.company = company;
        this.country = country;
        this.message = message;
        this.questions = questions;
        this.sector = sector;
    }

    @Override
    protected String messageName() {
        return MESSAGE_NAME;
    }
}
