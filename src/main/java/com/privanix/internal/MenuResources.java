/*
 * Resource id constants: three written as int literals and editProfile taken from the generated
 * R.menu class.
 */
package com.privanix.internal;

public final class MenuResources {
    public static final int layoutPrimary = 2131558400;
    public static final int layoutSecondary = 2131558401;
    public static final int layoutTertiary = 2131558407;
    public static final int editProfile = R.menu.edit_profile;
}
