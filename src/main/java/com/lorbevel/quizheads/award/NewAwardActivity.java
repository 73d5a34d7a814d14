/*
 * An Android activity with no members of its own beyond what Activity provides.
 */
package com.lorbevel.quizheads.award;

import android.app.Activity;

public class NewAwardActivity extends Activity {
}
