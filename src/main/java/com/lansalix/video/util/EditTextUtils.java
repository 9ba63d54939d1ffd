/*
 * Watches an EditText and rewrites its content in upper case after each edit.
 */
package com.lansalix.video.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * Input helpers for form fields.
 */
public class EditTextUtils {

    /** Upper-cases letters as they are typed (licence plates). */
    public static void addTextLinener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Locale.ROOT keeps the mapping the same on every device, whatever its language
                // setting.
                String upper = s.toString().toUpperCase(Locale.ROOT);
                // Replacing the text fires afterTextChanged again; on that pass the text is
                // already upper case, so this check ends the loop.
                if (!upper.equals(s.toString())) {
                    s.replace(0, s.length(), upper);
                }
            }
        });
    }
}
