/*
 * Runs the store's main screen: a five-page ViewPager (home, category, brand, cart, my center)
 * with a row of five tab titles kept in step with it, plus a pull-down ad door filled from stored
 * preferences. onCreate inflates every page up front and wires its clicks to small listener
 * classes, most of which switch on an integer action code. A page's data is requested from
 * HomePagerAdapter.setPrimaryItem when that page becomes current, and boolean fields guard most of
 * those requests so they go out once. Each load method builds a JSON body of a request name plus a
 * param map holding the mall id, and hands it to a task object together with a callback;
 * ShopListCallback, for one, stores the brand street list and fills its tiles. Shared state lives
 * partly in fields here (bannerList, brandStreetList, mallTypeList, orderStatus) and partly in
 * static UserCache fields, and a user counts as logged in when UserCache.userInfo holds a
 * non-empty token.
 */
package com.mx.talbetia.lord.ui.activity;

import adapter.CategoryAdapter;
import adapter.CategoryDetailAdapter;
import adapter.GoodsAdapter;
import adapter.ShoppingCartAdapter;
import adapter.ZBrandShops;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cache.TokenStore;
import cart.ShoppingCartTask;
import config.SessionConfig;
import config.UserCache;
import data.DataMap;
import popup.SettingsPopup;
import request.GoodsTask;
import request.MallServiceTask;
import task.BuyEarlyTask;
import task.MallTypeTask;
import task.OrderStatusTask;
import task.ShopListTask;
import task.TypeTwoTask;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.BitmapUtil;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.common.util.PrefUtil;
import com.mx.talbetia.lord.ui.view.DampView;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.PageLauncher;
import com.mx.talbetia.lord.ui.view.PullDoorView;
import com.mx.talbetia.lord.ui.view.RoundImageView;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.store7420.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * View fields are grouped by the page they sit on and are assigned once, by that page's init
 * method, during onCreate; anything that touches them before onCreate has run would find them
 * null.
 */
@SuppressLint("ResourceAsColor")
public class HomeShopActivity extends  BaseActivity implements View.OnClickListener
{
	TextView loadingNoGoods;
	LinearLayout loadingLayout;
	private TextView searchEdit;
	private RelativeLayout voiceSearchLayout;
	
	private TextView quickEvent;
	private TextView quickFood;
	private TextView quickMessage;
	private TextView quickQrcode;
	private TextView quickOrder;
	private TextView quickMovie;
	private TextView quickCollection;
	private TextView quickService;
	
	ImageView brandStreetLog1;
	ImageView brandStreetLog2;
	ImageView brandStreetLog3;
	ImageView brandStreetLog4;
	ImageView brandStreetLog5;
	ImageView brandStreetLog6;
	ImageView brandStreetLog7;
	
	private RelativeLayout brandStreetLayout2;
	private RelativeLayout brandStreetLayout3;
	
	/**
	 * Time of the last back press that showed the exit toast. onKeyDown exits when the next back
	 * press comes within 2000 ms of it, and onCreate sets it to 0, so the first press always shows
	 * the toast.
	 */
	private long lastExitTime;//退出时间
	
	TextView hotMarketChildDescribe3;
	TextView hotMarketChildDescribe4;
	TextView hotMarketChildDescribe5;
	ImageView hotMarketChildLog1;
	ImageView hotMarketChildLog2;
	ImageView hotMarketChildLog3;
	ImageView hotMarketChildLog4;
	ImageView hotMarketChildLog5;
	ListView homeGoodsList;
	NewPullToRefreshView homeRefreshView;
	GoodsAdapter homeGoodsAdapter;
	Handler goodsHandler;
	
	private RelativeLayout categoryBackLayout;
	private TextView categoryTheTitle;
	private TextView categoryTitleName;
	private RelativeLayout categorySearchLayout;
	
	private TextView brandStreetTitle2;
	TextView brandStreetName2;
	TextView brandStreetName3;
	
	RelativeLayout startEarlyLayout;
	TextView startEarlyDay;
	TextView startEarlyHour;
	TextView startEarlyMinute;
	TextView startEarlySecond;
	ImageView startEarlyLog;
	private ImageView recommendedGoods;
	TextView startEarlyDescribe;
	TextView startEarlyOriginalPrice;
	TextView startEarlyDiscountPrice;
	
	private TextView hotMarketTitle;
	private RelativeLayout hotMarketLayChild1;
	private RelativeLayout hotMarketLayChild2;
	private RelativeLayout hotMarketLayChild3;
	private RelativeLayout hotMarketLayChild4;
	private RelativeLayout hotMarketLayChild5;
	TextView hotMarketChildName1;
	TextView hotMarketChildName2;
	TextView hotMarketChildName3;
	TextView hotMarketChildName4;
	TextView hotMarketChildName5;
	TextView hotMarketChildDescribe1;
	TextView hotMarketChildDescribe2;
	
	private ViewPager mainPager;
	
	ImageView brandRecommendedImage6;
	TextView brandRecommendedName1;
	TextView brandRecommendedName2;
	TextView brandRecommendedName3;
	TextView brandRecommendedName4;
	TextView brandRecommendedName5;
	TextView brandRecommendedName6;
	NewPullToRefreshView brandRefreshView;
	ZBrandShops brandAdapter;
	private View brandFooter;
	TextView brandNoGoods;
	LinearLayout brandLoadingLayout;
	
	private RelativeLayout cartBackLayout;
	RelativeLayout cartEditLayout;
	RelativeLayout cartEmptyLayout;
	private TextView cartTheTitle;
	private TextView cartTitleName;
	TextView cartEditText;
	private TextView cartGoShopping;
	ListView cartList;
	ShoppingCartAdapter cartAdapter;
	
	ListView categoryList;
	ListView categoryDetailList;
	ImageView categoryBillboardPic;
	CategoryAdapter categoryAdapter;
	CategoryDetailAdapter categoryDetailAdapter;
	
	private RelativeLayout brandBackLayout;
	private TextView brandTheTitle;
	private TextView brandTitleName;
	ListView brandList;
	private ImageView brandRecommendedImage;
	private RelativeLayout brandRecommendedLay1;
	private RelativeLayout brandRecommendedLay2;
	private RelativeLayout brandRecommendedLay3;
	private RelativeLayout brandRecommendedLay4;
	private RelativeLayout brandRecommendedLay5;
	private RelativeLayout brandRecommendedLay6;
	ImageView brandRecommendedImage1;
	ImageView brandRecommendedImage2;
	ImageView brandRecommendedImage3;
	ImageView brandRecommendedImage4;
	ImageView brandRecommendedImage5;
	
	private TextView homeTabTitle;
	Handler shoppingCartHandler;
	private RelativeLayout myCenterHeadLayout;
	TextView myCenterSettings;
	TextView myAccountNum;
	RoundImageView myCenterHeadImage;
	
	private RelativeLayout stateNoPayLayout;
	private RelativeLayout stateNoDeliveryLayout;
	private RelativeLayout stateNoGoodsLayout;
	private RelativeLayout stateNoEvaluationLayout;
	private RelativeLayout stateNoRefundLayout;
	TextView stateNoPayNum;
    TextView stateNoDeliveryNum;
    TextView stateNoGoodsNum;
    TextView stateNoEvaluationNum;
    TextView stateNoRefundNum;
    
    private TextView myAddress;
    private TextView myOrder;
    private TextView myStore;
    private TextView myProduct;
    private TextView myMessageBox;
    private TextView myHotNews;
    private TextView myLatestMovie;
    private TextView myAfterService;
    private TextView myAboutUs;
    
    private SettingsPopup settingsPopup;
	private Handler centerHandler;
	
	private TextView categoryTabTitle;
	private TextView brandTabTitle;
	private TextView cartTabTitle;
	private TextView myCenterTabTitle;
    private ArrayList<View> pageViews;
	
	private TextView hintText;
	private TextView hintButton;
	private PullDoorView adDoorView;
	
	private View homePageView;
	private View categoryPageView;
	private View brandPageView;
	private View cartPageView;
	View myCenterPageView;
	private View loadingFooterView;
	private View homeHeaderView;
	private View brandHeaderView;
	private View categoryHeaderView;
	
	ViewPager bannerPager;
	private LinearLayout bannerContent;
	private List<View> bannerViews;
	private ImageView[] dotViews;
	private ImageView dotView;
	BannerPagerAdapter bannerAdapter;
	
	/**
	 * Index of the banner page that auto-play moves to next. advanceBanner increments it and wraps
	 * it back by the dot count, and DotPageChangeListener overwrites it with the page the user
	 * lands on, so auto-play continues from wherever the user swiped.
	 */
	AtomicInteger bannerIndex=new AtomicInteger(0);
	boolean bannerAutoPlay=false;
	/**
	 * True from the moment setPrimaryItem starts the banner workers until loadBanners resets it;
	 * while it is true the home case of setPrimaryItem starts no second banner pager.
	 */
	private boolean bannerLoading=false;
	/**
	 * Set once the home page has sent its SHOPLIST request, so coming back to the home page while
	 * brandStreetList is still null does not send it again.
	 */
	boolean brandStreetLoaded=false;//品牌街数据是否加载
	/**
	 * Set once the home page has sent BUYEARLY, so the flash sale is asked for at most once while
	 * UserCache.earlyList is still null.
	 */
	boolean earlyListLoaded=false;
	
	/**
	 * Banner entries from the cached mall response, set by loadBanners and null until then. Entry
	 * i's "pic" fills banner page i and its "id" is the event that page opens; the last entry also
	 * fills the recommended goods picture.
	 */
	ArrayList<DataMap<String, Object>> bannerList = null;
	/**
	 * Shops for the home page's brand street, set by ShopListCallback; BrandStreetClickListener
	 * opens positions 0 to 6 of it, and it stays null until a result arrives.
	 */
	ArrayList<DataMap<String, Object>> brandStreetList = null;//品牌街
	/**
	 * True while a GOODS request for the home list is out. Every loadGoods caller here sets it
	 * first, and HomeScrollListener and the home case of setPrimaryItem send nothing while it is
	 * true.
	 */
	boolean goodsLoading=false;
	boolean initialPass=true;
	/**
	 * Set when the home page has asked for MALLTYPE, so a home visit asks at most once while
	 * mallTypeList is still null.
	 */
	boolean homeTypeLoaded=false;
	
	/**
	 * Banner start state: 0 lets setPrimaryItem start the banner, 1 blocks it. It becomes 1 when
	 * the banner is started and when buildBannerViews finds no banners, and loadBanners sets it
	 * back to 0.
	 */
	private int bannerState=0;
	long lastBackTime=0L;
	/**
	 * True for the whole life of the activity until onDestroy clears it.
	 */
	boolean activeFlag=true;
	
	Thread bannerThread = null;
	
	@SuppressLint("HandlerLeak")
	final Handler mainHandler=new MainHandler(this);
	
	/**
	 * First-level goods types from MALLTYPE, shared by the category tab, as its adapter's data,
	 * and by the five hot market tiles, which open positions 0 to 4. Null until a MALLTYPE result
	 * is stored.
	 */
	ArrayList<DataMap<String, Object>> mallTypeList = null;
	/**
	 * Set when the category page has sent MALLTYPE. It only stops the first branch of the category
	 * case, so a later visit with the list still null or empty asks again through the other
	 * branch.
	 */
	boolean mallTypeRequested=false;
	/**
	 * Either "HomePage" or "MallType", rewritten just before each loadMallType call and passed
	 * unchanged to MallTypeCallback as the page that asked.
	 */
	String currentRequestType="MallType";
	/**
	 * Second-level types for the category currently picked; reloadCategory empties it in place
	 * before sending TYPETWO for the newly picked type.
	 */
	ArrayList<DataMap<String, Object>> mallTypeListTwo = null;
	/**
	 * Last flag given to reloadCategory, passed on as the TYPETWO request's showIndicator.
	 */
	boolean shopListFlag=false;
	/**
	 * True once a brand-page SHOPLIST request is sent. BrandScrollListener and the brand case of
	 * setPrimaryItem send nothing while it is true, and both refresh and scroll paging set it
	 * before sending.
	 */
	boolean brandRequested=false;
	/**
	 * Recommended banner of the brand page, parsed from the cached response by loadBrandBanner;
	 * HomeBlockClickListener code 3 passes the whole map to the next screen. It keeps its last
	 * value when a later parse finds nothing.
	 */
	private DataMap<String,Object> brandBanner=null;
	/**
	 * True once loadBrandBanner has stored a non-empty banner; while true, the brand case of
	 * setPrimaryItem skips the banner load.
	 */
	private boolean brandLoaded=false;
	boolean pendingFlag=true;
	ArrayList<String> cartSelectedIds = new ArrayList<String>();
	
	/**
	 * Order counts for the my center page. MyCenterClickListener reads its "unpay", "wait" and
	 * "road" values and opens the matching order list only when that value is non-empty.
	 */
	DataMap<String, Object> orderStatus = null;
	/**
	 * Set when the my center case of setPrimaryItem sends ORDERSTATUS, so that case sends it once
	 * per activity; onStart sends its own request on every start regardless.
	 */
	boolean orderStatusLoaded=false;

	/**
	 * Shortens hot market labels: tag "name" keeps the first 4 characters and tag "describe" the
	 * first 6, while any other tag returns the text unchanged. For example "Headphones" as a name
	 * becomes "Head", and "Wireless set" as a describe becomes "Wirele". text_tag must be
	 * non-null, and text too whenever the tag is one of those two.
	 */
	private String truncateText(String text,String text_tag)
	{
		if (text_tag.equals("name")==true)
		{
			if (text.length()>4)
				text = text.substring(0,4);
		}
		if (text_tag.equals("describe")==true)
		{
			if (text.length()>6)
				text = text.substring(0,6);
		}
		return text;
	}
	
	/**
	 * Every tab is first reset to its plain icon in white, then the tab at
	 * index is highlighted in 0xff66d5de. An index outside 0..4 leaves all tabs unhighlighted.
	 */
	private void updateTabs(int index)
	{
		// Backgrounds are cleared first so no tab keeps one from earlier; every icon is then put
		// back to its plain white form before the one highlight below.
		homeTabTitle.setBackgroundDrawable(null);
		categoryTabTitle.setBackgroundDrawable(null);
		brandTabTitle.setBackgroundDrawable(null);
		cartTabTitle.setBackgroundDrawable(null);
		myCenterTabTitle.setBackgroundDrawable(null);
		setTopIcon(homeTabTitle, R.drawable.home_page_log, Color.WHITE);
		setTopIcon(categoryTabTitle, R.drawable.category_log, Color.WHITE);
		setTopIcon(brandTabTitle, R.drawable.brand_log, Color.WHITE);
		// Login is judged as in onStart: the stored phone account string is itself used as a
		// preference key, and a non-zero int under it together with a non-empty token counts as
		// logged in. Only the cart icon depends on this.
		String phone_account = PrefUtil.getInstance().getSharedPrefs().getString("phone_account", "");
		if (PrefUtil.getInstance().getSharedPrefs().getInt(phone_account, 0)!=0 && UserCache.userInfo!=null 
				&& UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)// 判断登录成功
		{
			setTopIcon(cartTabTitle, R.drawable.shopping_cart_log3, Color.WHITE);
		}
		else
		{
			setTopIcon(cartTabTitle, R.drawable.shopping_cart_log, Color.WHITE);
		}
		setTopIcon(myCenterTabTitle, R.drawable.mycenter_log, Color.WHITE);
		
		switch(index)
		{
			case 0:
				setTopIcon(homeTabTitle, R.drawable.home_page_log2, 0xff66d5de);
				break;
			case 1:
				setTopIcon(categoryTabTitle, R.drawable.category_log2, 0xff66d5de);
				break;
			case 2:
				setTopIcon(brandTabTitle, R.drawable.brand_log2, 0xff66d5de);
				break;
			case 3:
				setTopIcon(cartTabTitle, R.drawable.shopping_cart_log2, 0xff66d5de);
				break;
			case 4:
				setTopIcon(myCenterTabTitle, R.drawable.mycenter_log2, 0xff66d5de);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Puts the drawable above the tab text and sets the text colour. setCompoundDrawables draws a
	 * drawable only within its bounds, so the bounds are first set to the drawable's minimum size;
	 * without that the icon would not appear.
	 */
	private void setTopIcon(TextView title,int resid, int color)
	{
	    Drawable topicon=getResources().getDrawable(resid);
		topicon.setBounds(0, 0,topicon.getMinimumWidth(), topicon.getMinimumHeight());
		title.setCompoundDrawables(null, topicon, null, null);
		title.setTextColor(color);
	}
	
	/**
	 * Hands the URL to the application's shared image loader with the app-wide display options.
	 * The scale type is given to ImageScaleLoadingListener, not set on the view here, so the view
	 * keeps its own scale type until that listener is called.
	 */
	private void loadImage(String imageUrl,ImageView imageView,ImageView.ScaleType type)
	{
	    MyApplication.getInstance().imageLoader.displayImage(imageUrl, imageView, MyApplication.getInstance().displayOptions,new ImageScaleLoadingListener(this,type));
	}
	
	/**
	 * Sets up the ad door over the screen and its blinking hint from the ad list stored in
	 * preferences; it runs before the tabs and pages are built.
	 */
	private void initAdDoor()
	{
		adDoorView=(PullDoorView) findViewById(R.id.myImage);
		hintText=(TextView) findViewById(R.id.tv_hint);
		hintButton=(TextView) findViewById(R.id.btn_hint);
		AlphaAnimation alphaAnimation=new AlphaAnimation(0.2f,1);
		alphaAnimation.setDuration(1500);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		// The hint keeps fading between 20% and full opacity, 1.5 seconds each way.
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		hintText.startAnimation(alphaAnimation);
		
		// The ad list is read from a JSON string kept in shared preferences. With no stored
		// string, or no ad in it, the pull-door view stays hidden.
		String ads = PrefUtil.getInstance().getSharedPrefs().getString("guang_gao", "");
		if (ads!=null && ads.equals("")==false && ads.length()!=0)
		{
			HashMap<String, ArrayList<DataMap<String, Object>>> ads_answer = JsonUtil.fromJson(ads, new AdListParser(HomeShopActivity.this));
			ArrayList<DataMap<String, Object>> ads_list = ads_answer.get("result");
			if (ads_list==null || ads_list.size()==0)
			{
				adDoorView.setVisibility(View.GONE);
				return;
			}
			
			// Picks one ad at random. Math.random() lies in [0,1), so the result lies in 1..size
			// and both get calls subtract one. With 3 ads, 0.7 gives (int)(2.1 + 1) = 3, which is
			// read as position 2.
			int index = (int)(Math.random() * ads_list.size() + 1);
			Bitmap bitmap = BitmapUtil.loadLocal((String) ads_list.get(index-1).get("picture"), this);
			
			// The pull-door ad shows the chosen picture, and only when it can be loaded from local
			// storage. The hint button's visibility below is decided by the link alone.
			if(bitmap!=null)
			{	
				adDoorView.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(getResources(), bitmap));
				adDoorView.setVisibility(View.VISIBLE);
			}
			else
			{
				adDoorView.setVisibility(View.GONE);
			}
			
			String link = (String) ads_list.get(index-1).get("link");
			if (link!=null && link.equals("")==false && link.length()!=0)
			{
				hintButton.setVisibility(View.VISIBLE);
				hintButton.setOnClickListener(new PhoneClickListener(this, link));
			}
			else
			{
				hintButton.setVisibility(View.GONE);
			}
		}
		else
		{
			adDoorView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Finds the pager and the five tab titles and binds tab i to page i, so the indices must match
	 * the order in which onCreate fills pageViews. The home tab starts highlighted because
	 * onCreate opens page 0.
	 */
	private void initTabs()
	{
		mainPager = (ViewPager) findViewById(R.id.pager); 
		homeTabTitle=(TextView)findViewById(R.id.home_page_title);
		categoryTabTitle=(TextView)findViewById(R.id.category_title);
		brandTabTitle=(TextView)findViewById(R.id.brand_title);
		cartTabTitle=(TextView)findViewById(R.id.shopping_cart_title);
		myCenterTabTitle=(TextView)findViewById(R.id.myCenter_title);
		setTopIcon(homeTabTitle, R.drawable.home_page_log2, 0xff66d5de);
		
		homeTabTitle.setFocusable(true);
		homeTabTitle.setOnClickListener(new TabClickListener(0));
		categoryTabTitle.setOnClickListener(new TabClickListener(1));
		brandTabTitle.setOnClickListener(new TabClickListener(2));
		cartTabTitle.setOnClickListener(new TabClickListener(3));
		myCenterTabTitle.setOnClickListener(new TabClickListener(4));
	}

	/**
	 * Builds the home page: a goods list whose header holds the quick entries, brand street, flash
	 * sale, recommended picture and hot market, and whose footer holds the loading row. The action
	 * codes given here are the ones the listener classes further down switch on.
	 */
	@SuppressLint({ "NewApi", "HandlerLeak" })
	private void initHomeView()
	{
		LayoutInflater inflater = this.getLayoutInflater();
		homePageView = inflater.inflate(R.layout.mall_home_page, null);
		homeHeaderView = inflater.inflate(R.layout.mall_home_head_lan, null);
		loadingFooterView = inflater.inflate(R.layout.loading_lay, null);
		
		loadingLayout=(LinearLayout) loadingFooterView.findViewById(R.id.loading_lay);//上拉加载
		loadingNoGoods=(TextView) loadingFooterView.findViewById(R.id.noGoods);
		
		searchEdit = (TextView) homePageView.findViewById(R.id.home_shops_search_edit);
		voiceSearchLayout=(RelativeLayout)homePageView.findViewById(R.id.home_shops_voice_search);
		
		quickEvent=(TextView) homeHeaderView.findViewById(R.id.quick_event);
		quickFood=(TextView)homeHeaderView.findViewById(R.id.quick_food);
		quickMessage=(TextView)homeHeaderView.findViewById(R.id.quick_message_ima);
		quickQrcode=(TextView)homeHeaderView.findViewById(R.id.quick_qrcode_button);
		quickOrder=(TextView)homeHeaderView.findViewById(R.id.quick_order);
		quickMovie=(TextView)homeHeaderView.findViewById(R.id.quick_movie);
		quickCollection=(TextView)homeHeaderView.findViewById(R.id.quick_collection);
		quickService=(TextView)homeHeaderView.findViewById(R.id.quick_kefu);
		
		// QuickEntryClickListener codes 0 to 11 are spread over the quick entry row, the two
		// search views, the brand street title and the recommended picture.
		quickEvent.setOnClickListener(new QuickEntryClickListener(0));
		quickFood.setOnClickListener(new QuickEntryClickListener(1));
		quickMessage.setOnClickListener(new QuickEntryClickListener(2));
		quickQrcode.setOnClickListener(new QuickEntryClickListener(3));
		quickOrder.setOnClickListener(new QuickEntryClickListener(4));
		quickMovie.setOnClickListener(new QuickEntryClickListener(5));
		quickCollection.setOnClickListener(new QuickEntryClickListener(6));
		quickService.setOnClickListener(new QuickEntryClickListener(7));
		searchEdit.setOnClickListener(new QuickEntryClickListener(8));
		voiceSearchLayout.setOnClickListener(new QuickEntryClickListener(9));
		
		brandStreetTitle2=(TextView) homeHeaderView.findViewById(R.id.brand_street_title2);
		brandStreetName2=(TextView) homeHeaderView.findViewById(R.id.brand_street_name2);
		brandStreetName3=(TextView) homeHeaderView.findViewById(R.id.brand_street_name3);
		brandStreetLayout2=(RelativeLayout) homeHeaderView.findViewById(R.id.brand_street_log_title2);
		brandStreetLayout3=(RelativeLayout) homeHeaderView.findViewById(R.id.brand_street_log_title3);
		brandStreetLog1=(ImageView) homeHeaderView.findViewById(R.id.brand_street_log1);
		brandStreetLog2=(ImageView) homeHeaderView.findViewById(R.id.brand_street_log2);
		brandStreetLog3=(ImageView) homeHeaderView.findViewById(R.id.brand_street_log3);
		brandStreetLog4=(ImageView) homeHeaderView.findViewById(R.id.brand_street_log4);
		brandStreetLog5=(ImageView) homeHeaderView.findViewById(R.id.brand_street_log5);
		brandStreetLog6=(ImageView) homeHeaderView.findViewById(R.id.brand_street_log6);
		brandStreetLog7=(ImageView) homeHeaderView.findViewById(R.id.brand_street_log7);
		
		// Code 10 switches to the brand tab, just as tapping tab 2 would.
		brandStreetTitle2.setOnClickListener(new QuickEntryClickListener(10));
		
		// Codes 2 to 8 open positions 0 to 6 of brandStreetList. Logos 2 and 3 take no click
		// themselves; layouts 2 and 3 carry codes 3 and 4 for those positions.
		brandStreetLog1.setOnClickListener(new BrandStreetClickListener(2));
		brandStreetLayout2.setOnClickListener(new BrandStreetClickListener(3));
		brandStreetLayout3.setOnClickListener(new BrandStreetClickListener(4));
		brandStreetLog4.setOnClickListener(new BrandStreetClickListener(5));
		brandStreetLog5.setOnClickListener(new BrandStreetClickListener(6));
		brandStreetLog6.setOnClickListener(new BrandStreetClickListener(7));
		brandStreetLog7.setOnClickListener(new BrandStreetClickListener(8));
		
		startEarlyLayout=(RelativeLayout) homeHeaderView.findViewById(R.id.start_early_listening_lay);
		
		startEarlyDay=(TextView) homeHeaderView.findViewById(R.id.start_early_day);
		startEarlyHour=(TextView) homeHeaderView.findViewById(R.id.start_early_hour);
		startEarlyMinute=(TextView) homeHeaderView.findViewById(R.id.start_early_minute);
		startEarlySecond=(TextView) homeHeaderView.findViewById(R.id.start_early_second);
		startEarlyLog=(ImageView) homeHeaderView.findViewById(R.id.start_early_log);
		startEarlyDescribe=(TextView) homeHeaderView.findViewById(R.id.start_early_describe);
		startEarlyOriginalPrice=(TextView) homeHeaderView.findViewById(R.id.start_early_original_price);
		startEarlyDiscountPrice=(TextView) homeHeaderView.findViewById(R.id.start_early_discount_price);
		
		// Code 0 opens the flash sale screen.
		startEarlyLayout.setOnClickListener(new BrandStreetClickListener(0));
		
		goodsHandler = new GoodsHandler(HomeShopActivity.this);
		
		recommendedGoods = (ImageView) homeHeaderView.findViewById(R.id.recommended_goods);
		
		recommendedGoods.setOnClickListener(new QuickEntryClickListener(11));

		hotMarketTitle=(TextView) homeHeaderView.findViewById(R.id.hot_market_title);
		hotMarketLayChild1=(RelativeLayout) homeHeaderView.findViewById(R.id.hot_market_lay_child1);
		hotMarketLayChild2=(RelativeLayout) homeHeaderView.findViewById(R.id.hot_market_lay_child2);
		hotMarketLayChild3=(RelativeLayout) homeHeaderView.findViewById(R.id.hot_market_lay_child3);
		hotMarketLayChild4=(RelativeLayout) homeHeaderView.findViewById(R.id.hot_market_lay_child4);
		hotMarketLayChild5=(RelativeLayout) homeHeaderView.findViewById(R.id.hot_market_lay_child5);
		
		hotMarketChildName1=(TextView) homeHeaderView.findViewById(R.id.hot_market_lay_child_name1);
		hotMarketChildName2=(TextView) homeHeaderView.findViewById(R.id.hot_market_lay_child_name2);
		hotMarketChildName3=(TextView) homeHeaderView.findViewById(R.id.hot_market_lay_child_name3);
		hotMarketChildName4=(TextView) homeHeaderView.findViewById(R.id.hot_market_lay_child_name4);
		hotMarketChildName5=(TextView) homeHeaderView.findViewById(R.id.hot_market_lay_child_name5);
		hotMarketChildDescribe1=(TextView) homeHeaderView.findViewById(R.id.hot_market_lay_child_describe1);
		hotMarketChildDescribe2=(TextView) homeHeaderView.findViewById(R.id.hot_market_lay_child_describe2);
		hotMarketChildDescribe3=(TextView) homeHeaderView.findViewById(R.id.hot_market_lay_child_describe3);
		hotMarketChildDescribe4=(TextView) homeHeaderView.findViewById(R.id.hot_market_lay_child_describe4);
		hotMarketChildDescribe5=(TextView) homeHeaderView.findViewById(R.id.hot_market_lay_child_describe5);
		
		hotMarketChildLog1=(ImageView) homeHeaderView.findViewById(R.id.hot_market_lay_child_log1);
		hotMarketChildLog2=(ImageView) homeHeaderView.findViewById(R.id.hot_market_lay_child_log2);
		hotMarketChildLog3=(ImageView) homeHeaderView.findViewById(R.id.hot_market_lay_child_log3);
		hotMarketChildLog4=(ImageView) homeHeaderView.findViewById(R.id.hot_market_lay_child_log4);
		hotMarketChildLog5=(ImageView) homeHeaderView.findViewById(R.id.hot_market_lay_child_log5);
		
		// Code 9 switches to the category tab; codes 10 to 14 open positions 0 to 4 of
		// mallTypeList.
		hotMarketTitle.setOnClickListener(new BrandStreetClickListener(9));
		hotMarketLayChild1.setOnClickListener(new BrandStreetClickListener(10));
		hotMarketLayChild2.setOnClickListener(new BrandStreetClickListener(11));
		hotMarketLayChild3.setOnClickListener(new BrandStreetClickListener(12));
		hotMarketLayChild4.setOnClickListener(new BrandStreetClickListener(13));
		hotMarketLayChild5.setOnClickListener(new BrandStreetClickListener(14));
		
		homeGoodsList = (ListView) homePageView.findViewById(R.id.home_goods_list);
		homeRefreshView = (NewPullToRefreshView) homePageView.findViewById(R.id.mallhome_PullToRefreshView);
		
		// The footer's noGoods text also marks the end of the list: HomeScrollListener asks for no
		// further page once it is visible.
		homeGoodsList.addHeaderView(homeHeaderView);//设置上滑商品列表的头部
		homeGoodsList.addFooterView(loadingFooterView);//设置上滑商品列表的底部的加载页面
		
		homeGoodsList.setOnScrollListener(new HomeScrollListener(this));
	}

	/**
	 * Creates the banner pager inside the home header and starts the two banner workers. The pager
	 * is sized in code to the full screen width and a quarter of its height, for example 1080 by
	 * 480 pixels on a 1080 by 1920 screen. Each call adds one more pager to the container;
	 * setPrimaryItem calls it only when bannerList is null, bannerLoading is false and bannerState
	 * is 0, and sets the last two beforehand, which keeps a later visit from adding a second
	 * pager.
	 */
	private synchronized void startBannerThread()
	{
		//初始化viewPager的内容
		bannerContent = (LinearLayout) homeHeaderView.findViewById(R.id.view_pager_content);
		bannerPager = new ViewPager(this);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		bannerPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,dm.heightPixels*1/4)); 
		bannerContent.addView(bannerPager);
		
		new BannerThread(this).start();
		new Thread(new BannerRunnable(this)).start();
	}
	
	/**
	 * Moves bannerIndex one step with wrap-around, then blocks the calling thread for two seconds.
	 * With 3 dots, index 2 becomes 3, which is past the last dot, so 3 is subtracted and it
	 * returns to 0. buildDots must have run first; because buildBannerViews always yields at least
	 * one view there is at least one dot, and a single banner just stays at 0. An interrupt only
	 * cuts the wait short.
	 */
	final void advanceBanner()
	{
		bannerIndex.incrementAndGet();
		
		if (bannerIndex.get()>this.dotViews.length-1)
		{
			bannerIndex.getAndAdd(-this.dotViews.length);
		}
		
		try 
		{
			Thread.sleep(2*1000);
		} 
		catch (InterruptedException e1) 
		{
			
		}
	}

	/**
	 * Turns bannerList into one ImageView per entry and wraps them in a new BannerPagerAdapter, so
	 * page i shows entry i, which PageClickListener relies on for its event id. With no banners,
	 * bannerState becomes 1 and one default picture is the only page, so buildDots and
	 * advanceBanner still have a page to work with.
	 */
	final void buildBannerViews()
	{
		bannerViews = new ArrayList<View>();
		if(bannerList!=null&&bannerList.size()!= 0&&bannerList.equals("")==false)
		{
			// The last banner's picture also fills the recommended goods image, and
			// QuickEntryClickListener code 11 opens that same last entry's id.
			if(bannerList.get(bannerList.size()-1).get("pic")!=null)
			{
                loadImage(bannerList.get(bannerList.size()-1).get("pic").toString(), recommendedGoods, ImageView.ScaleType.CENTER_CROP);
			}

			for(int i=0;i<bannerList.size();i++)
			{
				ImageView bannerImage=new ImageView(this);
				// The view's own scale type is FIT_XY; the CENTER_CROP passed to loadImage goes
				// only to the loading listener.
				bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);

				if(bannerList.get(i).get("pic")!=null)
				{
					loadImage(bannerList.get(i).get("pic").toString(), bannerImage, ImageView.ScaleType.CENTER_CROP);
				}
				bannerViews.add(bannerImage);
			}
		}
		else
		{
			bannerState=1;
			ImageView bannerImage=new ImageView(this);
			bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			bannerImage.setBackgroundResource(R.drawable.default_pic);
			this.bannerViews.add(bannerImage);
		}

		bannerAdapter=new BannerPagerAdapter(bannerViews);
	}
	
	/**
	 * Adds one 10 by 10 pixel dot per banner page, with 5 pixels of margin on each side, into the
	 * header's dot group, focusing the first dot to match page 0. It must run after
	 * buildBannerViews, whose list sets the count; DotPageChangeListener and advanceBanner both
	 * index into the array it builds.
	 */
	final void buildDots()
	{
		ViewGroup group=(ViewGroup) this.homeHeaderView.findViewById(R.id.viewGroup);
		dotViews = new ImageView[this.bannerViews.size()];
		for(int i=0;i<this.bannerViews.size();i++)
        {
           dotView = new ImageView(HomeShopActivity.this);
           LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(10,10)); 
           lp.setMargins(5,0,5,0);
           dotView.setLayoutParams(lp);
           this.dotViews[i]=dotView;
           if(i==0)
           {
               this.dotViews[i].setBackgroundResource(R.drawable.point_focused);
           }
           else
           {
               this.dotViews[i].setBackgroundResource(R.drawable.point_unfocused);
           }
           
           group.addView(this.dotViews[i]);
        }
	}

	/**
	 * Builds the category page: a left list for first-level types and a right detail list with a
	 * billboard picture as its header. The back button and plain title are hidden and the page
	 * title shows the category string; HomeBlockClickListener code 0 opens search from the search
	 * bar.
	 */
	private void initCategoryView()
	{
		LayoutInflater inflater = this.getLayoutInflater();
		categoryPageView = inflater.inflate(R.layout.mall_category_page, null);
		
		categoryHeaderView = inflater.inflate(R.layout.view_category_billboards, null);
		
		categoryBackLayout = (RelativeLayout)categoryPageView.findViewById(R.id.left_return_btn);
		categoryTheTitle = (TextView)categoryPageView.findViewById(R.id.the_title);
		categoryTitleName = (TextView)categoryPageView.findViewById(R.id.title_name);
		categoryBackLayout.setVisibility(View.INVISIBLE);
		categoryTheTitle.setVisibility(View.INVISIBLE);
		categoryTitleName.setVisibility(View.VISIBLE);
		categoryTitleName.setText(this.getResources().getString(R.string.category));
		
		categorySearchLayout = (RelativeLayout) categoryPageView.findViewById(R.id.mall_category_search_lay);
		
		categoryList = (ListView)categoryPageView.findViewById(R.id.category_list_container);
		categoryDetailList = (ListView)categoryPageView.findViewById(R.id.category_detail_container);
		
		categoryBillboardPic = (ImageView) categoryHeaderView.findViewById(R.id.view_category_billboards_pic);
		
		categorySearchLayout.setOnClickListener(new HomeBlockClickListener(0));
		categoryDetailList.addHeaderView(categoryHeaderView);
	}

	/**
	 * Builds the brand page: a shop list whose header has one recommended banner and six
	 * recommended tiles, and whose loading footer's noGoods text ends paging in
	 * BrandScrollListener. HomeBlockClickListener code 3 opens the banner and codes 4 to 9 open
	 * positions 0 to 5 of UserCache.brandList.
	 */
	private void initBrandView()
	{
		LayoutInflater inflater = this.getLayoutInflater();
		brandPageView = inflater.inflate(R.layout.mall_brand_page, null);
		brandHeaderView = inflater.inflate(R.layout.view_brand_head_lan, null);
		brandFooter = inflater.inflate(R.layout.loading_lay, null);
		brandLoadingLayout=(LinearLayout) brandFooter.findViewById(R.id.loading_lay);//上拉加载
		brandNoGoods=(TextView) brandFooter.findViewById(R.id.noGoods);

		//品牌街
		brandBackLayout = (RelativeLayout)brandPageView.findViewById(R.id.left_return_btn);
		brandTheTitle = (TextView)brandPageView.findViewById(R.id.the_title);
		brandTitleName = (TextView)brandPageView.findViewById(R.id.title_name);
		brandBackLayout.setVisibility(View.GONE);
		brandTheTitle.setVisibility(View.GONE);
		brandTitleName.setVisibility(View.VISIBLE);
		brandTitleName.setText(this.getResources().getString(R.string.brand));
		//品牌推荐轮换banner
		brandRecommendedImage=(ImageView)brandHeaderView.findViewById(R.id.mall_brand_recommended_imag);
	    
	    brandRecommendedLay1 = (RelativeLayout)brandHeaderView.findViewById(R.id.brand_recommended_lay1);
	    brandRecommendedLay2 = (RelativeLayout)brandHeaderView.findViewById(R.id.brand_recommended_lay2);
	    brandRecommendedLay3 = (RelativeLayout)brandHeaderView.findViewById(R.id.brand_recommended_lay3);
	    brandRecommendedLay4 = (RelativeLayout)brandHeaderView.findViewById(R.id.brand_recommended_lay4);
	    brandRecommendedLay5 = (RelativeLayout)brandHeaderView.findViewById(R.id.brand_recommended_lay5);
	    brandRecommendedLay6 = (RelativeLayout)brandHeaderView.findViewById(R.id.brand_recommended_lay6);

	    brandRecommendedImage1 = (ImageView)brandHeaderView.findViewById(R.id.brand_recommended_imag1);
	    brandRecommendedImage2 = (ImageView)brandHeaderView.findViewById(R.id.brand_recommended_imag2);
	    brandRecommendedImage3 = (ImageView)brandHeaderView.findViewById(R.id.brand_recommended_imag3);
	    brandRecommendedImage4 = (ImageView)brandHeaderView.findViewById(R.id.brand_recommended_imag4);
	    brandRecommendedImage5 = (ImageView)brandHeaderView.findViewById(R.id.brand_recommended_imag5);
	    brandRecommendedImage6 = (ImageView)brandHeaderView.findViewById(R.id.brand_recommended_imag6);
	    
	    brandRecommendedName1 = (TextView)brandHeaderView.findViewById(R.id.brand_recommended_name1);
	    brandRecommendedName2 = (TextView)brandHeaderView.findViewById(R.id.brand_recommended_name2);
	    brandRecommendedName3 = (TextView)brandHeaderView.findViewById(R.id.brand_recommended_name3);
	    brandRecommendedName4 = (TextView)brandHeaderView.findViewById(R.id.brand_recommended_name4);
	    brandRecommendedName5 = (TextView)brandHeaderView.findViewById(R.id.brand_recommended_name5);
	    brandRecommendedName6 = (TextView)brandHeaderView.findViewById(R.id.brand_recommended_name6);

	    brandRecommendedImage.setOnClickListener(new HomeBlockClickListener(3)); 
	    brandRecommendedLay1.setOnClickListener(new HomeBlockClickListener(4)); 
	    brandRecommendedLay2.setOnClickListener(new HomeBlockClickListener(5)); 
	    brandRecommendedLay3.setOnClickListener(new HomeBlockClickListener(6)); 
	    brandRecommendedLay4.setOnClickListener(new HomeBlockClickListener(7)); 
	    brandRecommendedLay5.setOnClickListener(new HomeBlockClickListener(8)); 
	    brandRecommendedLay6.setOnClickListener(new HomeBlockClickListener(9)); 
	
		brandList = (ListView)brandPageView.findViewById(R.id.mall_brand_list_shops);
		
		brandList.addHeaderView(brandHeaderView);
		
		brandRefreshView = (NewPullToRefreshView) brandPageView.findViewById(R.id.mallbrand_PullToRefreshView);
		
		brandList.addFooterView(brandFooter);
		brandList.setOnScrollListener(new BrandScrollListener(this));
	}

	/**
	 * Builds the cart page and starts UserCache's cart state over: no result, and empty checked
	 * and count maps. The same reset runs before every SHOPPINGCAR request in onStart and
	 * setPrimaryItem, so each cart load starts from empty maps.
	 */
	@SuppressLint("HandlerLeak")
	private void initCartView()
	{
		UserCache.cartResult=null;
		UserCache.cartCheckedMap=null;
		UserCache.cartCountMap=null;
		UserCache.cartCheckedMap=new HashMap<>();
		UserCache.cartCountMap=new HashMap<>();
		LayoutInflater inflater = this.getLayoutInflater();
		cartPageView = inflater.inflate(R.layout.mall_shopping_cart_page, null);
		
		cartBackLayout = (RelativeLayout)cartPageView.findViewById(R.id.left_return_btn);
		cartBackLayout.setVisibility(View.GONE);
		cartTheTitle = (TextView)cartPageView.findViewById(R.id.the_title);
		cartTheTitle.setVisibility(View.GONE);
		cartTitleName = (TextView)cartPageView.findViewById(R.id.title_name);
		cartTitleName.setVisibility(View.VISIBLE);
		cartTitleName.setText(this.getResources().getString(R.string.shopping_cart));
		cartEditLayout = (RelativeLayout)cartPageView.findViewById(R.id.editor_btn);
		cartEditLayout.setVisibility(View.VISIBLE);
		cartEditText = (TextView)cartPageView.findViewById(R.id.editor_btn_text);
		
		//未登录状态
		cartEmptyLayout = (RelativeLayout)cartPageView.findViewById(R.id.mall_shopcar_noshoping);
		cartGoShopping = (TextView)cartPageView.findViewById(R.id.mall_shopcar_go_shopping);
		
		cartList= (ListView)cartPageView.findViewById(R.id.mall_shopcar_listview);
		
        // Code 1 switches back to the home tab from the empty-cart layout.
        cartGoShopping.setOnClickListener(new HomeBlockClickListener(1)); 
        
        cartEditLayout.setOnClickListener(new CartEditListener(this));  
	
	    shoppingCartHandler = new CartHandler(this);
	}

	/**
	 * Builds the my center page: account header, five order state boxes and nine entries, with
	 * MyCenterClickListener codes 0 to 15 spread over them. The settings popup is created once
	 * here with centerHandler and later shown under the settings text.
	 */
	@SuppressLint("HandlerLeak")
	private void initMyCenterView()
	{
		LayoutInflater inflater = this.getLayoutInflater();
		myCenterPageView = inflater.inflate(R.layout.mall_my_center_page, null);
		
		centerHandler=new MyCenterHandler(HomeShopActivity.this);
		settingsPopup=new SettingsPopup(HomeShopActivity.this,centerHandler);
		
		myCenterSettings=(TextView) myCenterPageView.findViewById(R.id.mycenter_editor_btn);
		myCenterSettings.setText(getResources().getString(R.string.set_up));
		myAccountNum=(TextView) myCenterPageView.findViewById(R.id.mall_myaccount_num);
		myCenterHeadLayout=(RelativeLayout) myCenterPageView.findViewById(R.id.mall_mycenter_head);
		
		DampView mallMyCenterScrollView=(DampView) myCenterPageView.findViewById(R.id.mall_mycenter_scrollview);
		mallMyCenterScrollView.setView(myCenterHeadLayout);
		
		myCenterHeadImage=(RoundImageView) myCenterPageView.findViewById(R.id.mall_mycenter_head_image);
		
		stateNoPayLayout = (RelativeLayout)myCenterPageView.findViewById(R.id.mycenter_state_nopay);
		stateNoDeliveryLayout = (RelativeLayout)myCenterPageView.findViewById(R.id.mycenter_state_nodelivery);
		stateNoGoodsLayout = (RelativeLayout)myCenterPageView.findViewById(R.id.mycenter_state_nogoods);
		stateNoEvaluationLayout = (RelativeLayout)myCenterPageView.findViewById(R.id.mycenter_state_noevaluation);
		stateNoRefundLayout = (RelativeLayout)myCenterPageView.findViewById(R.id.mycenter_state_norefund);
		
		stateNoPayNum=(TextView) myCenterPageView.findViewById(R.id.mycenter_state_nopay_num);
	    stateNoDeliveryNum=(TextView) myCenterPageView.findViewById(R.id.mycenter_state_nodelivery_num);
	    stateNoGoodsNum=(TextView) myCenterPageView.findViewById(R.id.mycenter_state_nogoods_num);
	    stateNoEvaluationNum=(TextView) myCenterPageView.findViewById(R.id.mycenter_state_noevaluation_num);
	    stateNoRefundNum=(TextView) myCenterPageView.findViewById(R.id.mycenter_state_norefund_num);
	    
	    myAddress=(TextView) myCenterPageView.findViewById(R.id.mall_myaddress);
	    myOrder=(TextView) myCenterPageView.findViewById(R.id.mall_myorder);
	    myStore=(TextView) myCenterPageView.findViewById(R.id.mall_mystore);
	    myProduct=(TextView) myCenterPageView.findViewById(R.id.mall_myproduct);
		myMessageBox=(TextView) myCenterPageView.findViewById(R.id.mall_mymessage_box);
		myHotNews=(TextView) myCenterPageView.findViewById(R.id.mall_mythefood);
		myLatestMovie=(TextView) myCenterPageView.findViewById(R.id.mall_mylatest_movie);
		myAfterService=(TextView) myCenterPageView.findViewById(R.id.mall_myafter_service);
		myAboutUs=(TextView) myCenterPageView.findViewById(R.id.mall_myabout_our);
		
		// Each entry label is indented by two tab characters.
		myAddress.setText("\t\t"+getResources().getString(R.string.shipping_address));
		myOrder.setText("\t\t"+getResources().getString(R.string.my_orders));
		myStore.setText("\t\t"+getResources().getString(R.string.collection_shops));
		myProduct.setText("\t\t"+getResources().getString(R.string.my_collection));
		myMessageBox.setText("\t\t"+getResources().getString(R.string.the_message_box));
		myHotNews.setText("\t\t"+getResources().getString(R.string.hot_news));
		myLatestMovie.setText("\t\t"+getResources().getString(R.string.my_movie));
		myAfterService.setText("\t\t"+getResources().getString(R.string.after_sales_service));
		myAboutUs.setText("\t\t"+getResources().getString(R.string.about_us));
			
		//登录设置
		myCenterSettings.setOnClickListener(new MyCenterClickListener(0)); 
		//待付款
		stateNoPayLayout.setOnClickListener(new MyCenterClickListener(1)); 
		//待发货
		stateNoDeliveryLayout.setOnClickListener(new MyCenterClickListener(2));
		//待收货
		stateNoGoodsLayout.setOnClickListener(new MyCenterClickListener(3));
		//未评价
		stateNoEvaluationLayout.setOnClickListener(new MyCenterClickListener(4));
		//待退款
		stateNoRefundLayout.setOnClickListener(new MyCenterClickListener(5));
		//我的地址簿
		myAddress.setOnClickListener(new MyCenterClickListener(6));
		//我的订单;
		myOrder.setOnClickListener(new MyCenterClickListener(7));
		//收藏店铺
		myStore.setOnClickListener(new MyCenterClickListener(8));
		//收藏商品
		myProduct.setOnClickListener(new MyCenterClickListener(9));
		//消息盒子
		myMessageBox.setOnClickListener(new MyCenterClickListener(10));
		// Code 11 opens a news web page in HtmlActivity.
		myHotNews.setOnClickListener(new MyCenterClickListener(11));
		//最新电影
		myLatestMovie.setOnClickListener(new MyCenterClickListener(12));
		//售后服务
		myAfterService.setOnClickListener(new MyCenterClickListener(13));
		//关于我们
		myAboutUs.setOnClickListener(new MyCenterClickListener(14));
		// Code 15 lets a logged-in user replace the head picture from the camera or the album.
		myCenterHeadImage.setOnClickListener(new MyCenterClickListener(15));
	}
	
	/**
	 * Reads the cached mall response from TokenStore and, when its code is 1000, takes its
	 * "result" list as the new bannerList. The code is read through its string form and
	 * Double.valueOf, so both 1000 and 1000.0 match, while a non-numeric code throws
	 * NumberFormatException. A missing or empty cache leaves bannerList as it was. On return
	 * bannerLoading and bannerState are reset so setPrimaryItem may start the banner again, and
	 * the raw cached string, possibly null, is returned.
	 */
	public String loadBanners()
	{
		String mallInfos = TokenStore.getBannerCache(); 
		if (mallInfos==null || mallInfos.equals("")==true)
		{
			
		}
		else
		{
			HashMap<String, Object> mall = JsonUtil.fromJson(mallInfos, new MapTypeToken(this));
			if (mall!=null && mall.get("code")!=null && mall.get("code").equals("")==false
					&& Double.valueOf(mall.get("code").toString()).intValue()==1000)
			{
				ArrayList<DataMap<String, Object>> mallList = ((ArrayList<DataMap<String, Object>>)mall.get("result"));
				
				if (bannerList==null)
				{
					bannerList=mallList;
				}
				else
				{
					// The old list is emptied in place before the field moves to the new one, so
					// anything still holding the old list sees it empty rather than stale.
					bannerList.removeAll(bannerList);
					bannerList = mallList;
				}
			}
		}
		bannerLoading=false;
		bannerState=0;
		return mallInfos;
	}
	
    /**
     * Fills one brand street tile from item_list at position. The picture comes from the first
     * entry of the item's "threegood" list when that has a picture, otherwise from the item's
     * "pic", otherwise the no_picture drawable. The name is set only when "app_name" is non-empty
     * and otherwise left as it was. position must be within the list, since get is called on it
     * directly; ShopListCallback keeps it below the list size.
     */
    public void setMallItem(int position,ImageView log,TextView name,ArrayList<DataMap<String, Object>> item_list)
    {
    	if (item_list!=null && item_list.equals("")==false && item_list.get(position)!=null)
    	{
    		if (item_list.get(position).get("threegood")!=null && item_list.get(position).get("threegood").equals("")==false)
    		{
    			ArrayList<DataMap<String, String>> three_list = (ArrayList<DataMap<String, String>>)item_list.get(position).get("threegood");
    			
    			if (three_list!=null && three_list.size()!=0 && three_list.get(0).get("picture")!=null && three_list.get(0).get("picture").equals("")==false)
    			{
    				ImageLoader.load(three_list.get(0).get("picture").toString(), log,ImageView.ScaleType.CENTER_CROP);  
    			}
    			else if (item_list.get(position).get("pic")!=null && item_list.get(position).get("pic").equals("")==false)
	    		{
	    			ImageLoader.load(item_list.get(position).get("pic").toString(), log,ImageView.ScaleType.CENTER_CROP);  
	    		}
	    		else
	    		{
	    			log.setImageDrawable(getResources().getDrawable(R.drawable.no_picture));
	    		}
    		}
    		else if (item_list.get(position).get("pic")!=null && item_list.get(position).get("pic").equals("")==false)
    		{
    			ImageLoader.load(item_list.get(position).get("pic").toString(), log,ImageView.ScaleType.CENTER_CROP);  
    		}
    		else
    		{
    			log.setImageDrawable(getResources().getDrawable(R.drawable.no_picture));
    		}
    		if (item_list.get(position).get("app_name")!=null && item_list.get(position).get("app_name").equals("")==false)
    			name.setText(item_list.get(position).get("app_name").toString());
    	}
    }
    
	/**
	 * Fills a hot market tile from item_list at position: "name" cut to 4 characters, "des" cut to
	 * 6, and "img" loaded into the picture. A missing or empty field leaves its view as it was,
	 * and as in setMallItem, position must be within the list.
	 */
	public void bindItem(int position,TextView _name,TextView _describe,ImageView _pic,ArrayList<DataMap<String, Object>> item_list)
    {
    	if (item_list!=null && item_list.equals("")==false && item_list.get(position)!=null)
    	{
    		if (item_list.get(position).get("name")!=null && item_list.get(position).get("name").equals("")==false)
    			_name.setText(truncateText(item_list.get(position).get("name").toString(),"name"));
    		if (item_list.get(position).get("des")!=null && item_list.get(position).get("des").equals("")==false)
    			_describe.setText(truncateText(item_list.get(position).get("des").toString(),"describe"));
    		if (item_list.get(position).get("img")!=null && item_list.get(position).get("img").equals("")==false)
    			loadImage(item_list.get(position).get("img").toString(),_pic,ImageView.ScaleType.CENTER_CROP);  
    	}
    }
	
    /**
     * Asks for the flash sale with a BUYEARLY request for the current mall. viewGroup and
     * showIndicator go to BuyEarlyTask, and the callback is given the task as well as this
     * activity.
     */
    public void loadEarlyListening(ViewGroup viewGroup,boolean showIndicator)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid",SessionConfig.mallId);
		param.put("limit", "1");//限时抢购请求数量设置为1
	
		HashMap<String, Object>reqData=new HashMap<String, Object>();
		reqData.put("request", "BUYEARLY");
		reqData.put("param", param);
		String request=JsonUtil.toJson(reqData);
		
		BuyEarlyTask buyEarlyTask = new BuyEarlyTask("", this, viewGroup, request,showIndicator);
		buyEarlyTask.execute(new BuyEarlyCallback(this,buyEarlyTask));
	}
    
	/**
	 * Sends MALLSERVICE for the current mall. The token is added only when logged in, so a guest's
	 * request carries just the mall id; onCreate calls it with a null call_request and viewGroup
	 * while UserCache.shopInfo is still null.
	 */
	public void loadMallService(String call_request,ViewGroup viewGroup)
	{
		HashMap<String, Object>param=new HashMap<String, Object>();
		param.put("mid",SessionConfig.mallId);
		if(UserCache.userInfo!=null&&UserCache.userInfo.get("token")!=null&&UserCache.userInfo.get("token").length()!=0)
		{
			String token=UserCache.userInfo.get("token");
			param.put("token",token);
		}
		HashMap<String, Object>reqData =new HashMap<String, Object>();	
		reqData.put("request", "MALLSERVICE");
		reqData.put("param",param);
		String request =JsonUtil.toJson(reqData);
		MallServiceTask loadMallServiceTask = new MallServiceTask(call_request, this, viewGroup, request);
		loadMallServiceTask.execute(new MallServiceCallback(this));
	}
	
	/**
	 * Sends SHOPLIST with only the mall id, for the home page's brand street, whose result
	 * ShopListCallback handles. call_request is passed to the task beside the body, not put into
	 * it.
	 */
	public void loadShopList(String call_request,ViewGroup viewGroup,boolean showIndicator)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid",SessionConfig.mallId);
	
		HashMap<String, Object>reqData=new HashMap<String, Object>();
		reqData.put("request", "SHOPLIST");
		reqData.put("param", param);
		String request=JsonUtil.toJson(reqData);
		
		ShopListTask shopListTask = new ShopListTask("", this, viewGroup, request,call_request,showIndicator);
		shopListTask.execute(new ShopListCallback(this,shopListTask));
	}

	/**
	 * Sends MALLTYPE for the current mall. request_type does not enter the body; it goes only to
	 * MallTypeCallback.
	 */
	public void loadMallType(String call_request,ViewGroup viewGroup,boolean showIndicator,String request_type)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid",SessionConfig.mallId);
		
		HashMap<String, Object>reqData=new HashMap<String, Object>();
		reqData.put("request", "MALLTYPE");
		reqData.put("param", param);
		String request=JsonUtil.toJson(reqData);
		MallTypeTask mallTypeTask = new MallTypeTask("", this, viewGroup, request,showIndicator);
		mallTypeTask.execute(new MallTypeCallback(this,mallTypeTask,request_type));
	}
	
	/**
	 * Sends GOODS for the home goods list. An empty id asks for the first page, while
	 * HomeScrollListener passes the id of the last goods in UserCache.adList to ask for the page
	 * after it. Every caller here sets goodsLoading first.
	 */
	public void loadGoods(String id,String action,String clickNum,ViewGroup viewGroup,boolean showIndicator)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid",SessionConfig.mallId);
		param.put("id",id);
		param.put("action",action);
		param.put("clicknum",clickNum);
		HashMap<String, Object>reqData=new HashMap<String, Object>();
		reqData.put("request", "GOODS");
		reqData.put("param", param);
		String request=JsonUtil.toJson(reqData);
		GoodsTask goodsTask = new GoodsTask("", this, viewGroup, request,showIndicator);
		goodsTask.execute(new GoodsCallback(this,goodsTask));
	}
	
	/**
	 * Loads the second level for type uid: empties mallTypeListTwo in place, records flag in
	 * shopListFlag, and sends TYPETWO on the category page with flag as showIndicator.
	 */
	public void reloadCategory(boolean flag, String uid)
	{
		if(mallTypeListTwo!=null)
		{
			mallTypeListTwo.clear();
		}
		shopListFlag = flag;
		
		loadTypeTwo("",(ViewGroup)this.categoryPageView, shopListFlag,uid);
	}	
	
	/**
	 * Sends ORDERSTATUS with the current token. UserCache.userInfo must be non-null, since its
	 * token is read without a check; both callers here check the login first. The task is built on
	 * the cart page view.
	 */
	public void loadOrderStatus(ViewGroup viewGroup,boolean showIndicator)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid",SessionConfig.mallId);
		param.put("token",UserCache.userInfo.get("token"));
		HashMap<String, Object>reqData=new HashMap<String, Object>();
		reqData.put("request", "ORDERSTATUS");
		reqData.put("param", param);
		String request=JsonUtil.toJson(reqData);
		OrderStatusTask orderStatusTask = new OrderStatusTask("", this, (ViewGroup) cartPageView, request);
		orderStatusTask.execute(new OrderStatusCallback(this,orderStatusTask));
	}
	
	/**
	 * Sends SHOPPINGCAR with the current token; as with loadOrderStatus, the caller must have
	 * checked the login because userInfo is read directly. Both callers here reset the cart state
	 * in UserCache just before.
	 */
	public void loadShoppingCart(String call_request,ViewGroup viewGroup,boolean showIndicator)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid",SessionConfig.mallId);
		param.put("token",UserCache.userInfo.get("token"));
		HashMap<String, Object>reqData=new HashMap<String, Object>();
		reqData.put("request", "SHOPPINGCAR");
		reqData.put("param", param);
		String request=JsonUtil.toJson(reqData);
		ShoppingCartTask shoppingCartTask = new ShoppingCartTask("", this, (ViewGroup) cartPageView, request);
		shoppingCartTask.execute(new ShoppingCartCallback(this,shoppingCartTask));
	}
	
	/**
	 * Sends TYPETWO for the second-level types under the first-level type uid.
	 */
	public void loadTypeTwo(String call_request,ViewGroup viewGroup,boolean showIndicator,String uid)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid",SessionConfig.mallId);
		param.put("id",uid);
		HashMap<String, Object>reqData=new HashMap<String, Object>();
		reqData.put("request", "TYPETWO");
		reqData.put("param", param);
		String request=JsonUtil.toJson(reqData);
		TypeTwoTask typeTwoTask = new TypeTwoTask("", this, viewGroup, request);
		typeTwoTask.execute(new TypeTwoCallback(this,typeTwoTask));
	}
	
	/**
	 * Sends SHOPLIST filtered by type for the brand page. An empty uid asks for the first page,
	 * while BrandScrollListener passes the uid of the last loaded shop for the next one.
	 * call_request goes into the body as "action", and num is given to the task as well as sent as
	 * "type"; every brand-page caller here uses type "0".
	 */
	public void loadShopListByType(String num,String uid,String call_request,ViewGroup viewGroup,boolean showIndicator)
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid",SessionConfig.mallId);
		param.put("type",num);
		param.put("uid",uid);
		param.put("action",call_request);
		HashMap<String, Object>reqData=new HashMap<String, Object>();
		reqData.put("request", "SHOPLIST");
		reqData.put("param", param);
		String request=JsonUtil.toJson(reqData);
		ShopListTask shopListTask = new ShopListTask("", this, viewGroup, request,num,showIndicator);
		shopListTask.execute(new ShopListByTypeCallback(this,shopListTask));
	}

	/**
	 * Reads the cached brand banner response from TokenStore. When its code is 1000 and its result
	 * map is non-empty, that map becomes brandBanner, its picture, if any, starts loading into the
	 * brand banner image, and brandLoaded is set; an empty result clears brandLoaded. With a
	 * missing cache or another code nothing changes, and the previous brandBanner, possibly null,
	 * is returned.
	 */
	public DataMap<String, Object> loadBrandBanner()
	{
		String brandBanner_cache = TokenStore.getBrandBannerCache(); 
		if (brandBanner_cache!=null && brandBanner_cache.equals("")==false)
		{
			HashMap<String, Object> get_brandBanner_res = JsonUtil.fromJson(brandBanner_cache, new MapTypeToken(this));
			if (get_brandBanner_res!=null && get_brandBanner_res.equals("")==false && get_brandBanner_res.get("code")!=null && get_brandBanner_res.get("code").equals("")==false
					&& Double.valueOf(get_brandBanner_res.get("code").toString()).intValue()==1000)
			{
				brandBanner = (DataMap<String, Object>) get_brandBanner_res.get("result");
				if (brandBanner!=null && brandBanner.size()!=0)
				{
					if (brandBanner.get("pic")!=null && brandBanner.get("pic").toString().length()!=0)
					{
						ImageLoader.load(brandBanner.get("pic").toString(), brandRecommendedImage, ImageView.ScaleType.CENTER_CROP); 
					}
					brandLoaded=true;
				}
				else
				{
					brandLoaded=false;
				}
			}
		}
		return brandBanner;
	}
	
	/**
	 * Every id falls to the default branch, so this listener does nothing; the views are wired to
	 * the inner listener classes instead.
	 */
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			default:
				break;
		}
	}

	/**
	 * Order matters: the layout must be set before the ad door and the tabs look up their views,
	 * and every page must be built before pageViews is filled. pageViews is filled in tab order,
	 * home 0 to my center 4, which TabClickListener, updateTabs and
	 * HomePagerAdapter.setCurrentPage all rely on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//设置布局文件
		setContentView(R.layout.home_shop);
		
		// These static lists may still hold data from an earlier instance; clearing them makes
		// setPrimaryItem ask again, because it loads goods, the flash sale and brand shops only
		// while they are null.
		UserCache.adList=null;
		UserCache.brandList=null;
		UserCache.earlyList=null;
		
		initAdDoor();
		
		lastExitTime=0;
		
		initTabs();
		
		//生成"首页"视图界面
		initHomeView();
		//生成"分类"视图界面
		initCategoryView();
		//生成"品牌"视图界面
		initBrandView();
		
		initCartView();
		
		initMyCenterView();
		
    	pageViews = new ArrayList<View>();
    	
    	pageViews.add(homePageView);
    	
    	pageViews.add(categoryPageView);
    	
    	pageViews.add(brandPageView);
    	
    	pageViews.add(cartPageView);
    	
    	pageViews.add(myCenterPageView);
		
    	// No page data is loaded here; the adapter's setPrimaryItem starts each page's loads once
    	// the pager shows it.
    	mainPager.setAdapter(new HomePagerAdapter());
    	
    	// Page 0 is shown first, matching the home tab highlighted in initTabs.
    	mainPager.setCurrentItem(0);
    	
    	// Swipes reach updateTabs through this listener, while taps go through TabClickListener.
    	mainPager.setOnPageChangeListener(new TabPageChangeListener());
    	
		if (UserCache.shopInfo==null)
		{
			loadMallService(null, null);
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		activeFlag = false;
	}

	/**
	 * A back press first shows a toast naming the app and records the time; a second back press
	 * within 2000 ms ends the whole process with System.exit(0) rather than finishing the
	 * activity. For example, presses at 10000 ms and 11500 ms exit, while a second press at 12500
	 * ms shows the toast again. A back key-down is consumed; any other key goes to the superclass.
	 */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{  
		boolean bReturn = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {  
        	if ((System.currentTimeMillis() - lastExitTime) > 2000)
	       {  
	           Toast.makeText(getApplicationContext(),getResources().getString(R.string.again_to_exit)+"《"+getResources().getString(R.string.app_name)+"》", Toast.LENGTH_LONG).show();
	           lastExitTime = System.currentTimeMillis();  
	       } 
	       else 
	       {  
	               System.exit(0);
	       } 
        }
        else
        {
        	bReturn = super.onKeyDown(keyCode, event);
        }
        
        return bReturn;
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	/**
	 * Runs each time the activity comes back to the front, so the login-dependent parts are
	 * redrawn here: the cart tab icon, the cart page, reloaded or replaced by the empty layout,
	 * and the my center header, head picture and order counts.
	 */
	@Override
	protected void onStart() 
	{
		super.onStart();

		String phone_account = PrefUtil.getInstance().getSharedPrefs().getString("phone_account", "");
		if (PrefUtil.getInstance().getSharedPrefs().getInt(phone_account, 0)!=0 && UserCache.userInfo!=null 
				&& UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
		{
			setTopIcon(cartTabTitle, R.drawable.shopping_cart_log3, Color.WHITE);
		}
		else
		{
			setTopIcon(cartTabTitle, R.drawable.shopping_cart_log, Color.WHITE);
		}
		
		if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
	    {
			UserCache.cartResult=null;
			UserCache.cartCheckedMap=null;
			UserCache.cartCountMap=null;
			UserCache.cartCheckedMap=new HashMap<>();
			UserCache.cartCountMap=new HashMap<>();
			//加载购物车列表
			loadShoppingCart("",(ViewGroup) cartPageView,false);
	    }
		else
		{
		    cartEditLayout.setVisibility(View.GONE);
		    cartList.setVisibility(View.GONE);
		    cartEmptyLayout.setVisibility(View.VISIBLE);
		}
		
		if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
	    {
			myCenterSettings.setText(getResources().getString(R.string.set_up));
			String account = PrefUtil.getInstance().getSharedPrefs().getString("phone_account", "");
			myAccountNum.setText(account);
			// The head picture is kept as a Base64 string written by onActivityResult;
			// decodeByteArray returns null for bytes that are not an image, and the current
			// picture then stays.
			String UserHeadInfo = PrefUtil.getInstance().getSharedPrefs().getString("HeadPortrait", "");
			if(UserHeadInfo!=null&&UserHeadInfo.equals("")==false&&UserHeadInfo.length()!=0)
			{
				byte[] imageByte=Base64.decode(UserHeadInfo,Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
				if (bitmap != null) 
				{
					myCenterHeadImage.setImageBitmap(bitmap);
				}
			}
			// Order counts reload on every start while logged in, apart from the once-only load in
			// setPrimaryItem.
			loadOrderStatus((ViewGroup) myCenterPageView, false);
	    }
		else
	    {
	    	myCenterSettings.setText(getResources().getString(R.string.the_login));
    		myAccountNum.setText(getResources().getString(R.string.tourists));
    		myCenterHeadImage.setImageDrawable(getResources().getDrawable(R.drawable.head));
	    }
		// Notifying the adapter makes the pager update and call setPrimaryItem again; since the
		// current page has not changed, that call starts no loads.
		mainPager.getAdapter().notifyDataSetChanged();
	}
	 
	/**
	 * Pager adapter over a fixed list of banner views. Each view is its own page object, which is
	 * why isViewFromObject compares by identity; the list is kept by reference, so its size must
	 * not change while the pager uses it.
	 */
	final class BannerPagerAdapter extends PagerAdapter 
	{
    	List<View> views = null;
    	
    	public BannerPagerAdapter(List<View> views) 
    	{
    		this.views = views;
    	}
    	
		@Override
		public Object instantiateItem(View container, int position) 
		{
			((ViewPager) container).addView(views.get(position), 0);  
			
			// A new click listener is attached each time a page is instantiated, carrying the
			// page's position as the bannerList index to open.
			views.get(position).setOnClickListener(new PageClickListener(this, position));
			
			return views.get(position);
		}
		
	    @Override    
	    public void destroyItem(View container, int position, Object object)
	    {
	    	((ViewPager) container).removeView(views.get(position));    
	    }    
	    
	    @Override    
	    public boolean isViewFromObject(View view, Object object) 
	    {
	        return view == object;    
	    }    
	    
	    @Override    
	    public int getCount()
	    {    
	        // The count is the banner view list's size, at least one, since buildBannerViews never
	        // leaves that list empty.
	        return views.size();    
	    } 
    }
	
	/**
	 * Keeps the dots and bannerIndex in step with the banner page shown: the selected dot ends
	 * focused, all others unfocused, and auto-advance continues from the selected page. dotViews
	 * must have one entry per page, as buildDots makes it.
	 */
	final class DotPageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageSelected(int position) 
        {
        	bannerIndex.getAndSet(position);
            for(int i=0;i<dotViews.length;i++)
            {
            	dotViews[position].setBackgroundResource(R.drawable.point_focused);
                if(position !=i)
                {
                	dotViews[i].setBackgroundResource(R.drawable.point_unfocused);
                }
            }
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
        {

        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
     }
	
	/**
	 * Handles clicks on the category search bar, the empty cart's shopping button and the brand
	 * page header by action code. Codes 4 to 9 hand UserCache.brandList with positions 0 to 5 to
	 * PageLauncher, while code 3 hands the brandBanner map in place of a list. Any other code,
	 * including the default 100, does nothing.
	 */
	private class HomeBlockClickListener implements View.OnClickListener
	{
		private int action=100;
		public HomeBlockClickListener(int action)
		{
			this.action=action;
		}
		
		@Override
		public void onClick(View v)
		{
			switch(this.action)
			{
				case 0:
					ImageLoader.animatePress(categorySearchLayout, 0.95f);
					Intent intent1 = new Intent();
					intent1.setClass(HomeShopActivity.this, SearchActivity.class);
					intent1.putExtra("from", "A");
					HomeShopActivity.this.startActivity(intent1);
					
					break;
				case 1:
					ImageLoader.animatePress(cartGoShopping, 0.90f);
					mainPager.setCurrentItem(0);
					updateTabs(0);
					break;
				
				//品牌街
				case 3:
					ImageLoader.animatePress(brandRecommendedImage, 0.98f);
					PageLauncher.launch(0,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",null,brandBanner);
					break;
				case 4:
					ImageLoader.animatePress(brandRecommendedLay1, 0.95f);
					PageLauncher.launch(0,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",UserCache.brandList,null);
					break;
					
				case 5:
					ImageLoader.animatePress(brandRecommendedLay2, 0.95f);
					PageLauncher.launch(1,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",UserCache.brandList,null);
					break;
					
				case 6:
					ImageLoader.animatePress(brandRecommendedLay3, 0.95f);
					PageLauncher.launch(2,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",UserCache.brandList,null);
					break;
					
				case 7:
					ImageLoader.animatePress(brandRecommendedLay4, 0.95f);
					PageLauncher.launch(3,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",UserCache.brandList,null);
					break;
					
				case 8:
					ImageLoader.animatePress(brandRecommendedLay5, 0.95f);
					PageLauncher.launch(4,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",UserCache.brandList,null);
					break;
					
				case 9:
					ImageLoader.animatePress(brandRecommendedLay6, 0.95f);
					PageLauncher.launch(5,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",UserCache.brandList,null);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Handles the home header's flash sale, brand street and hot market clicks by action code: 0
	 * opens the flash sale screen, 2 to 8 open brandStreetList positions 0 to 6 in
	 * HomeStoreActivity, 9 switches to the category tab, and 10 to 14 open mallTypeList positions
	 * 0 to 4 in ProductListActivity. Other codes do nothing.
	 */
	private class BrandStreetClickListener implements View.OnClickListener
	{
		private int action=100;
		
		public BrandStreetClickListener(int action)
		{
			this.action=action;
		}
		
		@Override
		public void onClick(View v)
		{
			switch(this.action)
			{
				case 0:
					ImageLoader.animatePress(startEarlyLayout, 0.98f);
					Intent intent = new Intent(HomeShopActivity.this,StartSnapUpActivity.class);
					HomeShopActivity.this.startActivity(intent);
	                break;
				case 2:
					ImageLoader.animatePress(brandStreetLog1, 0.95f);
					PageLauncher.launch(0,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",brandStreetList,null);
					break;
				case 3:
					ImageLoader.animatePress(brandStreetLayout2, 0.90f);
					PageLauncher.launch(1,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",brandStreetList,null);
					break;
				case 4:
					ImageLoader.animatePress(brandStreetLayout3, 0.90f);
					PageLauncher.launch(2,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",brandStreetList,null);
					break;
				case 5:
					ImageLoader.animatePress(brandStreetLog4, 0.75f);
					PageLauncher.launch(3,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",brandStreetList,null);
					break;
				case 6:
					ImageLoader.animatePress(brandStreetLog5, 0.75f);
					PageLauncher.launch(4,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",brandStreetList,null);
					break;
				case 7:
					ImageLoader.animatePress(brandStreetLog6, 0.75f);
					PageLauncher.launch(5,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",brandStreetList,null);
					break;
				case 8:
					ImageLoader.animatePress(brandStreetLog7, 0.75f);
					PageLauncher.launch(6,HomeShopActivity.this,HomeStoreActivity.class,"HOMESHOP",brandStreetList,null);
					break;
				case 9:
					ImageLoader.animatePress(hotMarketTitle, 0.75f);
					mainPager.setCurrentItem(1);
					updateTabs(1);
					break;
				case 10:
					ImageLoader.animatePress(hotMarketLayChild1, 0.95f);
					PageLauncher.launch(0,HomeShopActivity.this,ProductListActivity.class,"HOMESHOP",mallTypeList);
					break;
				case 11:
					ImageLoader.animatePress(hotMarketLayChild2, 0.95f);
					PageLauncher.launch(1,HomeShopActivity.this,ProductListActivity.class,"HOMESHOP",mallTypeList);
					break;
				case 12:
					ImageLoader.animatePress(hotMarketLayChild3, 0.95f);
					PageLauncher.launch(2,HomeShopActivity.this,ProductListActivity.class,"HOMESHOP",mallTypeList);
					break;
				case 13:
					ImageLoader.animatePress(hotMarketLayChild4, 0.95f);
					PageLauncher.launch(3,HomeShopActivity.this,ProductListActivity.class,"HOMESHOP",mallTypeList);
					break;
				case 14:
					ImageLoader.animatePress(hotMarketLayChild5, 0.95f);
					PageLauncher.launch(4,HomeShopActivity.this,ProductListActivity.class,"HOMESHOP",mallTypeList);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Moves the pager to the tapped tab's page and highlights the tab at once. If the page
	 * changes, TabPageChangeListener calls updateTabs again with the same index, which gives the
	 * same result because updateTabs resets every tab before highlighting one.
	 */
	private class TabClickListener implements View.OnClickListener
	{
		private int tabIndex=0;
		
		public TabClickListener(int index)
		{
			tabIndex = index;
		}
		@Override
		public void onClick(View v) 
		{
			mainPager.setCurrentItem(tabIndex);
			updateTabs(tabIndex);
		}
	}
	
	/**
	 * Keeps the tab highlight in step when the user swipes between pages.
	 */
	public class TabPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageSelected(int position) 
		{
			updateTabs(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
		{
			
		}

		@Override
		public void onPageScrollStateChanged(int state) 
		{
			
		}
	}
	
	/**
	 * Handles my center clicks by action code 0 to 15. Settings, address book, orders, collections
	 * and the head picture need an account and send a guest to LoginActivity, mostly with "from"
	 * set to "home". Codes 1 to 3 open the order list with status 1, 2 or 3 only when orderStatus
	 * has a non-empty value under "unpay", "wait" or "road", and show a reminder toast otherwise;
	 * codes 4 and 5 always show that toast.
	 */
	class MyCenterClickListener implements  View.OnClickListener
	{
		private int action=100;

		public MyCenterClickListener(int action)
		{
			this.action=action;
		}

		@Override
		public void onClick(View v) 
		{
			switch(this.action)
			{
				case 0:
					ImageLoader.animatePress(myCenterSettings, 0.80f);
			    	if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
				    {
			    		// The popup drops below the settings text, shifted 90 pixels to the right.
			    		settingsPopup.showAsDropDown(myCenterSettings,90,0);
				    }
				    else
				    {
				    	Intent login_intent = new Intent();
				    	login_intent.setClass(HomeShopActivity.this, LoginActivity.class);
						HomeShopActivity.this.startActivity(login_intent);
				    }
					break;
					
				case 1:
					//待付款
					ImageLoader.animatePress(stateNoPayLayout, 0.95f);
					// The order count check comes before the login check: with orderStatus null or
					// empty the toast shows and no login screen opens, so the login branch below
					// is reached only when counts are present.
					if (orderStatus!=null && orderStatus.size()!=0)
	    			{
						if (orderStatus.get("unpay")!=null && orderStatus.get("unpay").toString().length()!=0 && orderStatus.get("unpay").toString().equals("")==false)
		    			{
							if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
						    {
								Intent intent = new Intent(HomeShopActivity.this,MyOrderActivity.class);
				    			intent.putExtra("from", "home_unpay");
				    			intent.putExtra("status", "1");
				    			HomeShopActivity.this.startActivity(intent);
						    }
						    else
						    {
							    Intent intent = new Intent();
							    intent.putExtra("from", "home");
							    intent.setClass(HomeShopActivity.this, LoginActivity.class);
							    HomeShopActivity.this.startActivity(intent);
						    }
		    			}
						else
						{
							Toast.makeText(HomeShopActivity.this, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
						}
	    			}
					else
					{
						Toast.makeText(HomeShopActivity.this, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					}
	    			break;
				case 2:
					//待发货
					ImageLoader.animatePress(stateNoDeliveryLayout, 0.95f);
		    		if (orderStatus!=null && orderStatus.size()!=0)
	    			{
						if (orderStatus.get("wait")!=null && orderStatus.get("wait").toString().length()!=0 && orderStatus.get("wait").toString().equals("")==false)
		    			{
							if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
						    {
		    					Intent intent = new Intent(HomeShopActivity.this,MyOrderActivity.class);
		    	    			intent.putExtra("from", "home_wait");
		    	    			intent.putExtra("status", "2");
		    	    			HomeShopActivity.this.startActivity(intent);
						    }
						    else
						    {
							    Intent intent = new Intent();
							    intent.putExtra("from", "home");
							    intent.setClass(HomeShopActivity.this, LoginActivity.class);
							    HomeShopActivity.this.startActivity(intent);
						    }
		    			}
						else
						{
							Toast.makeText(HomeShopActivity.this, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
						}
	    			}
					else
					{
						Toast.makeText(HomeShopActivity.this, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
					//待收货
					ImageLoader.animatePress(stateNoGoodsLayout, 0.95f);
		    		if (orderStatus!=null && orderStatus.size()!=0)
	    			{
						if (orderStatus.get("road")!=null && orderStatus.get("road").toString().length()!=0 && orderStatus.get("road").toString().equals("")==false)
		    			{
							if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
						    {
		    					Intent intent = new Intent(HomeShopActivity.this,MyOrderActivity.class);
		    	    			intent.putExtra("from", "home_road");
		    	    			intent.putExtra("status", "3");
		    	    			HomeShopActivity.this.startActivity(intent);
						    }
						    else
						    {
							    Intent intent = new Intent();
							    intent.putExtra("from", "home");
							    intent.setClass(HomeShopActivity.this, LoginActivity.class);
							    HomeShopActivity.this.startActivity(intent);
						    }
		    			}
						else
						{
							Toast.makeText(HomeShopActivity.this, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
						}
	    			}
					else
					{
						Toast.makeText(HomeShopActivity.this, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					}
					break;
				case 4:
					//未评价
					ImageLoader.animatePress(stateNoEvaluationLayout, 0.95f);
					Toast.makeText(HomeShopActivity.this, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					break;
				case 5:
					//待退款
					ImageLoader.animatePress(stateNoRefundLayout, 0.95f);
					Toast.makeText(HomeShopActivity.this, R.string.toast_reminder_colourful8, Toast.LENGTH_SHORT).show();
					break;
				case 6:
					ImageLoader.animatePress(myAddress, 0.95f);
			    	if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
				    {
			    		Intent intent = new Intent(HomeShopActivity.this,AddressActivity.class);
				    	HomeShopActivity.this.startActivity(intent);
				    }
			    	else
			    	{
			    		Intent login_intent = new Intent();
				    	login_intent.setClass(HomeShopActivity.this, LoginActivity.class);
						HomeShopActivity.this.startActivity(login_intent);
			    	}
					break;
				case 7:
					ImageLoader.animatePress(myOrder, 0.95f);
			    	if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
				    {
			    		Intent intent = new Intent(HomeShopActivity.this,MyOrderActivity.class);
				    	intent.putExtra("from", "home_alllist");
				    	HomeShopActivity.this.startActivity(intent);
				    }
			    	else
			    	{
			    		Intent login_intent = new Intent();
				    	login_intent.putExtra("from", "home");
				    	login_intent.setClass(HomeShopActivity.this, LoginActivity.class);
						HomeShopActivity.this.startActivity(login_intent);
			    	}
					break;
				case 8:
					ImageLoader.animatePress(myStore, 0.95f);
			    	if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
				    {
			    		Intent intent = new Intent(HomeShopActivity.this,MyCollectionActivity.class);
				    	intent.putExtra("from", "StoreCollection");
				    	HomeShopActivity.this.startActivity(intent);
				    }
			    	else
			    	{
			    		Intent login_intent = new Intent();
				    	login_intent.putExtra("from", "home");
				    	login_intent.setClass(HomeShopActivity.this, LoginActivity.class);
						HomeShopActivity.this.startActivity(login_intent);
			    	}
					break;
				case 9:
					ImageLoader.animatePress(myProduct, 0.95f);
			    	if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
				    {
			    		Intent intent = new Intent(HomeShopActivity.this,MyCollectionActivity.class);
				    	intent.putExtra("from", "GoodsCollection");
				    	HomeShopActivity.this.startActivity(intent);
				    }
			    	else
			    	{
			    		Intent login_intent = new Intent();
				    	login_intent.putExtra("from", "home");
				    	login_intent.setClass(HomeShopActivity.this, LoginActivity.class);
						HomeShopActivity.this.startActivity(login_intent);
			    	}
					break;
				case 10:
					ImageLoader.animatePress(myMessageBox, 0.95f);
					Intent intent = new Intent(HomeShopActivity.this,MessageBoxActivity.class);
					intent.putExtra("FROM_LAY", "shop_message");
					HomeShopActivity.this.startActivity(intent);
					break;
				case 11:
					ImageLoader.animatePress(myHotNews, 0.95f);
					Intent intent1 = new Intent(HomeShopActivity.this,HtmlActivity.class);
					intent1.putExtra("addressUrl", "http://xw.qq.com");
					HomeShopActivity.this.startActivity(intent1);
					break;
				case 12:
					ImageLoader.animatePress(myLatestMovie, 0.95f);
					Intent intent2 = new Intent(HomeShopActivity.this,HtmlActivity.class);
					intent2.putExtra("addressUrl", "http://m.iqiyi.com/dianying/");
					HomeShopActivity.this.startActivity(intent2);
					break;
				case 13:
					ImageLoader.animatePress(myAfterService, 0.95f);
					Intent intent3 = new Intent(HomeShopActivity.this,AfterServiceActivity.class);
					HomeShopActivity.this.startActivity(intent3);
					break;
				case 14:
					ImageLoader.animatePress(myAboutUs, 0.95f);
					Intent intent4 = new Intent(HomeShopActivity.this,AboutOurActivity.class);
					HomeShopActivity.this.startActivity(intent4);
					break;
				case 15:
					ImageLoader.animatePress(myCenterHeadImage, 0.95f);
					if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
					{
						// The negative button starts the camera and the positive one the album;
						// both results come back to onActivityResult under their REQUEST codes.
						new AlertDialog.Builder(HomeShopActivity.this)
		                .setTitle(HomeShopActivity.this.getResources().getString(R.string.modify_the_picture)+"...")
		                .setNegativeButton(HomeShopActivity.this.getResources().getString(R.string.camera_picture),
		                        new CameraListener(this)//相机拍照
		                ).setPositiveButton(HomeShopActivity.this.getResources().getString(R.string.photo_picture),
		                        new PhotoListener(this)//相册选择
		                ).show();
					}
					else
					{
						Intent login_intent = new Intent();
				    	login_intent.putExtra("from", "home");
				    	login_intent.setClass(HomeShopActivity.this, LoginActivity.class);
						HomeShopActivity.this.startActivity(login_intent);
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Handles the home page's quick entries, search views, brand street title and recommended
	 * picture by action code 0 to 11. The order list (4) and collection (6) need an account and
	 * send a guest to LoginActivity with "from" set to "home"; the search box (8) and the voice
	 * search layout (9) both open SearchActivity, with "from" as "A" and "B".
	 */
	private class QuickEntryClickListener implements View.OnClickListener
	{
		private int action=100;
		
		public QuickEntryClickListener(int action)
		{
			this.action=action;
		}
		
		@Override
		public void onClick(View v)
		{
			Intent intent;
			switch(this.action)
			{
				case 0:
					ImageLoader.animatePress(quickEvent, 0.85f);
				    intent = new Intent(HomeShopActivity.this,MallEventListActivity.class);
					HomeShopActivity.this.startActivity(intent);
					break;
				case 1:
					ImageLoader.animatePress(quickFood, 0.85f);
					intent = new Intent(HomeShopActivity.this,HtmlActivity.class);
					intent.putExtra("addressUrl", "http://xw.qq.com");
					HomeShopActivity.this.startActivity(intent);
					break;
				case 2: 
					ImageLoader.animatePress(quickMessage, 0.85f);
	    			intent = new Intent();
			    	intent.setClass(HomeShopActivity.this, MessageBoxActivity.class);
			    	intent.putExtra("FROM_LAY", "shop_message");
					HomeShopActivity.this.startActivity(intent);
					break;
				case 3:
					ImageLoader.animatePress(quickQrcode, 0.85f);
					intent = new Intent(HomeShopActivity.this,BarCodeTestActivity.class);
					intent.putExtra("uid", SessionConfig.mallId);
					intent.putExtra("app_name", HomeShopActivity.this.getResources().getString(R.string.app_name));
					HomeShopActivity.this.startActivity(intent);
					break;
				case 4:
					ImageLoader.animatePress(quickOrder, 0.85f);
					if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
					{
						intent = new Intent();
						intent.setClass(HomeShopActivity.this, MyOrderActivity.class);
				    	intent.putExtra("from", "home_alllist");
						HomeShopActivity.this.startActivity(intent);
					}
					else
					{
						intent = new Intent();
						intent.putExtra("from", "home");
				    	intent.setClass(HomeShopActivity.this, LoginActivity.class);
						HomeShopActivity.this.startActivity(intent);
					}
					break;
				case 5:
					ImageLoader.animatePress(quickMovie, 0.85f);
					intent = new Intent(HomeShopActivity.this,HtmlActivity.class);
					intent.putExtra("addressUrl", "http://m.iqiyi.com/dianying/");
					HomeShopActivity.this.startActivity(intent);
					break;
				case 6:
					ImageLoader.animatePress(quickCollection, 0.85f);
					if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
					{
						intent = new Intent();
						intent.setClass(HomeShopActivity.this, MyCollectionActivity.class);
				    	intent.putExtra("from", "GoodsCollection");
						HomeShopActivity.this.startActivity(intent);
					}
					else
					{
						intent = new Intent();
						intent.putExtra("from", "home");
				    	intent.setClass(HomeShopActivity.this, LoginActivity.class);
						HomeShopActivity.this.startActivity(intent);
					}
					break;
				case 7:
	    			ImageLoader.animatePress(quickService, 0.85f);
					// The service popup gets an empty string for a phone or address that
					// UserCache.shopInfo lacks, and for both when shopInfo is null or empty.
					String phone = "";
					String addr = "";
					if(UserCache.shopInfo!=null&&UserCache.shopInfo.size()!=0)
					{
			            if(UserCache.shopInfo.get("phone")!=null&&UserCache.shopInfo.get("phone").equals("")==false)
			            {
			            	phone = UserCache.shopInfo.get("phone");
			            }
			            if(UserCache.shopInfo.get("address")!=null&&UserCache.shopInfo.get("address").equals("")==false)
			            {
			            	addr = UserCache.shopInfo.get("address");
			            }
		            }
					ImageLoader.showServicePopup(HomeShopActivity.this,phone,addr);
		    		break;
				case 8:
					ImageLoader.animatePress(searchEdit, 0.85f);
					ImageLoader.animatePress(searchEdit, 0.97f);
					Intent intent1 = new Intent();
					intent1.setClass(HomeShopActivity.this, SearchActivity.class);
					intent1.putExtra("from", "A");
					HomeShopActivity.this.startActivity(intent1);
					break;
				case 9:
					ImageLoader.animatePress(voiceSearchLayout, 0.85f);
					Intent intent2 = new Intent();
					intent2.setClass(HomeShopActivity.this, SearchActivity.class);
					intent2.putExtra("from", "B");
					HomeShopActivity.this.startActivity(intent2);
					break;
				case 10:
					ImageLoader.animatePress(brandStreetTitle2, 0.75f);
					mainPager.setCurrentItem(2);
					updateTabs(2);
					break;
				case 11:
					ImageLoader.animatePress(recommendedGoods, 0.95f);
					// Opens the event of the last banner entry, the same one whose picture
					// buildBannerViews put into this view; without banners, or without an id on
					// that entry, the about page opens instead.
					if (bannerList!=null && bannerList.size()!=0 && bannerList.equals("")==false && bannerList.get(bannerList.size()-1).get("id")!=null
							&& bannerList.get(bannerList.size()-1).get("id").equals("")==false)
	    			{
						Intent intent3 = new Intent();
						intent3.setClass(HomeShopActivity.this, MallEventActivity.class);
				        intent3.putExtra("id", bannerList.get(bannerList.size()-1).get("id").toString());
				        intent3.putExtra("from", "homeShop");
				        HomeShopActivity.this.startActivity(intent3);
					}
					else
			    	{
						Intent intent3 = new Intent(HomeShopActivity.this,AboutOurActivity.class);
						HomeShopActivity.this.startActivity(intent3);
			    	}
					break;
				default:
					break;
			}
		}
	}
	
	/** A banner page opens the mall event of that banner. */
	class PageClickListener implements View.OnClickListener
	{
		private final int index;

		/**
		 * The adapter argument is not kept; only the page index is stored.
		 */
		PageClickListener(BannerPagerAdapter adapter, int index)
		{
			this.index = index;
		}

		@Override
		public void onClick(View v)
		{
			// The index must fall within bannerList. With no banners the single default page has
			// index 0 while bannerList is null or empty, so tapping it does nothing. A missing id
			// reaches the intent as the text "null" through String.valueOf.
			if (bannerList != null && index < bannerList.size())
			{
				Intent intent = new Intent(HomeShopActivity.this, MallEventActivity.class);
				intent.putExtra("id", String.valueOf(bannerList.get(index).get("id")));
				intent.putExtra("from", "homeShop");
				startActivity(intent);
			}
		}
	}

	/** The brand street (SHOPLIST without type): logos 1-7 as far as the list goes, names 2 and 3. */
	class ShopListCallback implements task.TaskCallback
	{
		ShopListCallback(HomeShopActivity activity, ShopListTask task)
		{
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(String result)
		{
			// When resultOf yields null, brandStreetList and the tiles are left as they were.
			Object list = MapTypeToken.resultOf(result, HomeShopActivity.this);
			if (list == null)
			{
				return;
			}
			brandStreetList = (ArrayList<DataMap<String, Object>>) list;
			ImageView[] logs = { brandStreetLog1, brandStreetLog2, brandStreetLog3, brandStreetLog4, brandStreetLog5, brandStreetLog6, brandStreetLog7 };
			// Only tiles 2 and 3 have name views; the other five slots share one TextView that is
			// never added to the layout, so setMallItem always has somewhere to write a name.
			TextView unnamed = new TextView(HomeShopActivity.this);
			TextView[] names = { unnamed, brandStreetName2, brandStreetName3, unnamed, unnamed, unnamed, unnamed };
			// Fills at most seven tiles and never past the list's end: with 4 shops, logos 1 to 4
			// and names 2 and 3 are set, and logos 5 to 7 keep what they showed before.
			for (int i = 0; i < logs.length && i < brandStreetList.size(); i++)
			{
				setMallItem(i, logs[i], names[i], brandStreetList);
			}
		}
	}

	/**
	 * At the bottom of the home goods list, asks for the page after the last goods, while no goods
	 * request is out (goodsLoading) and no empty page has come back.
	 */
	class HomeScrollListener implements android.widget.AbsListView.OnScrollListener
	{
		HomeScrollListener(HomeShopActivity activity)
		{
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState)
		{
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// firstVisibleItem + visibleItemCount reaching totalItemCount means the last row,
			// footer included, is on screen; for example 8 + 5 >= 13. Paging also needs a
			// non-empty first page in UserCache.adList, whose last id marks where the next page
			// starts, and stops once the footer's noGoods text is shown.
			if (firstVisibleItem + visibleItemCount >= totalItemCount && !goodsLoading && UserCache.adList != null && UserCache.adList.size() != 0
					&& loadingNoGoods.getVisibility() != View.VISIBLE)
			{
				// Set before sending, so further scroll events during the request do not send it
				// again.
				goodsLoading = true;
				loadGoods(String.valueOf(UserCache.adList.get(UserCache.adList.size() - 1).get("id")), "", "", (ViewGroup) homePageView, false);
			}
		}
	}

	/** Pulling the home goods list reloads the goods from the first page. */
	class HomeRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener
	{
		HomeRefreshListener(HomePagerAdapter adapter)
		{
		}

		@Override
		public void onHeaderRefresh(NewPullToRefreshView view)
		{
			// The shared goods list is cleared in place only when an adapter exists, and the
			// adapter is told at once so it drops the removed rows.
			if (homeGoodsAdapter != null)
			{
				UserCache.adList.clear();
				homeGoodsAdapter.notifyDataSetChanged();
			}
			// Unlike scroll paging, refresh does not check goodsLoading; it sets it and sends the
			// first-page request.
			goodsLoading = true;
			loadGoods("", "", "", (ViewGroup) homePageView, false);
		}
	}

	/** A first-level type clicked in the category tab reloads the second level for that type. */
	class CategoryItemListener implements android.widget.AdapterView.OnItemClickListener
	{
		CategoryItemListener(HomePagerAdapter adapter)
		{
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
		{
			// The clicked row's map supplies the type id, and true makes the TYPETWO request show
			// its indicator.
			reloadCategory(true, String.valueOf(((DataMap<String, Object>) parent.getItemAtPosition(position)).get("id")));
			// reloadCategory emptied the detail list's data.
			if (categoryDetailAdapter != null)
			{
				categoryDetailAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * At the bottom of the brand shop list, asks for the shops after the last one, while no brand
	 * request is out (brandRequested) and no empty page has come back.
	 */
	class BrandScrollListener implements android.widget.AbsListView.OnScrollListener
	{
		BrandScrollListener(HomeShopActivity activity)
		{
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState)
		{
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// Same paging rule as the home list, over UserCache.brandList: the last shop's uid
			// marks where the next page starts, and a visible noGoods text in the brand footer
			// ends paging.
			if (firstVisibleItem + visibleItemCount >= totalItemCount && !brandRequested && UserCache.brandList != null && UserCache.brandList.size() != 0
					&& brandNoGoods.getVisibility() != View.VISIBLE)
			{
				brandRequested = true;
				loadShopListByType("0", String.valueOf(UserCache.brandList.get(UserCache.brandList.size() - 1).get("uid")), "", (ViewGroup) brandPageView, false);
			}
		}
	}

	/** Pulling the brand shop list reloads the shops from the first page. */
	class BrandRefreshListener implements NewPullToRefreshView.OnHeaderRefreshListener
	{
		BrandRefreshListener(HomePagerAdapter adapter)
		{
		}

		@Override
		public void onHeaderRefresh(NewPullToRefreshView view)
		{
			// Brand shops are cleared in place without notifying an adapter here; then the first
			// page, type 0 with an empty uid, is requested.
			if (UserCache.brandList != null)
			{
				UserCache.brandList.clear();
			}
			brandRequested = true;
			loadShopListByType("0", "", "", (ViewGroup) brandPageView, false);
		}
	}

	/**
	 * Serves the five pages from pageViews and, through setPrimaryItem, starts each page's loads
	 * when it becomes current. currentPage starts at 100, which matches no page, so the first
	 * primary item, page 0, counts as a change and triggers the home loads.
	 */
	class HomePagerAdapter extends PagerAdapter 
	{
		String currentPageName="homePage";
		private int currentPage=100;
		
		@Override
		public int getItemPosition(Object object) 
		{
			// Keeps the default, POSITION_UNCHANGED, so notifyDataSetChanged in onStart never
			// makes the pager drop and rebuild a page.
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View container, int position) 
		{
			((ViewPager) container).addView(pageViews.get(position));
			
			return pageViews.get(position);
		}

		/**
		 * Records the page in currentPage and publishes a name for it in UserCache.currentPage; a
		 * position outside 0 to 4 changes only currentPage.
		 */
		public void setCurrentPage(int page)
		{
			switch(page)
			{
				case 0:
					UserCache.currentPage="homePage";
					break;
				case 1:
					UserCache.currentPage="category";
					break;
				case 2:
					UserCache.currentPage="brand";
					break;
				case 3:
					UserCache.currentPage="shoppingcart";
					break;
				case 4:
					UserCache.currentPage="myCenter";
					break;
				default:
					break;
			}
			currentPage = page;
		}
		
	    @Override    
	    public void destroyItem(View container, int position, Object object)
	    {
	    	((ViewPager) container).removeView(pageViews.get(position));
	    }    
	    
	    @Override    
	    public boolean isViewFromObject(View view, Object object) 
	    {
	        return view == object;    
	    }    
	    
	    @Override    
	    public int getCount()
	    {    
	        // Five, the pages added in onCreate.
	        return pageViews.size();
	    } 
	    
	    @Override
        public void setPrimaryItem(View container, int position, Object object) 
        {
            // ViewPager calls setPrimaryItem on every update, not only when the page changes, so
            // the loads below run only when the position differs from currentPage.
            super.setPrimaryItem(container, position, object);
            Log.i("setPrimaryItem","position=="+position);
            // 每页首次成为当前页时加载其数据
            if (getCurrentPage() != position) 
            {
        		setCurrentPage(position);
                switch (position) 
                {
                    case 0:
                    	// The home page sends up to five independent requests, each behind its own
                    	// null check and flag: the banner workers, the brand street, the flash
                    	// sale, the hot market types and the first goods page.
                    	if (bannerList==null && bannerLoading==false && bannerState==0)
            			{
                    		bannerLoading=true;
                    		bannerState=1;
            				startBannerThread();
            			}
                    	if (brandStreetList==null && brandStreetLoaded==false)
            			{
                    		brandStreetLoaded=true;
                    		loadShopList("1",(ViewGroup) homePageView,false);
            			}
            			if (UserCache.earlyList==null && earlyListLoaded==false)
            			{
            				earlyListLoaded = true;
            				loadEarlyListening((ViewGroup) homePageView,false);
            			}
            			if (mallTypeList==null && homeTypeLoaded==false)
            			{
            				homeTypeLoaded = true;
            				currentRequestType = "HomePage";
            				loadMallType("",(ViewGroup) homePageView,false,currentRequestType);
            			}
            			if (UserCache.adList==null && goodsLoading==false)
            			{
            				goodsLoading=true;
            				loadGoods("", "", "", (ViewGroup) homePageView, false);
            			}
            			// The refresh listener is set anew on each visit to the home page,
            			// replacing the previous one.
            			homeRefreshView.setOnHeaderRefreshListener(new HomeRefreshListener(this));
                        break;
                    case 1:
            			// The first visit with no types asks for them, passing a reminder string
            			// as call_request. When types are present, the category adapter is made
            			// once over mallTypeList and the second level of the first type is loaded,
            			// while later visits only refresh it. Any visit after the first with the
            			// list still null or empty asks again through the inner else.
            			if (mallTypeList==null && mallTypeRequested==false)
            			{
            				mallTypeRequested=true;
            				currentRequestType = "MallType";
            				loadMallType(HomeShopActivity.this.getResources().getString(R.string.toast_reminder_colourful6),(ViewGroup) categoryPageView,false,currentRequestType);
            			}
            			else
            			{
            				if (mallTypeList!=null && mallTypeList.size()!=0)
            				{
            					if (categoryAdapter==null)
            					{
            						categoryAdapter = new CategoryAdapter(HomeShopActivity.this, mallTypeList);
                					categoryList.setAdapter(categoryAdapter);
                					reloadCategory(true,mallTypeList.get(0).get("id").toString());
            					}
            					else
            					{
            						categoryAdapter.notifyDataSetChanged();
            					}
                				categoryList.setOnItemClickListener(new CategoryItemListener(this));
            				}
            				else
            				{
            					mallTypeRequested=true;
                        		currentRequestType = "MallType";
                        		loadMallType(HomeShopActivity.this.getResources().getString(R.string.toast_reminder_colourful6),(ViewGroup) categoryPageView,false,currentRequestType);
            				}
            			}
            			break;
                   case 2:
            			//品牌推荐轮换banner
                	    if (brandLoaded==false)
                	    {
                	    	// The condition calls loadBrandBanner up to twice, each call parsing
                	    	// the cache afresh; without a stored banner brandLoaded stays false
                	    	// and the next visit to this page tries again.
                	    	if (loadBrandBanner()!=null && loadBrandBanner().size()>0 && brandBanner!=null)
                    	    {
                    	    	
                    	    }
                    	    else
                    	    {
                    	    	brandLoaded=false;
                    	    }
                	    }
            			
            			//品牌商店列表信息
            			if (UserCache.brandList==null && !brandRequested)
            			{
            				brandRequested = true;	
            				loadShopListByType("0","","",(ViewGroup) brandPageView,false);
            			}
            			brandRefreshView.setOnHeaderRefreshListener(new BrandRefreshListener(this));
                        break;
                   case 3:
                	   // Unlike the other pages, the cart reloads on every visit while logged in,
                	   // after the cart state in UserCache is reset to empty maps; a guest sees
                	   // the empty cart layout with the edit button and the list hidden.
                	   if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0)//判断登录成功
                	   {
                		   	UserCache.cartResult=null;
                		   	UserCache.cartCheckedMap=null;
                		   	UserCache.cartCountMap=null;
                		   	UserCache.cartCheckedMap=new HashMap<>();
                		   	UserCache.cartCountMap=new HashMap<>();
	               			//加载购物车列表
	               			loadShoppingCart("",(ViewGroup) cartPageView,false);
                	   }
                	   else
                	   {
                		    cartEditLayout.setVisibility(View.GONE);
                		    cartList.setVisibility(View.GONE);
                		    cartEmptyLayout.setVisibility(View.VISIBLE);
                	   }
            			break;
                  case 4:
                	   	// Order counts load here on the first visit only, while logged in and with
                	   	// orderStatus still null; onStart requests them again on every start.
                	   	if (UserCache.userInfo!=null && UserCache.userInfo.get("token")!=null && UserCache.userInfo.get("token").length()!=0
                	   			&& orderStatus == null && orderStatusLoaded == false)//判断登录成功
                	    {
              				orderStatusLoaded = true;
              				loadOrderStatus((ViewGroup) myCenterPageView, false);
                	    }
              			break;
                  default:
                	  break;
                }
            }
        }
	    
	    /**
	     * Last position passed to setCurrentPage, or 100 before the first call.
	     */
	    public int getCurrentPage()
	    {
	    	return currentPage;
	    }
	}

	/**
	 * The head picture from the camera (CameraListener) or the album (PhotoListener): shown, and
	 * kept as Base64 JPEG under "HeadPortrait" for onStart.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without data, leaves the picture unchanged.
		if (resultCode != RESULT_OK || data == null)
			return;
		Bitmap bitmap = null;
		if (requestCode == CameraListener.REQUEST)
		{
			// With no output file given, the camera returns a small bitmap in the "data" extra.
			bitmap = data.getParcelableExtra("data");
		}
		else if (requestCode == PhotoListener.REQUEST && data.getData() != null)
		{
			try
			{
				java.io.InputStream in = getContentResolver().openInputStream(data.getData());
				// decodeStream returns null for content that is not an image, and an IOException
				// leaves bitmap null; both end at the null check below.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			catch (java.io.IOException e)
			{
			}
		}
		if (bitmap == null)
			return;
		myCenterHeadImage.setImageBitmap(bitmap);
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		// Re-encoded as JPEG at quality 90 before Base64, so an album PNG is stored as JPEG and
		// loses any transparency.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		// commit writes synchronously on the calling thread; onStart reads this value back on the
		// next start.
		PrefUtil.getInstance().getSharedPrefs().edit().putString("HeadPortrait", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
	}
	
	/**
	 * Dialog button that opens the camera; REQUEST 1 tells its result apart from PhotoListener's 2
	 * in onActivityResult. The listener argument is not kept.
	 */
	class CameraListener implements android.content.DialogInterface.OnClickListener
	{
		static final int REQUEST = 1;
		
		CameraListener(MyCenterClickListener listener)
		{
		}
		
		@Override
		public void onClick(android.content.DialogInterface dialog, int which)
		{
			startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), REQUEST);
		}
	}
	
	/**
	 * Dialog button that opens a picker for any image; the chosen item's Uri comes back as
	 * data.getData() under REQUEST 2.
	 */
	class PhotoListener implements android.content.DialogInterface.OnClickListener
	{
		static final int REQUEST = 2;
		
		PhotoListener(MyCenterClickListener listener)
		{
		}
		
		@Override
		public void onClick(android.content.DialogInterface dialog, int which)
		{
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST);
		}
	}
}
