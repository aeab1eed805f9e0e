/*
 * Opens a search result list: it reads the search kind and keyword from the intent, sends one SHOP
 * or HUNTGOOD request as JSON through a SearchTask, and fills the list from the answer in a
 * callback. The searching flag goes up just before a request is sent and comes down in the
 * callback. The scroll listener is attached before the first request. A kind other than 1 or 2
 * sends nothing, so the list shows only its loading footer.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.store7420.R;

import adapter.GoodsAdapter;
import goodslist.PagingLoader;
import search.SearchTask;
import config.SessionConfig;
import config.UserCache;

import java.util.HashMap;

/**
 * 
 * 搜索结果页面，处理商品搜索和店铺搜索及无商品显示界面
 * 
 */

public class CommonGoodsListActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout backButton;
	private TextView titleView, titleNameView;
	ListView listView;
	GoodsAdapter adapter;
	Button noGoodsButton;
	private View loadingFooter;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	PagingLoader loader;
	int from;//用于判断是否来自搜索产品界面（结果页），1--产品搜索，2—店铺商品
	boolean hasMore , searching; //判断是否还有新的数据未加载，searching--是否在搜索新的商品，
	String keyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_goods_lay);
		from = getIntent().getIntExtra("from", 0);
		keyword = getIntent().getStringExtra("wd");
		// Clears the shared static search cache so this screen starts with none set.
		UserCache.searchCache = null;
		hasMore = true;
		searching = false;
		initViews();
		listView.setOnScrollListener(new GoodsScrollListener(this));
		
		
		// From 1 searches goods by keyword with id "0" and an empty order. From 2 sends the
		// keyword as the store name of a SHOP request. Both hand the type_search_lay view to the
		// task as its parent.
		if (from == 1) {
			searching = true;
			searchGoods("0", keyword, "", "", (ViewGroup) findViewById(R.id.type_search_lay));
		} else if (from == 2) {
			searching = true;
			loadShopGoods(keyword, "", "", ((ViewGroup) findViewById(R.id.type_search_lay)));
		} 
	}

	private void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.the_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.search));
		titleNameView = (TextView) findViewById(R.id.title_name);
		titleNameView.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.common_goods_listview);
		noGoodsButton = (Button) findViewById(R.id.no_goods);
		loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);
		// The footer is added here, before the callback sets the adapter, because older ListView
		// versions accept a footer only before setAdapter.
		listView.addFooterView(loadingFooter);
		backButton.setOnClickListener(this);
	}

	// 查询店铺商品信息
	public void loadShopGoods(String name, String category, String from, ViewGroup parent) {
		// Builds {"request":"SHOP","param":{"mid":mallId,"name":name}}. The String parameter from
		// shadows the int field and goes to SearchTask as its first argument; onCreate passes an
		// empty string.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", SessionConfig.mallId);

		param.put("name", name);

		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("request", "SHOP");
		reqData.put("param", param);

		String request = JsonUtil.toJson(reqData);
		SearchTask task = new SearchTask(from, this, parent, request);
		task.execute(new ShopListCallback(this, task));
	}

	// 查询商品信息
	public void searchGoods(String id, String wd, String orderBy, String from, ViewGroup parent) {
		// For keyword "phone" from onCreate, param carries mid, keyword "phone", id "0" and action
		// "". orderBy travels under the key "action".
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", SessionConfig.mallId);

		param.put("keyword", wd);
		param.put("id", id);
		param.put("action", orderBy);
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("request", "HUNTGOOD");
		reqData.put("param", param);

		String request = JsonUtil.toJson(reqData);

		SearchTask task = new SearchTask(from, this, parent, request);
		task.execute(new KeywordSearchCallback(this, task));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_return_btn:
			ImageLoader.animatePress(backButton, 0.75f);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the goods of the stores a SHOP search names; the answer is not paged.
	 */
	final class ShopListCallback implements task.TaskCallback {
		ShopListCallback(CommonGoodsListActivity activity, SearchTask task) {
		}

		@Override
		public void onResult(String result) {
			// The flag is lowered as soon as the answer arrives. Each answer replaces the adapter,
			// so the list holds only this result.
			searching = false;
			adapter = new GoodsAdapter(CommonGoodsListActivity.this, KeywordSearchCallback.goodsOf(CommonGoodsListActivity.this, result));
			listView.setAdapter(adapter);
			KeywordSearchCallback.showEnd(CommonGoodsListActivity.this);
		}
	}

}
