/*
 * Shows one goods item by the gid in the starting intent by sending a GINFO request as JSON
 * through a GoodsInfoTask. The click handlers read shared fields such as goodsInfo, imageUrls,
 * price, inventory and the service and share strings. These fields start empty or zero, so until
 * they are filled the cart and buy buttons answer with a toast or the login screen.
 * buildPagerImages must run before buildDots, which sizes the dot row from pageViews, and the page
 * listener keeps one dot checked. A tap on a picture, the details button, or a drag past the last
 * picture opens the HTML graphic details for the goods' uid and id.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cart.AddCartTask;
import data.DataMap;
import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.store7420.R;
import favorite.FavoriteAddTask;
import goodsinfo.GoodsInfoTask;
import config.SessionConfig;
import config.UserCache;
import share.ShareHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailsActivity extends BaseActivity implements OnClickListener {
	private ImageView dotView;
	/**
	 * Holds one dot per pager page, indexed by page position, and is rebuilt by buildDots.
	 */
	private ImageView[] dotImages;
	private TextView titleView;
	private RelativeLayout backButton, shareButton, kefuButton, collectionButton;
	private View detailRoot;
	private String goodsId;
	private TextView graphicDetailsView;

	ViewPager viewPager;
	TextView goodsNameView, priceView, originalPriceView;
	LinearLayout countdownLayout;
	TextView dayView, hourView, minuteView, secondView;
	RelativeLayout warrantyLayout;
	ImageView storeLogo, soldLabel;
	TextView salesView, amountView, storeNameView, warrantyDateView, detailInfoView;//salesView-销量、amountView-库存
	RelativeLayout addToCartButton, buyButton;
	ImagePagerAdapter pagerAdapter;
	/**
	 * Back and onDestroy dismiss it whenever it is non-null.
	 */
	com.mx.talbetia.lord.ui.view.LoadingDialog loadingDialog = null;

	private List<View> pageViews = null;

	float minPrice = 0, maxPrice = 0;

	/**
	 * Formats with two fixed decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	DecimalFormat numberFormat = new DecimalFormat("0.00");

	DataMap<String, Object> goodsInfo = null;
	ArrayList<String> imageUrls = null;
	String kefuPhone = "";
	String kefuAddress = "";
	String shareTitle = "";
	String shareText = "";
	String shareUrl = "";
	/**
	 * Both stay 0 until filled, so until then the cart button shows its not-priced toast.
	 */
	float price = 0;
	float inventory = 0; //库存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_details_lay);
		// Clears both shared static caches so this screen starts with neither set.
		UserCache.goodsListCache = null;
		UserCache.goodsInfoCache = null;
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras with a String under "gid". getExtras returns null when
		// there are none, and this line then throws.
		goodsId = (String) bundle.get("gid");
		initViews();
		loadGoodsInfo((ViewGroup) detailRoot, goodsId, false);
	}

	private void initViews() {
		detailRoot = findViewById(R.id.goods_details_lay);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		shareButton = (RelativeLayout) findViewById(R.id.right_share_btn);
		shareButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.the_title);

		titleView.setText(getResources().getString(R.string.goods_details));
		viewPager = (ViewPager) findViewById(R.id.viewpager2);
		goodsNameView = (TextView) findViewById(R.id.detail_goods_name);
		priceView = (TextView) findViewById(R.id.detail_price);
		originalPriceView = (TextView) findViewById(R.id.original_price);
		salesView = (TextView) findViewById(R.id.detail_saled);
		amountView = (TextView) findViewById(R.id.detail_amount);
		storeLogo = (ImageView) findViewById(R.id.store_log);
		storeNameView = (TextView) findViewById(R.id.store_name);
		warrantyLayout = (RelativeLayout) findViewById(R.id.warranty_in);
		warrantyDateView = (TextView) findViewById(R.id.warranty_date);
		detailInfoView = (TextView) findViewById(R.id.detail_info);

		countdownLayout = (LinearLayout) findViewById(R.id.start_early_time);
		dayView = (TextView) findViewById(R.id.start_early_day);
		hourView = (TextView) findViewById(R.id.start_early_hour);
		minuteView = (TextView) findViewById(R.id.start_early_minute);
		secondView = (TextView) findViewById(R.id.start_early_second);
		graphicDetailsView = (TextView) findViewById(R.id.graphic_details);
		kefuButton = (RelativeLayout) findViewById(R.id.kefu);
		collectionButton = (RelativeLayout) findViewById(R.id.collection);
		addToCartButton = (RelativeLayout) findViewById(R.id.addto_cart);
		buyButton = (RelativeLayout) findViewById(R.id.buy);
		soldLabel = (ImageView) findViewById(R.id.sold_labels);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		storeNameView.setOnClickListener(this);
		graphicDetailsView.setOnClickListener(this);
		kefuButton.setOnClickListener(this);
		collectionButton.setOnClickListener(this);
		addToCartButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);

	}
	

	private void loadImage(String url, ImageView view, ScaleType scale) {
		// The loader takes the shared display options from the application object. The listener is
		// given scale, so it may differ from the scale type already set on the view.
		MyApplication.getInstance().imageLoader.displayImage(url, view, MyApplication.getInstance().displayOptions, new ImageScaleLoadingListener(this, scale));

	}

	final void buildPagerImages() {
		// Drops the old list. A fresh one is made even when there are no URLs, so pageViews and
		// the adapter are never null after this call.
		if (pageViews != null) {
			pageViews = null;
		}

		pageViews = new ArrayList<View>();
		if (imageUrls != null && imageUrls.size() != 0 && !imageUrls.equals("")) {
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ScaleType.FIT_XY);
				// Each page is an ImageView set to FIT_XY, while FIT_CENTER goes to the loading
				// listener. Three URLs give three pages in URL order.
				loadImage(imageUrls.get(i), imageView, ScaleType.FIT_CENTER);
				pageViews.add(imageView);
			}
		}
		// The adapter keeps this same list, so any change to it must be followed by
		// notifyDataSetChanged.
		pagerAdapter = new ImagePagerAdapter(pageViews);
	}

	final void buildDots() {
		// Needs pageViews from buildPagerImages. Removing the old dots first keeps a rebuild from
		// doubling the row.
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.viewGroup);

		if (viewGroup != null) {
			viewGroup.removeAllViews();
		}

		if (dotImages != null) {
			dotImages = null;
		}

		dotImages = new ImageView[pageViews.size()];

		for (int i = 0; i < pageViews.size(); i++) {
			dotView = new ImageView(this);
			// Each dot is 10 by 10 pixels with 5 pixels on each side, so three pages make a row 60
			// pixels wide.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(10, 10));
			lp.setMargins(5, 0, 5, 0);
			dotView.setLayoutParams(lp);
			dotImages[i] = dotView;

			// Only the first dot starts checked, matching the pager's first page.
			if (i == 0) {
				dotImages[i].setBackgroundResource(R.drawable.ad_radio_checked);
			} else {
				dotImages[i].setBackgroundResource(R.drawable.ad_radio_normal2);
			}

			viewGroup.addView(dotImages[i]);
		}
	}

	/**
	 * Sends {"request":"GINFO","param":{"mid":mallId,"gid":gid}}. parent is the view handed to the
	 * task, and the answer goes to a GoodsInfoCallback.
	 */
	public void loadGoodsInfo(ViewGroup parent, String gid, boolean force) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", SessionConfig.mallId);
		param.put("gid", gid);

		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("request", "GINFO");
		reqData.put("param", param);

		String request = JsonUtil.toJson(reqData);

		GoodsInfoTask task = new GoodsInfoTask("", this, parent, request);
		task.execute(new GoodsInfoCallback(this, task));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_return_btn:
			ImageLoader.animatePress(backButton, 0.75f);
			// A dialog still showing is dismissed before finish so it does not outlive its window.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			finish();
			break;
		case R.id.store_name:

			// Runs only when goods info is loaded and holds both a non-empty uid and a non-empty
			// shop_name.
			if (goodsInfo != null && !goodsInfo.equals("") && goodsInfo.get("uid") != null && !goodsInfo.get("uid").equals("") && goodsInfo.get("shop_name") != null
					&& !goodsInfo.get("shop_name").equals("")) {
				ImageLoader.animatePress(storeNameView, 0.95f);
				// Both branches end with SessionConfig.userId set to this goods' uid. The store
				// screen then opens with the shop name, and this screen closes.
				if (SessionConfig.userId != null && (!SessionConfig.userId.equals(""))) {
					SessionConfig.userId = "";
					SessionConfig.userId = goodsInfo.get("uid").toString();
				} else {
					SessionConfig.userId = goodsInfo.get("uid").toString();
				}
				Intent intent = new Intent(GoodsDetailsActivity.this, HomeStoreActivity.class);
				intent.putExtra("FROM_LAY", "HOMESHOP");

				intent.putExtra("store_name", goodsInfo.get("shop_name").toString());
				startActivity(intent);
				finish();
			}
			break;
		case R.id.graphic_details: // 图文详情
			ImageLoader.animatePress(graphicDetailsView, 0.75f);
			// Needs both id and uid non-empty, the two values HtmlGraphicDetailsActivity puts into
			// its page URL.
			if (goodsInfo != null && goodsInfo.get("id") != null && !goodsInfo.get("id").equals("") && goodsInfo.get("uid") != null && !goodsInfo.get("uid").equals("")) {
				Intent intent1 = new Intent();
				intent1.setClass(GoodsDetailsActivity.this, HtmlGraphicDetailsActivity.class);
				intent1.putExtra("uid", goodsInfo.get("uid").toString());
				intent1.putExtra("id", goodsInfo.get("id").toString());
				startActivity(intent1);
			}
			break;
		case R.id.kefu: {
			ImageLoader.animatePress(kefuButton, 0.75f);
			// Each value prefers the field on this screen, then the shared shop info, then an
			// empty string. With kefuAddress "" and shopInfo holding address "X", the popup shows
			// "X".
			String address = "";
			if (kefuAddress != null && !kefuAddress.equals("")) {
				address = kefuAddress;
			} else if (UserCache.shopInfo != null && UserCache.shopInfo.size() != 0 && UserCache.shopInfo.get("address") != null && !UserCache.shopInfo.get("address").equals("")) {
				address = UserCache.shopInfo.get("address");
			}
			String phone = "";
			if (kefuPhone != null && !kefuPhone.equals("")) {
				phone = kefuPhone;
			} else if (UserCache.shopInfo != null && UserCache.shopInfo.size() != 0 && UserCache.shopInfo.get("phone") != null && !UserCache.shopInfo.get("phone").equals("")) {
				phone = UserCache.shopInfo.get("phone");
			}
			ImageLoader.showServicePopup(this, phone, address);
		}

			break;
		case R.id.collection: {
			ImageLoader.animatePress(collectionButton, 0.75f);
			// A non-empty token in the cached user info counts as logged in. Otherwise the login
			// screen opens, told the request came from GoodsDetails.
			if (UserCache.userInfo != null && UserCache.userInfo.get("token") != null && UserCache.userInfo.get("token").length() != 0) {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("mid", SessionConfig.mallId);
				// Type "1" is sent with the goods id as "oid", the one this screen was opened with, so
				// it is known before the goods info has loaded.
				param.put("oid", goodsId);
				param.put("type", "1");
				param.put("token", UserCache.userInfo.get("token"));
				HashMap<String, Object> reqData = new HashMap<String, Object>();
				reqData.put("request", "AFAV");
				reqData.put("param", param);

				String request = JsonUtil.toJson(reqData);

				FavoriteAddTask task = new FavoriteAddTask("", this, (ViewGroup) detailRoot, request);
				task.execute(new FavoriteCallback(this));
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from", "GoodsDetails"); // 判断是从哪个界面跳转到登录页面
				startActivity(intent);
			}
		}
			break;
		case R.id.addto_cart: {
			ImageLoader.animatePress(addToCartButton, 0.85f);
			// 判断商品是否定价
			if (price <= 0){
				// 提示该商品未定价
				Toast.makeText(this, getResources().getString(R.string.not_priced_nto_cart), Toast.LENGTH_LONG).show();
				return;
			}
			
			// Price and stock are both checked before login, so a guest sees these toasts before
			// any login screen.
			if (inventory <= 0) {
				Toast.makeText(this, getResources().getString(R.string.inventory_not_enough), Toast.LENGTH_LONG).show();
				return ;
			}
			
			if (UserCache.userInfo != null && UserCache.userInfo.get("token") != null && UserCache.userInfo.get("token").length() != 0) {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("mid", SessionConfig.mallId);

				// Sends ADDCAR with the store uid, the goods id as gid and the token; the reply
				// goes to an AddCartCallback.
				param.put("uid", goodsInfo.get("uid").toString());
				param.put("gid", goodsInfo.get("id").toString());
				param.put("token", UserCache.userInfo.get("token"));

				HashMap<String, Object> reqData = new HashMap<String, Object>();
				reqData.put("request", "ADDCAR");
				reqData.put("param", param);

				String request = JsonUtil.toJson(reqData);

				AddCartTask task = new AddCartTask("", this, (ViewGroup) detailRoot, request);
				task.execute(new AddCartCallback(this));
			} else {
				Intent intent = new Intent();
				intent.putExtra("from", "GoodsDetails"); // 判断是从哪个界面跳转到登录页面
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		}

			break;
		case R.id.buy: {
			ImageLoader.animatePress(buyButton, 0.85f);
			// Without loaded goods info or a token, this path opens the login screen with no from
			// extra, unlike the cart and favorite paths.
			if (goodsInfo != null && UserCache.userInfo != null && UserCache.userInfo.get("token") != null && UserCache.userInfo.get("token").length() != 0) {

				if (price == 0) { 				//未定价
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful10), Toast.LENGTH_LONG).show();
				} else if (inventory <= 0) {	//库存不足
					Toast.makeText(this, getResources().getString(R.string.inventory_not_enough), Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(this, MyCheckOrderActivity.class);
					intent.putExtra("from", "GoodsDetails");
					intent.putExtra("id", goodsInfo.get("id").toString());
					// The store uid falls back to an empty string when missing, and this screen
					// finishes once the order screen starts.
					if (!goodsInfo.equals("") && goodsInfo.get("uid") != null && !goodsInfo.get("uid").equals("")) {
						intent.putExtra("uid", goodsInfo.get("uid").toString());
					} else {
						intent.putExtra("uid", "");
					}
					startActivity(intent);
					finish();
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.right_share_btn:
			ImageLoader.animatePress(shareButton, 0.75f);
			// Shares the three share strings, which stay empty until set.
			ShareHelper.share(this,shareTitle,shareText,shareUrl);

			break;
		default:
			break;
		}
	}

	final class PageChangeListener implements OnPageChangeListener {
		/**
		 * Holds the last state reported to onPageScrollStateChanged. It starts at 0, the value of
		 * SCROLL_STATE_IDLE.
		 */
		int pageState;

		@Override
		public void onPageSelected(int position) {
			// Ends with only the selected dot checked: position 2 of 4 leaves dot 2 checked and
			// dots 0, 1 and 3 normal.
			for (int i = 0; i < dotImages.length; i++) {
				dotImages[position].setBackgroundResource(R.drawable.ad_radio_checked);
				if (position != i) {
					dotImages[i].setBackgroundResource(R.drawable.ad_radio_normal2);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Dragging on the last image opens the graphic details, and position != 0 keeps a
			// single-image pager from doing so.
			if (position == dotImages.length - 1 && position != 0 && pageState == ViewPager.SCROLL_STATE_DRAGGING) { // 如果从最后一页向右边滑动则加载图文详情
				if (goodsInfo != null && goodsInfo.get("id") != null && !goodsInfo.get("id").equals("") && goodsInfo.get("uid") != null && !goodsInfo.get("uid").equals("")) {
					Intent intent = new Intent();
					intent.setClass(GoodsDetailsActivity.this, HtmlGraphicDetailsActivity.class);
					intent.putExtra("uid", goodsInfo.get("uid").toString());
					intent.putExtra("id", goodsInfo.get("id").toString());
					startActivity(intent);
					pageState = 0; // the drag has asked for its page: its further moves open no other
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// onPageScrolled reads this to tell a user drag from a settling scroll.
			pageState = state;
		}
	}

	final class ImagePagerAdapter extends PagerAdapter {
		/**
		 * This is the same list object that buildPagerImages fills.
		 */
		List<View> views = null;

		public ImagePagerAdapter(List<View> pageViews) {
			views = pageViews;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// Each shown page gets a fresh click listener, so a tap on any picture opens the
			// graphic details.
			views.get(position).setOnClickListener(new PageClickListener(this, position));
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check matches a page to
			// its key.
			return view == object;
		}

		@Override
		public int getCount() {
			return views.size();
		}
	}

	/**
	 * A tapped goods picture opens its graphic details.
	 */
	final class PageClickListener implements OnClickListener {
		PageClickListener(ImagePagerAdapter adapter, int position) {
		}

		@Override
		public void onClick(View view) {
			// Checks the same id and uid as the details button before opening the page.
			if (goodsInfo != null && goodsInfo.get("id") != null && !goodsInfo.get("id").equals("") && goodsInfo.get("uid") != null && !goodsInfo.get("uid").equals("")) {
				Intent intent = new Intent(GoodsDetailsActivity.this, HtmlGraphicDetailsActivity.class);
				intent.putExtra("uid", goodsInfo.get("uid").toString());
				intent.putExtra("id", goodsInfo.get("id").toString());
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog left showing so it is not leaked with the destroyed window.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}


}
