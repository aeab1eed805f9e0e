/*
 * Shows one store as three swipeable pages in a ViewPager: a home page, an all-goods list, and a
 * contact page with the store introduction. The tab labels stay in step with the current page.
 * onCreate clears the shared goods caches, inflates each page, wires its views to listener objects
 * keyed by small action codes, and then installs the pager. The first time a page becomes primary,
 * the adapter's setPrimaryItem starts the loads that page needs, and per-request loading flags
 * stop a duplicate from starting. Requests are JSON bodies built from the session's user and mall
 * ids and run through task objects with callbacks. The store header can be bound onto either the
 * home views or the contact views, and a follow toggle sends a favorite add or remove request
 * depending on the collected flag.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.store7420.R;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;

import data.DataMap;
import adapter.GoodsAdapter;
import config.SessionConfig;
import config.UserCache;
import cache.TokenStore;
import favorite.FavoriteAddTask;
import favorite.FavoriteRemoveTask;
import task.CategoryTask;
import task.FavoriteTask;
import task.StoreInfoTask;
import task.WeekRecommendTask;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeStoreActivity extends BaseActivity implements OnClickListener {
	private ViewPager viewPager;// 页卡内容
	private TextView tabHome, tabAllGoods, tabContact;
	/**
	 * Page order is 0 home, 1 all goods, 2 contact; the same indices are used by TabClickListener,
	 * highlightTab, handleMenuAction and setPrimaryItem.
	 */
	private ArrayList<View> pages;// 页卡视图集合
	private View homePage, allGoodsPage, contactPage;// 各个页卡
	/**
	 * Both belong to the home list. The header carries the store summary, event banner, weekly
	 * recommendations and categories. The footer holds the loading row and the no-goods text.
	 */
	private View headerView, loadingFooter;
	private RelativeLayout homeBackLay;
	private TextView homeTitle;
	TextView homeNoGoodsText;
	LinearLayout homeLoadingLay;
	
	ListView homeListView;
	NewPullToRefreshView homeRefreshView;
	ImageView headerImage, headerLogo;
	TextView headerNameText, headerFansText, headerAllbabyText, headerNewText, headerDiscountText, headerBroadcastText, homeCollectionText;
	private RelativeLayout headerAllbabyLay, headerNewLay, headerDiscountLay, headerBroadcastLay;
	
	private RelativeLayout eventPicTitle;// 活动图区块
	private ImageView eventPic;// 商城活动图
	
	RelativeLayout todaysRecommendationLay;// 本周推荐的背景
	RelativeLayout recommendGoodsLay, recommendGoodsLay2, recommendGoodsLay3;// recommend商品的背景
	ImageView recommendGoodsImage, recommendGoodsImage2, recommendGoodsImage3;// recommend商品的图片
	TextView recommendGoodsContent, recommendGoodsContent2, recommendGoodsContent3;// recommend商品的内容
	TextView recommendGoodsPrice, recommendGoodsPrice2, recommendGoodsPrice3;// recommend商品的价格
	
	TextView recommendedNameText;
	RelativeLayout categoryLay;
	
	LinearLayout categoryGallery;
	/**
	 * Names the page that made the latest store-info request, "storehome" or "contactseller". It
	 * is passed to StoreInfoCallback and reused by onRestart.
	 */
	String requestType;
	
	
	
	
	
	private RelativeLayout allGoodsBackLay;
	private TextView allGoodsTitle;
	ListView allGoodsListView;
	NewPullToRefreshView allGoodsRefreshView;
	GoodsAdapter allGoodsAdapter;
	private View allGoodsLoadingView;
	LinearLayout allGoodsLoadingLay;
	TextView allGoodsNoGoodsText;
	
	TextView contactNewText, contactDiscountText, contactBroadcastText;// 联系商家的内容
	private RelativeLayout contactAllbabyLay, contactNewLay, contactDiscountLay, contactBroadcastLay;// 联系商家的背景
	TextView introduceContentText, introduceAddressText, shopkeeperText, serviceTelephoneText;
	private ImageView shopkeeperLogo, serviceTelephoneLogo, qrcodeLogo;
	
	GoodsAdapter homeGoodsAdapter;
	private RelativeLayout contactBackLay;
	private TextView contactTitle;
	ImageView contactLogo;
	TextView contactNameText, collectionText, fansNumText, contactAllbabyText;
	
	
	

	/**
	 * Taken from the "store_name" extra and used as the home title; it stays empty when the extra
	 * is missing or empty.
	 */
	private String storeName = "";
	/**
	 * Mirrors the store's "collect" value as last bound by bindStoreHeader; toggleCollect uses it
	 * to choose between the remove and add requests.
	 */
	private boolean collected = false;
	
	
	/**
	 * Server data for the pages. Null means not loaded yet, which is the test setPrimaryItem uses
	 * before starting a request.
	 */
	DataMap<String,Object> storeInfo = null;
	ArrayList<DataMap<String, Object>> recommendList = null;
	DataMap<String,Object> eventInfo = null;
	ArrayList<DataMap<String,Object>> categoryList = null;
	/**
	 * A request's flag is set true just before it starts, so page switches, pulls and scrolls do
	 * not start a second one while the flag is set. loadEventInfo clears eventLoading itself.
	 */
	boolean pageLoading = false, eventLoading=false, recommendLoading=false, categoryLoading=false, newGoodsLoading=false, initialLoad=true;
	boolean allGoodsLoading = false, autoRefresh = true;


	
	

    
    
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_store);
		
		// UserCache fields are static. Nulling them makes this screen request its own goods lists,
		// because setPrimaryItem and the scroll listener only act on a null or filled cache.
		UserCache.allGoodsCache = null;
		UserCache.newGoodsCache = null;
		
		// Assigns viewPager and the tab labels; setupPager below needs viewPager, so this must
		// come first.
		initTabs();
		
		/* 本界面参数 */
		String store_name = getIntent().getStringExtra("store_name");
		// Null is tested first so equals does not run on null; the empty-string and length tests
		// both reject "".
		if(store_name!=null&&!store_name.equals("")&&store_name.length()!=0){
			storeName = store_name;
		}
		
		/* 初始化各页面控件 */
		initHomePage();
		initAllGoodsPage();
		initContactPage();
		
		/* 设置翻页器 */
		setupPager();
		
    }
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen requests store info again for the page named by requestType,
		// with no ViewGroup and needCache true.
		loadStoreInfo(HomeStoreActivity.this, null, true, requestType);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Makes the pager ask getItemPosition again. That method returns the PagerAdapter default,
		// so the existing page views stay where they are.
		viewPager.getAdapter().notifyDataSetChanged();
	}
	
	
	
	/**
	 * A tab tap moves the pager and recolors the tabs. If the page actually changes,
	 * onPageSelected recolors them again with the same index.
	 */
	private class TabClickListener implements OnClickListener {
		private int tabIndex = 0;
		public TabClickListener(int index) {
			tabIndex = index;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(tabIndex);
			highlightTab(tabIndex);
		}
	}
	
	/**
	 * Only onPageSelected does work: it keeps the tab colors matching a swipe.
	 */
	public class PageChangeListener implements OnPageChangeListener {
		// state: 0-什么都不做；1-正在滑动；2-滑动完毕
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			highlightTab(position);
		}
	}
	
	
	
	/**
	 * All three labels are reset to font_color before the selected one is colored. An index
	 * outside 0 to 2 leaves none of them highlighted.
	 */
	private void highlightTab( int index ){
		tabHome.setTextColor(getResources().getColor(R.color.font_color));
		tabAllGoods.setTextColor(getResources().getColor(R.color.font_color));
		tabContact.setTextColor(getResources().getColor(R.color.font_color));
		
		switch ( index ){
			case 0:
				tabHome.setTextColor(0xFF66D5DE);
				break;
			case 1:
				tabAllGoods.setTextColor(0xFF66D5DE);
				break;
			case 2:
				tabContact.setTextColor(0xFF66D5DE);
				break;
			default:
				break;
		}
	}
	/**
	 * The home tab starts highlighted to match setCurrentItem(0) in setupPager.
	 */
	private void initTabs(){
		viewPager = (ViewPager) findViewById(R.id.store_pager);
		
		tabHome = (TextView)findViewById(R.id.store_title);
		tabAllGoods = (TextView)findViewById(R.id.store_title2);
		tabContact = (TextView)findViewById(R.id.store_title3);
		
		tabHome.setTextColor(0xFF66D5DE);
		tabHome.setFocusable(true);
		tabHome.setOnClickListener(new TabClickListener(0));
		tabAllGoods.setOnClickListener(new TabClickListener(1));
		tabContact.setOnClickListener(new TabClickListener(2));
	}
	
	/**
	 * The page, list header and list footer are inflated separately, then joined through the
	 * ListView.
	 */
	private void initHomePage(){
		// 初始化子布局
		LayoutInflater gInflater = getLayoutInflater();
		homePage = gInflater.inflate(R.layout.store_home_page, null);
		// initialView
        headerView = gInflater.inflate(R.layout.storehome_headlan, null);
        loadingFooter = gInflater.inflate(R.layout.loading_lay, null);
		
		homeBackLay = (RelativeLayout) homePage.findViewById(R.id.left_return_btn);
		homeBackLay.setVisibility(View.VISIBLE);
		homeTitle = (TextView)homePage.findViewById(R.id.title_name);
		homeTitle.setVisibility(View.VISIBLE);
		homeTitle.setText(storeName);
		
		homeLoadingLay = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);
		homeNoGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);
		
		homeListView = (ListView) homePage.findViewById(R.id.storehome_lay_list);
		homeRefreshView = (NewPullToRefreshView) homePage.findViewById(R.id.storehome_PullToRefreshView);
		
		// The header and footer scroll with the goods rows. Older platform versions accept
		// addHeaderView only before an adapter is set on the list.
		homeListView.addHeaderView(headerView);
		homeListView.addFooterView(loadingFooter);
		// The scroll listener pages more new goods in once the list bottom is reached.
		homeListView.setOnScrollListener(new HomeScrollListener(this));
		
		headerImage = (ImageView) headerView.findViewById(R.id.storehome_header_imag);
		headerLogo = (ImageView) headerView.findViewById(R.id.storehome_header_log);
		headerNameText = (TextView) headerView.findViewById(R.id.storehome_header_name);
		headerFansText = (TextView) headerView.findViewById(R.id.storehome_header_fans);
		homeCollectionText = (TextView) headerView.findViewById(R.id.storehome_collection);
		headerAllbabyLay = (RelativeLayout) headerView.findViewById(R.id.storehome_header_allbaby_lay);
		headerNewLay = (RelativeLayout) headerView.findViewById(R.id.storehome_header_new_lay);
		headerDiscountLay = (RelativeLayout) headerView.findViewById(R.id.storehome_header_discount_lay);
		headerBroadcastLay = (RelativeLayout) headerView.findViewById(R.id.storehome_header_broadcast_lay);
		headerAllbabyText = (TextView) headerView.findViewById(R.id.storehome_header_allbaby);
		headerNewText = (TextView) headerView.findViewById(R.id.storehome_header_new);
		headerDiscountText = (TextView) headerView.findViewById(R.id.storehome_header_discount);
		headerBroadcastText = (TextView) headerView.findViewById(R.id.storehome_header_broadcast);
		eventPicTitle = (RelativeLayout) headerView.findViewById(R.id.event_pic_title);
		eventPic = (ImageView) headerView.findViewById(R.id.event_pic);
		todaysRecommendationLay = (RelativeLayout) headerView.findViewById(R.id.todays_recommendation_lay);
		recommendGoodsLay = (RelativeLayout) headerView.findViewById(R.id.recommend_goods_lay);
		recommendGoodsLay2 = (RelativeLayout) headerView.findViewById(R.id.recommend_goods_lay2);
		recommendGoodsLay3 = (RelativeLayout) headerView.findViewById(R.id.recommend_goods_lay3);
		recommendGoodsImage = (ImageView) headerView.findViewById(R.id.recommend_goods_imag);
		recommendGoodsImage2 = (ImageView) headerView.findViewById(R.id.recommend_goods_imag2);
		recommendGoodsImage3 = (ImageView) headerView.findViewById(R.id.recommend_goods_imag3);
		recommendGoodsContent = (TextView) headerView.findViewById(R.id.recommend_goods_content);
		recommendGoodsContent2 = (TextView) headerView.findViewById(R.id.recommend_goods_content2);
		recommendGoodsContent3 = (TextView) headerView.findViewById(R.id.recommend_goods_content3);
		recommendGoodsPrice = (TextView) headerView.findViewById(R.id.recommend_goods_price);
		recommendGoodsPrice2 = (TextView) headerView.findViewById(R.id.recommend_goods_price2);
		recommendGoodsPrice3 = (TextView) headerView.findViewById(R.id.recommend_goods_price3);
		categoryLay = (RelativeLayout) headerView.findViewById(R.id.category_lay);
		categoryGallery = (LinearLayout) headerView.findViewById(R.id.storehome_category_gallery);
		recommendedNameText = (TextView) headerView.findViewById(R.id.storehome_recommended_name);
		
		// Action codes: 0 back, 1 follow toggle, 2 to 5 header menu, 7 event banner. Code 6
		// belongs to the all-goods back button.
		homeBackLay.setOnClickListener(this.new HomeActionListener(0));
		homeCollectionText.setOnClickListener(this.new HomeActionListener(1));
		headerAllbabyLay.setOnClickListener(new HomeActionListener(2));
		headerNewLay.setOnClickListener(new HomeActionListener(3));
		headerDiscountLay.setOnClickListener(new HomeActionListener(4));
		headerBroadcastLay.setOnClickListener(new HomeActionListener(5));
		eventPic.setOnClickListener(new HomeActionListener(7));
	}
	
	/**
	 * Builds the all-goods page and its footer. The pull-to-refresh listener is attached later,
	 * when the page first becomes primary.
	 */
	private void initAllGoodsPage(){
		LayoutInflater gInflater = getLayoutInflater();
		allGoodsPage = gInflater.inflate(R.layout.store_all_goods, null);
		allGoodsBackLay = (RelativeLayout)allGoodsPage.findViewById(R.id.left_return_btn);
		allGoodsBackLay.setVisibility(View.VISIBLE);
		allGoodsTitle = (TextView)allGoodsPage.findViewById(R.id.title_name);
		allGoodsTitle.setVisibility(View.VISIBLE);
		allGoodsTitle.setText(getResources().getString(R.string.all_goods));
		// Code 6 in HomeActionListener finishes the activity, the same as the home back button.
		allGoodsBackLay.setOnClickListener(new HomeActionListener(6));
		
		allGoodsLoadingView = gInflater.inflate(R.layout.loading_lay, null);
		allGoodsLoadingLay = (LinearLayout) allGoodsLoadingView.findViewById(R.id.loading_lay);
		allGoodsNoGoodsText = (TextView) allGoodsLoadingView.findViewById(R.id.noGoods);
		
		allGoodsRefreshView = (NewPullToRefreshView) allGoodsPage.findViewById(R.id.allgoods_PullToRefreshView);
		allGoodsListView = (ListView) allGoodsPage.findViewById(R.id.store_allgoods_listview);
		allGoodsListView.addFooterView(allGoodsLoadingView);
		// The scroll listener is attached here, once; the refresh listener is attached on each
		// selection of this page.
		allGoodsListView.setOnScrollListener(new AllGoodsScrollListener(this));
	}
	
	/**
	 * Builds the contact page. Codes 0 to 8 map its views to the cases in ContactActionListener.
	 */
	private void initContactPage(){
		LayoutInflater gInflater = getLayoutInflater();
		contactPage = gInflater.inflate(R.layout.store_contactseller, null);
		
		contactBackLay = (RelativeLayout)contactPage.findViewById(R.id.left_return_btn);
		contactBackLay.setVisibility(View.VISIBLE);
		contactTitle = (TextView)contactPage.findViewById(R.id.title_name);
		contactTitle.setVisibility(View.VISIBLE);
		contactTitle.setText(getResources().getString(R.string.shop_introduction));
		
		contactLogo = (ImageView)contactPage.findViewById(R.id.store_contactseller_header_log);
		contactNameText = (TextView)contactPage.findViewById(R.id.store_contactseller_header_name);
		collectionText = (TextView)contactPage.findViewById(R.id.store_collection);
		fansNumText = (TextView)contactPage.findViewById(R.id.store_header_fans_num);
		contactAllbabyText = (TextView)contactPage.findViewById(R.id.store_contactseller_allbaby);
		contactNewText = (TextView)contactPage.findViewById(R.id.store_contactseller_new);
		contactDiscountText = (TextView)contactPage.findViewById(R.id.store_contactseller_discount);
		contactBroadcastText = (TextView)contactPage.findViewById(R.id.store_contactseller_broadcast);
		contactAllbabyLay = (RelativeLayout)contactPage.findViewById(R.id.store_contactseller_allbaby_lay);
		contactNewLay = (RelativeLayout)contactPage.findViewById(R.id.store_contactseller_new_lay);
		contactDiscountLay = (RelativeLayout)contactPage.findViewById(R.id.store_contactseller_discount_lay);
		contactBroadcastLay = (RelativeLayout)contactPage.findViewById(R.id.store_contactseller_broadcast_lay);
		introduceContentText = (TextView)contactPage.findViewById(R.id.store_introduce_content);
		introduceAddressText = (TextView)contactPage.findViewById(R.id.store_introduce_address_content);
		shopkeeperText = (TextView)contactPage.findViewById(R.id.store_shopkeeper);
		shopkeeperLogo = (ImageView)contactPage.findViewById(R.id.store_shopkeeper_log);
		serviceTelephoneText = (TextView)contactPage.findViewById(R.id.store_service_telephone);
		serviceTelephoneLogo = (ImageView)contactPage.findViewById(R.id.store_service_telephone_log);
		qrcodeLogo = (ImageView)contactPage.findViewById(R.id.store_qrcode_log);
		
		collectionText.setOnClickListener(this.new ContactActionListener(0));
		contactAllbabyLay.setOnClickListener(this.new ContactActionListener(1));
		contactNewLay.setOnClickListener(this.new ContactActionListener(2));
		contactDiscountLay.setOnClickListener(this.new ContactActionListener(3));
		contactBroadcastLay.setOnClickListener(this.new ContactActionListener(4));
		shopkeeperLogo.setOnClickListener(this.new ContactActionListener(5));
		serviceTelephoneLogo.setOnClickListener(this.new ContactActionListener(6));
		qrcodeLogo.setOnClickListener(this.new ContactActionListener(7));
		contactBackLay.setOnClickListener(this.new ContactActionListener(8));
	}
	
	/**
	 * The order of add defines the page indices used everywhere else.
	 */
	private void setupPager(){
		pages = new ArrayList<View>();
        pages.add(homePage);
        pages.add(allGoodsPage);
        pages.add(contactPage);
        viewPager.setAdapter(new StorePagerAdapter());
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
	}
	
	
	
	/**
	 * Serves the three prebuilt page views. instantiateItem adds a view and returns that same view
	 * as its key, so isViewFromObject is an identity check. destroyItem only detaches the view,
	 * which stays in pages for reuse.
	 */
	class StorePagerAdapter extends PagerAdapter{
		/**
		 * Used as requestType when the home page asks for store info.
		 */
		String pageKey = "storehome";
		
		@Override
		public void destroyItem(View container, int position, Object object){
			((ViewPager)container).removeView(pages.get(position));
		}
		@Override
		public int getCount() {
			return pages.size();
		}
		@Override
		public Object instantiateItem(View container, int position){
			((ViewPager)container).addView(pages.get(position));
			
			return pages.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object){
			return view==object;
		}
		
		
		
		/**
		 * 100 is not a page index, so the first setPrimaryItem call, for position 0, passes the
		 * equality check and starts loading.
		 */
		private int currentPage = 100;// 0-storehome; 1-allgoods; 2-contact seller
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		/**
		 * ViewPager calls this repeatedly during layout and scrolling. The check against
		 * currentPage limits the work to once per page change. For example, a swipe from page 0 to
		 * page 1 sees 0 differ from 1, records 1, and runs case 1; later calls for position 1
		 * return at once.
		 */
		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			Log.i("setPrimaryItem", "position=="+position);
			
			if( getCurrentPage()==position )
				return;
			
			// The only label is default, so every page change falls through to it.
			switch ( currentPage ){
			
			default:
				// Recorded before any load starts, so repeated calls for the same position return
				// early.
				setCurrentPage( position );
				
				switch( position ){
				case 0:
					// Hides both footer indicators each time the home page comes up; the scroll
					// listener shows the loading row again when it pages.
					homeLoadingLay.setVisibility(View.GONE);
					homeNoGoodsText.setVisibility(View.GONE);
					// Store info is requested only when none is held and none is loading.
					// Otherwise the cached map is bound; while a load is in flight storeInfo is
					// still null, so nothing is bound here.
					if( storeInfo==null && !pageLoading ){
						pageLoading = true;
						requestType = pageKey;
						loadStoreInfo( HomeStoreActivity.this, (ViewGroup)homePage, false, requestType); 
					}else{
						requestType = pageKey;
						if( storeInfo!=null && storeInfo.size()!=0 ){
							bindStoreHeader(headerLogo, headerNameText, headerFansText, headerAllbabyText, headerNewText, headerDiscountText, headerBroadcastText, homeCollectionText, storeInfo);
							// "brand" is the wide header image; the store logo comes from "pic" in
							// bindStoreHeader.
							if( storeInfo!=null && storeInfo.size()!=0 && storeInfo.get("brand")!=null && !storeInfo.get("brand").equals("") )
								ImageLoader.load(storeInfo.get("brand").toString(), headerImage, ScaleType.CENTER_CROP);
						}
					}
					
					if( eventInfo==null && !eventLoading ){
						eventLoading = true;
						loadEventInfo();
					}
					
					if( recommendList==null && !recommendLoading ){
						recommendLoading = true;
						loadWeekRecommend(HomeStoreActivity.this, (ViewGroup)homePage, false);
					}
					
			    	if( categoryList==null && !categoryLoading ){
			    		categoryLoading = true;
			    		loadCategories(HomeStoreActivity.this, (ViewGroup)homePage, false);
			    	}
			    	
			    	// New goods start from id "0"; the scroll listener later passes the last
			    	// item's id to get the next page.
			    	if( UserCache.newGoodsCache==null && !newGoodsLoading ){
						newGoodsLoading = true;
						loadGoodsList(HomeStoreActivity.this, "0", "", "NEWGOOD", (ViewGroup)homePage, false);
					}
					
					// A new refresh listener replaces the old one each time the home page is
					// selected.
					homeRefreshView.setOnHeaderRefreshListener(new HomeRefreshListener(this));
					break;
				case 1:
					allGoodsLoadingLay.setVisibility(View.GONE);
					allGoodsNoGoodsText.setVisibility(View.GONE);
					// The all-goods list starts with an empty id, unlike new goods, which start at
					// "0".
					if( UserCache.allGoodsCache==null && !allGoodsLoading ){
						allGoodsLoading = true;
						loadGoodsList(HomeStoreActivity.this, "", "", "GLIST", (ViewGroup)allGoodsPage, false);
					}
					
					allGoodsRefreshView.setOnHeaderRefreshListener(new AllGoodsRefreshListener(this));
					break;
				case 2:
					// The contact page shares storeInfo with the home page, so whichever page
					// loads first fills both. Only requestType differs.
					if( storeInfo==null && !pageLoading ){
						pageLoading = true;
						requestType = "contactseller";
						loadStoreInfo( HomeStoreActivity.this, (ViewGroup)contactPage, false, requestType);
					}else{
						requestType = "contactseller";
						// A non-null but empty map leads to the else branch below, which requests
						// store info again.
						if( storeInfo!=null && storeInfo.size()!=0 ){
							bindStoreHeader(contactLogo, contactNameText, fansNumText, contactAllbabyText, contactNewText, contactDiscountText, contactBroadcastText, collectionText, storeInfo);
							if( storeInfo!=null && storeInfo.size()!=0 && storeInfo.get("info")!=null && !storeInfo.get("info").equals("") )
								introduceContentText.setText( storeInfo.get("info").toString() );
							if( storeInfo!=null && storeInfo.size()!=0 && storeInfo.get("address")!=null && !storeInfo.get("address").equals("") )
								introduceAddressText.setText( storeInfo.get("address").toString() );
							if( storeInfo!=null && storeInfo.size()!=0 && storeInfo.get("phone")!=null && !storeInfo.get("phone").equals("") )
								serviceTelephoneText.setText( storeInfo.get("phone").toString() );
							if( storeInfo!=null && storeInfo.size()!=0 && storeInfo.get("app_name")!=null && !storeInfo.get("app_name").equals("") )
								shopkeeperText.setText( storeInfo.get("app_name").toString() );
						}else{
							// 店铺信息为空时重新加载
							pageLoading = true;
							loadStoreInfo( HomeStoreActivity.this, (ViewGroup)contactPage, false, requestType);
						}
					}
					break;
				}
			}
		}
		
		/**
		 * Returns 100 until the first page change has been recorded.
		 */
		public int getCurrentPage() {
			return currentPage;
		}
		/**
		 * Also records the tab name in UserCache.currentTab for positions 0 to 2. Any other value
		 * leaves the tab name unchanged but is still stored.
		 */
		public void setCurrentPage( int pagePosition ) {
			switch( pagePosition ){
			case 0:
				UserCache.currentTab = "storehome";
				break;
			case 1:
				UserCache.currentTab = "allgoods";
				break;
			case 2:
				UserCache.currentTab = "contactseller";
				break;
			}
			this.currentPage = pagePosition;
		}
	}
	
	/**
	 * Pulling the home list down loads the new goods again from the first page.
	 */
	class HomeRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener {
		HomeRefreshListener(StorePagerAdapter adapter) {
		}
		@Override
		public void onHeaderRefresh(NewPullToRefreshView view) {
			// When a load is already running, the pull is ended at once instead of starting a
			// second request.
			if( newGoodsLoading ){
				view.onHeaderRefreshComplete();
				return;
			}
			newGoodsLoading = true;
			// Nulling the cache also stops HomeScrollListener from paging while the first page is
			// fetched again.
			UserCache.newGoodsCache = null;
			loadGoodsList(HomeStoreActivity.this, "0", "", "NEWGOOD", (ViewGroup)homePage, false);
		}
	}
	
	/**
	 * Pulling the all-goods list down loads it again from the first page.
	 */
	class AllGoodsRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener {
		AllGoodsRefreshListener(StorePagerAdapter adapter) {
		}
		@Override
		public void onHeaderRefresh(NewPullToRefreshView view) {
			// Same guard as the home refresh: a pull during a load only closes the refresh header.
			if( allGoodsLoading ){
				view.onHeaderRefreshComplete();
				return;
			}
			allGoodsLoading = true;
			// Cleared so the reload starts from the first page; setPrimaryItem also treats a null
			// cache as not loaded.
			UserCache.allGoodsCache = null;
			loadGoodsList(HomeStoreActivity.this, "", "", "GLIST", (ViewGroup)allGoodsPage, false);
		}
	}
	
	/**
	 * actionType is fixed per view at construction. 100 matches no case, so a listener left at the
	 * default does nothing.
	 */
	private class HomeActionListener implements OnClickListener {
		private int actionType = 100;
		public HomeActionListener(int action) {
			actionType = action;
		}
		@Override
		public void onClick(View v) {
			switch ( actionType ) {
				case 0:// 返回
					ImageLoader.animatePress(homeBackLay, 0.75f);
					HomeStoreActivity.this.finish();
					break;
				case 1:// 关注收藏/点亮
					ImageLoader.animatePress(homeCollectionText, 0.9f);
					// pageLoading is set before the request so setPrimaryItem does not start
					// another store-info load while the toggle is pending.
					pageLoading = true;
					requestType = "storehome";
					toggleCollect( collected, requestType );
					break;
				case 2:// 全宝贝
					ImageLoader.animatePress(headerAllbabyLay, 0.9f);
					handleMenuAction(1);
					break;
				case 3:// 上新
					ImageLoader.animatePress(headerNewLay, 0.9f);
					handleMenuAction(2);
					break;
				case 4:// 折扣
					ImageLoader.animatePress(headerDiscountLay, 0.9f);
					handleMenuAction(3);
					break;
				case 5:// 雨露
					ImageLoader.animatePress(headerBroadcastLay, 0.9f);
					handleMenuAction(4);
					break;
				case 6:// 返回
					ImageLoader.animatePress(allGoodsBackLay, 0.75f);
					HomeStoreActivity.this.finish();
					break;
				case 7:// 活动
					ImageLoader.animatePress(eventPic, 0.98f);
					// The banner opens the event screen only when eventInfo holds a non-empty
					// "id"; otherwise the tap only animates.
					if( eventInfo==null || eventInfo.size()==0 || eventInfo.equals("") || eventInfo.get("id")==null || eventInfo.get("id").equals("") )
						break;
					Intent intent = new Intent();
					intent.setClass(HomeStoreActivity.this, MallEventActivity.class);
					intent.putExtra("id", eventInfo.get("id").toString());
					intent.putExtra("from", "homeStore");
					startActivity(intent);
					break;
			}
		}
	}
	
	
	/**
	 * Reads the event data synchronously from TokenStore.readCache instead of the network. The
	 * banner block is shown only if that string parses with code 1000 and the result carries a
	 * picture. It returns the raw cached string, which may be null or empty.
	 */
	public String loadEventInfo(){
		String event_result = TokenStore.readCache();
		if( event_result==null || event_result.equals("")){
			eventPicTitle.setVisibility(View.GONE);
		}else{
			HashMap<String, Object> message = JsonUtil.fromJson(event_result, new MapTypeToken(this));
			// The code goes through Double so that "1000" and "1000.0" both become the int 1000;
			// any other value hides the banner.
			if( message==null || message.get("code")==null || message.get("code").equals("") || Double.valueOf(message.get("code").toString()).intValue()!=1000 ){
				eventPicTitle.setVisibility(View.GONE);
			}else{
				// The "result" entry is assumed to be a DataMap.
				DataMap<String, Object> result = (DataMap<String, Object>)message.get("result");
				if( eventInfo==null )
					eventInfo = result;
				else{
					eventInfo.remove(eventInfo);
					eventInfo = result;
				}
				// A result with no "picture" keeps the banner block hidden even when the code was
				// 1000.
				if( eventInfo!=null && eventInfo.size()!=0 && !eventInfo.equals("") && eventInfo.get("picture")!=null && !eventInfo.get("picture").equals("") ){
					eventPicTitle.setVisibility(View.VISIBLE);
					ImageLoader.load(eventInfo.get("picture").toString(), eventPic, ScaleType.CENTER_CROP);
				}else{
					eventPicTitle.setVisibility(View.GONE);
				}
			}
		}
		// Cleared on every path, so a later page selection with eventInfo still null can run this
		// again.
		eventLoading = false;
		return event_result;
	}
	
	
	/**
	 * Index 1 stays on this screen and switches to the all-goods page. Indexes 2 to 4 open other
	 * screens, with a FROM_LAY extra naming the source. Any other index does nothing.
	 */
	public void handleMenuAction( int index ){
		Intent intent = new Intent();
		switch (index) {
			case 1:// 全宝贝
				viewPager.setCurrentItem(1);
				highlightTab(1);
				break;
			case 2:// 上新
				intent.setClass(this, ProductListActivity.class);
				intent.putExtra("FROM_LAY", "store_new_product");
				startActivity(intent);
				break;
			case 3:// 折扣
				intent.setClass(this, ProductListActivity.class);
				intent.putExtra("FROM_LAY", "store_discount_product");
				startActivity(intent);
				break;
			case 4:// 雨露
				intent.setClass(this, MessageBoxActivity.class);
				intent.putExtra("FROM_LAY", "store_message");
				startActivity(intent);
				break;
		}
	}
	
	
	// 绑定集合单商品数据
	public void bindGoodsItem(Context context, int index, ImageView goodsImage, TextView goodsContent, TextView goodsPrice, RelativeLayout goodsLay, ArrayList<DataMap<String,Object>> itemObject){
		// The slot is made visible before the data checks, so it shows even when the list is
		// empty. index must be below the list size.
		goodsLay.setVisibility(View.VISIBLE);
		if( itemObject==null || itemObject.size()==0 || itemObject.equals("") )
			return;
		
		if( itemObject.get(index).get("picture")!=null && !itemObject.get(index).get("picture").equals("") && itemObject.get(index).get("picture").toString().length()!=0 )
			ImageLoader.load(itemObject.get(index).get("picture").toString(), goodsImage, ScaleType.CENTER_CROP);
		if( itemObject.get(index).get("name")!=null && !itemObject.get(index).get("name").equals("") && itemObject.get(index).get("name").toString().length()!=0 )
			goodsContent.setText( itemObject.get(index).get("name").toString() );
		// A non-zero "dprice" is preferred. For example, dprice "0" and price "59" fall through to
		// the else branch and show the currency symbol followed by 59. A non-numeric dprice makes
		// parseFloat throw.
		if( itemObject.get(index).get("dprice")!=null && !itemObject.get(index).get("dprice").equals("") && itemObject.get(index).get("dprice").toString().length()!=0 && Float.parseFloat(itemObject.get(index).get("dprice").toString())!=0f )
			goodsPrice.setText( context.getResources().getString(R.string.currency_symbol) + itemObject.get(index).get("dprice").toString() );
		else if( itemObject.get(index).get("price")!=null && itemObject.get(index).get("price").toString().length()!=0 && !itemObject.get(index).get("price").toString().equals("") )
			goodsPrice.setText( context.getResources().getString(R.string.currency_symbol)+itemObject.get(index).get("price").toString() );
		
		// The click listener receives the whole list and the index, so the row it opens comes from
		// the same list that was bound.
		goodsLay.setOnClickListener( new GoodsItemClickListener(this, itemObject, index, goodsLay, context) );
	}
	
	// 加载本周推荐列表
	public void loadWeekRecommend(Context cx, ViewGroup vg, boolean needCache){
		// The body has the shape {"request":"WEEK","param":{"uid":userId}}; the callback gets the
		// task and context.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", SessionConfig.userId);
		
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("request", "WEEK");
		values.put("param", param);
		String request = JsonUtil.toJson(values);
		
		WeekRecommendTask task = new WeekRecommendTask("", cx, vg, request, needCache);
		task.execute( new WeekRecommendCallback( HomeStoreActivity.this, task, cx ) );
	}
	
	// 绑定分类列表
	public void bindCategories(Context cx, final ArrayList<DataMap<String,Object>> dataObject, LinearLayout goodsGallery){
		// Old views are removed first, so binding again does not append a second set of
		// categories.
		goodsGallery.removeAllViews();
		RelativeLayout  thumbnailLay = null;
        ImageView thumbnail = null;
        TextView thumbnail_text = null;
		
		LayoutInflater mInflater = LayoutInflater.from(cx);
        View view = null;
        
        for(int i = 0; i < dataObject.size(); ++i){
        	// The item is inflated with the gallery as parent but not attached, so its layout
        	// params apply; addView below attaches it.
        	view = mInflater.inflate(R.layout.storehome_category_lay_scroll_item, goodsGallery, false);
        	
        	thumbnailLay = (RelativeLayout)view.findViewById(R.id.storehome_category_scroll_item_lay);
        	thumbnail = (ImageView)view.findViewById(R.id.storehome_category_gallery_image);
            thumbnail_text = (TextView)view.findViewById(R.id.storehome_category_gallery_text);
            
            if( dataObject!=null && dataObject.size()!=0 && dataObject.get(i).get("picture")!=null && !dataObject.get(i).get("picture").equals("") && dataObject.get(i).get("picture").toString().length()!=0 ){
            	ImageLoader.load(dataObject.get(i).get("picture").toString(), thumbnail, ScaleType.CENTER_CROP);
            }
            if( dataObject!=null && dataObject.size()!=0 && dataObject.get(i).get("name")!=null && !dataObject.get(i).get("name").equals("") && dataObject.get(i).get("name").toString().length()!=0 ){
            	thumbnail_text.setText( dataObject.get(i).get("name").toString() );
            }
            
            // Each item's listener keeps its own index i and the full list.
            thumbnailLay.setOnClickListener( new CategoryItemClickListener(this, dataObject, i, view, cx) );
            
            goodsGallery.addView(view);
        }
	}
	
	
	/**
	 * Requests store info for the session's mall and user. The token comes from the logged-in
	 * user's info, or is "" when there is none. category is handed to the callback so it knows
	 * which page asked.
	 */
	public void loadStoreInfo(Context cx, ViewGroup vg, boolean needCache, String category){
		HashMap<String,String> param = new HashMap<String,String>();
		param.put("mid", SessionConfig.mallId);
		param.put("uid", SessionConfig.userId);
		if( UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0 ){
			param.put("token", UserCache.userInfo.get("token"));
		}else{
			param.put("token", "");
		}
		
		HashMap<String, Object> values = new HashMap<String,Object>();
		values.put("request", "STOREINFO");
		values.put("param", param);
		String request = JsonUtil.toJson(values);
		
		StoreInfoTask task = new StoreInfoTask("", cx, vg, request, needCache);
		task.execute( new StoreInfoCallback( HomeStoreActivity.this, task, category, cx ));
	}
	
	/**
	 * Shared by the home and contact pages, which pass their own views. Each field is set only
	 * when its key is present and non-empty, so an absent key keeps the view's previous text.
	 */
	public void bindStoreHeader(ImageView logo, TextView storeName, TextView fansCount, TextView allbabyText, TextView newText, TextView discountText, TextView broadcastText, TextView collectionText, DataMap<String,Object> storeInfo){
		if( storeInfo==null || storeInfo.size()==0 || storeInfo.equals("") )
			return;
		if( storeInfo.get("pic")!=null && !storeInfo.get("pic").equals("") && storeInfo.get("pic").toString().length()!=0 )
			ImageLoader.load(storeInfo.get("pic").toString(), logo, ScaleType.FIT_CENTER);
		if( storeInfo.get("app_name")!=null && !storeInfo.get("app_name").equals("") && storeInfo.get("app_name").toString().length()!=0 )
			storeName.setText( storeInfo.get("app_name").toString() );
		if( storeInfo.get("fans")!=null && !storeInfo.get("fans").equals("") && storeInfo.get("fans").toString().length()!=0 )
			fansCount.setText( storeInfo.get("fans").toString() );
		if( storeInfo.get("goods")!=null && !storeInfo.get("goods").equals("") && storeInfo.get("goods").toString().length()!=0 )
			allbabyText.setText( storeInfo.get("goods").toString() );
		if( storeInfo.get("newIn")!=null && !storeInfo.get("newIn").equals("") && storeInfo.get("newIn").toString().length()!=0 )
			newText.setText( storeInfo.get("newIn").toString() );
		if( storeInfo.get("discount")!=null && !storeInfo.get("discount").equals("") && storeInfo.get("discount").toString().length()!=0 )
			discountText.setText( storeInfo.get("discount").toString() );
		if( storeInfo.get("news")!=null && !storeInfo.get("news").equals("") && storeInfo.get("news").toString().length()!=0 )
			broadcastText.setText( storeInfo.get("news").toString() );
		// Only the exact value "Y" counts as followed. Any other or missing value resets collected
		// to false and shows the follow style.
		if( storeInfo.get("collect")!=null && !storeInfo.get("collect").equals("") && storeInfo.get("collect").toString().length()!=0 && storeInfo.get("collect").toString().equals("Y") ){
			collected = true;
			Drawable drawable= getResources().getDrawable(R.drawable.haveyes);
	        // setCompoundDrawables needs bounds set explicitly; they are taken from the drawable's
	        // minimum size.
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        collectionText.setCompoundDrawables(drawable, null, null, null);
	        collectionText.setText(getResources().getString(R.string.already_collected));
	        collectionText.setTextColor(0xFF838281);
	        collectionText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner4));
		} else {
			collected = false;
			Drawable drawable= getResources().getDrawable(R.drawable.focuson);
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        collectionText.setCompoundDrawables(drawable, null, null, null);
	        collectionText.setText(getResources().getString(R.string.focus_on));
	        collectionText.setTextColor(0xFFFFFFFF);
	        collectionText.setBackgroundDrawable(getResources().getDrawable(R.drawable.ellipse_red_background_bg2));
		}
	}
	
	
	
	
	/**
	 * type selects the list: "NEWGOOD" for the home page, "GLIST" for all goods. gid is the paging
	 * cursor and keyword goes out as "action".
	 */
	public void loadGoodsList(Context cx, String gid, String keyword, String type, ViewGroup vg, boolean needCache){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", SessionConfig.userId);
		param.put("mid", SessionConfig.mallId);
		param.put("id", gid);
		param.put("action", keyword);
		
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("request", type);
		values.put("param", param);
		String request = JsonUtil.toJson(values);
		
		// The task is given the type, so one task class serves both lists; needCache is passed to
		// both the task and the callback.
		FavoriteTask task = new FavoriteTask("", cx, vg, type, request, needCache);
		task.execute(new GoodsListCallback( HomeStoreActivity.this, type, cx, task, needCache ));
	}
	
	/**
	 * Loads the next page of new goods when the home list rests at its bottom, unless a page is
	 * loading or the last one came back empty.
	 */
	class HomeScrollListener implements android.widget.AbsListView.OnScrollListener {
		HomeScrollListener(HomeStoreActivity activity) {
		}
		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			// Paging starts only when scrolling has stopped with the last row visible, no load is
			// running, the cache has items, and the no-goods text is hidden. The count includes
			// the header and footer: for example, 10 goods give a count of 12, so the last
			// position must be 11.
			if( scrollState!=SCROLL_STATE_IDLE || view.getLastVisiblePosition()!=view.getCount()-1 || newGoodsLoading
					|| UserCache.newGoodsCache==null || UserCache.newGoodsCache.isEmpty() || homeNoGoodsText.getVisibility()==View.VISIBLE )
				return;
			newGoodsLoading = true;
			// The footer's loading row is shown for this page; setPrimaryItem hides it again when
			// the home page is next selected.
			homeLoadingLay.setVisibility(View.VISIBLE);
			// The id of the last cached item is the cursor for the next page.
			loadGoodsList(HomeStoreActivity.this, UserCache.newGoodsCache.get(UserCache.newGoodsCache.size()-1).get("id").toString(), "", "NEWGOOD", (ViewGroup)homePage, false);
		}
		@Override
		public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
	
	
	
	/**
	 * When collected is true, a "FAVDEL" request is sent, but only for the "storehome" or
	 * "contactseller" category. When it is false, a logged-in user is needed, and an "AFAV"
	 * request is sent. Both requests use type "2" and the session's mall and user ids.
	 */
	public void toggleCollect( boolean isCollect, String category){
		if( isCollect ){
			if( category.equals("storehome") || category.equals("contactseller") ){
				/* 设置参数 */
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("mid", SessionConfig.mallId);
				param.put("oid", SessionConfig.userId);
				param.put("type", "2");
				param.put("token", UserCache.userInfo.get("token"));
				
				HashMap<String, Object> body = new HashMap<String, Object>();
				body.put("request", "FAVDEL");
				body.put("param", param);
				String request = JsonUtil.toJson(body);
				
				FavoriteRemoveTask task = new FavoriteRemoveTask("", this, null, request);
				task.execute(new FavoriteRemoveCallback( HomeStoreActivity.this, category ));
			}
		}else{
			// Without a token, the login screen opens instead, with a "from" extra naming this
			// activity, and no request is sent.
			if( UserCache.userInfo==null || UserCache.userInfo.get("token")==null || UserCache.userInfo.get("token").length()==0 ){
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from", "HomeStoreActivity");
				startActivity(intent);
				return;
			}
			
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("mid", SessionConfig.mallId);
			param.put("oid", SessionConfig.userId);
			param.put("type", "2");
			param.put("token", UserCache.userInfo.get("token"));
			
			HashMap<String, Object> body = new HashMap<String, Object>();
			body.put("request", "AFAV");
			body.put("param", param);
			String request = JsonUtil.toJson(body);
			
			FavoriteAddTask task = new FavoriteAddTask("", this, null, request);
			task.execute(new FavoriteAddCallback( HomeStoreActivity.this, category ));
		}
		return;
	}
	
	
	// 加载分类列表
	public void loadCategories(Context cx, ViewGroup vg, boolean needCache){
		// The body has the shape {"request":"STORETYPE","param":{"uid":userId}}, sent through
		// CategoryTask.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", SessionConfig.userId);
		
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("request", "STORETYPE");
		values.put("param", param);
		String request = JsonUtil.toJson(values);
		
		CategoryTask task = new CategoryTask("", cx, vg, request, needCache);
		task.execute( new CategoryCallback( HomeStoreActivity.this, task, cx ) );
	}
	
	
	/**
	 * Codes 0 to 8 were fixed in initContactPage. Code 5, the shopkeeper avatar, has no action.
	 */
	private class ContactActionListener implements OnClickListener {
		private int actionType = 100;
		public ContactActionListener(int action) {
			actionType = action;
		}
		@Override
		public void onClick(View v) {
			switch ( actionType ) {
				case 0:// 关注收藏/点亮
					ImageLoader.animatePress(collectionText, 0.9f);
					// As on the home page, this marks store info as loading while the follow
					// toggle is pending.
					pageLoading = true;
					requestType = "contactseller";
					toggleCollect( collected, requestType );
					break;
				case 1:// 全宝贝
					ImageLoader.animatePress(contactAllbabyLay, 0.9f);
					handleMenuAction(1);
					break;
				case 2:// 上新
					ImageLoader.animatePress(contactNewLay, 0.9f);
					handleMenuAction(2);
					break;
				case 3:// 折扣
					ImageLoader.animatePress(contactDiscountLay, 0.9f);
					handleMenuAction(3);
					break;
				case 4:// 雨露
					ImageLoader.animatePress(contactBroadcastLay, 0.9f);
					handleMenuAction(4);
					break;
				case 5:// 店主头像
					
					break;
				case 6:// 电话
					ImageLoader.animatePress(serviceTelephoneLogo, 0.9f);
					// The number is whatever the contact page last displayed, so nothing is dialed
					// until store info with a "phone" has been bound there.
					String phoneNum = serviceTelephoneText.getText().toString();
					if( phoneNum!=null && !phoneNum.equals("") && phoneNum.length()!=0 ){
						// ACTION_DIAL opens the dialer with the number filled in; it does not
						// place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					break;
				case 7:// 二维码
					ImageLoader.animatePress(qrcodeLogo, 0.8f);
					Intent intent9 = new Intent(HomeStoreActivity.this, BarCodeTestActivity.class);
					intent9.putExtra("uid", SessionConfig.userId);
					// The QR screen always gets an "app_name" extra, "" when the store name is
					// unknown.
					if( storeInfo!=null && storeInfo.get("app_name")!=null && !storeInfo.get("app_name").equals("") ){// 店铺名
						intent9.putExtra("app_name", storeInfo.get("app_name").toString() );
					}else{
						intent9.putExtra("app_name", "");
					}
					startActivity(intent9);
					break;
				case 8:// 返回
					ImageLoader.animatePress(contactBackLay, 0.75f);
					HomeStoreActivity.this.finish();
					break;
			}
		}
	}
	
	
	
}
