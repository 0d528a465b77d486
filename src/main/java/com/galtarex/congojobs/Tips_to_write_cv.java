/*
 * Shows the CV-writing tips screen by inflating the tips_to_write_cv layout, with no other
 * behaviour.
 */
package com.galtarex.congojobs;

import android.app.Activity;
import android.os.Bundle;

/** Tips for writing CV **/

public class Tips_to_write_cv extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tips_to_write_cv);
    }
}
