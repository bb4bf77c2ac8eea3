/*
 * Holds one UserSessionPayload, set in the constructor and returned unchanged by
 * getCornerTreatment; it may be null.
 */
package com.privanix.internal;

public class ItemHolder extends ItemHolderBase {

    private UserSessionPayload cornerTreatment = null;

    public ItemHolder(UserSessionPayload cornerTreatment) {
        this.cornerTreatment = cornerTreatment;
    }

    public UserSessionPayload getCornerTreatment(){
        return cornerTreatment;
    }
}
