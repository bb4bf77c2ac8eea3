// Stand-in for androidx.core.widget.CompoundButtonCompat (androidx.core is not served here): button tint on the
// platform CompoundButton API.
package androidx.core.widget;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

public final class CompoundButtonCompat {
    private CompoundButtonCompat() {
    }

    public static void setButtonTintList(CompoundButton button, ColorStateList tint) {
        button.setButtonTintList(tint);
    }
}
