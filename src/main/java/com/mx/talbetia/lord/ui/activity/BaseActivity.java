/*
 * An Activity with no behaviour of its own.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
