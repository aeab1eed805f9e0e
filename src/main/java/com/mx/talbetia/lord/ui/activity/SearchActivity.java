/*
 * Search screen: two buttons send the trimmed keyword to CommonGoodsListActivity, with from 1 for
 * goods or 2 for stores. When opened with "from" "B", it starts speech recognition at once. The
 * first recognized phrase goes into the field and is searched as goods.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.mx.store7420.R;

import java.util.ArrayList;

/**
 * Searches goods or stores by a keyword. With "from" "B" the keyword is asked of the platform
 * speech recognizer first and searched as goods.
 */
public class SearchActivity extends BaseActivity implements OnClickListener {
	private static final int SPEECH_REQUEST = 1;
	private EditText keywordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_lay);
		keywordEdit = (EditText) findViewById(R.id.search_keyword);
		findViewById(R.id.search_goods_btn).setOnClickListener(this);
		findViewById(R.id.search_store_btn).setOnClickListener(this);
		if ("B".equals(getIntent().getStringExtra("from"))) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			try {
				// Without an app that handles the speech intent, this throws
				// ActivityNotFoundException; only a toast follows, and the user can still type.
				startActivityForResult(intent, SPEECH_REQUEST);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, getString(R.string.no_speech_recognizer), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled recognition, another request code or no data changes nothing.
		if (requestCode == SPEECH_REQUEST && resultCode == RESULT_OK && data != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && results.size() != 0) {
				// Only the best match, at index 0, is used; the field shows it, so the user sees
				// what was searched.
				keywordEdit.setText(results.get(0));
				search(1);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Any clicked view other than the goods button searches stores.
		search(view.getId() == R.id.search_goods_btn ? 1 : 2);
	}

	/** Opens the results for the keyword: from 1 goods, 2 stores. An empty keyword does nothing. */
	private void search(int from) {
		String keyword = keywordEdit.getText().toString().trim();
		if (keyword.length() == 0) {
			return;
		}
		Intent intent = new Intent(this, CommonGoodsListActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("wd", keyword);
		startActivity(intent);
	}
}
