// Stand-in for the share intent builder: it builds a plain ACTION_SEND intent.
package com.google.android.gms.d;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class b_2 {
    private String type;
    private CharSequence text = "";
    private Uri url;

    public b_2(Context context) {
    }

    /** Sets the content type. */
    public b_2 a(String type) {
        this.type = type;
        return this;
    }

    /** Sets the text to share. */
    public b_2 a(CharSequence text) {
        this.text = text;
        return this;
    }

    /** Sets the link to share; it follows the text. */
    public b_2 a(Uri url) {
        this.url = url;
        return this;
    }

    /** Builds the intent. */
    public Intent a() {
        return new Intent(Intent.ACTION_SEND).setType(type)
                .putExtra(Intent.EXTRA_TEXT, url == null ? text.toString() : text + " " + url);
    }
}
