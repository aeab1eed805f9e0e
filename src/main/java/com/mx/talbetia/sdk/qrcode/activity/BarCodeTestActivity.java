package com.mx.talbetia.sdk.qrcode.activity;

import android.app.Activity;

/**
 * Stand-in for the QR code screen of the larger program: registered, it opens and holds nothing.
 */
public class BarCodeTestActivity extends Activity {
}
