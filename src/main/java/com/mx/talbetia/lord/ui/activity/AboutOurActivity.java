package com.mx.talbetia.lord.ui.activity;

/**
 * Stand-in for a screen of the larger program: registered, it opens and holds nothing.
 */
public class AboutOurActivity extends BaseActivity {
}
