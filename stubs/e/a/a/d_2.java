package e.a.a;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the toast helper, which Maven does not serve: a plain Toast. */
public final class d_2 {
    private d_2() {
    }

    public static Toast b(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
