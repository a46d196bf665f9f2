/*
 * Builds the home screen: it requests several content blocks from the server, feeds each one into
 * a single HomeAdapter shown in a pull-to-refresh XListView, and turns taps on adapter items into
 * activity launches chosen by type codes. The blocks are carousel ads, a second ad slot, three
 * category-style lists, news, and a paged seller list. Each request's callback parses a JSON body
 * whose "data" field is itself a JSON string, turns its item arrays into beans with Gson, and
 * pushes them to the adapter. The fields pgnm and state are set before a seller request and read
 * when its response arrives, which decides whether sellers replace or extend the list. Adding a
 * product writes to the local cart store and then asks the hosting MainActivity to refresh its
 * cart count.
 */
package com.ellaza.zzsq.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zzsq.app.MyApp;
import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.adapter.HomeAdapter;
import com.ellaza.zzsq.app.bean.ActBean;
import com.ellaza.zzsq.app.bean.AdBean;
import com.ellaza.zzsq.app.bean.CartItemBean;
import com.ellaza.zzsq.app.bean.CateBean;
import com.ellaza.zzsq.app.bean.CityBean;
import com.ellaza.zzsq.app.bean.ClassifyBean;
import com.ellaza.zzsq.app.bean.HotSellerBean;
import com.ellaza.zzsq.app.bean.NewsBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.database.CartHandler;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.util.SharedPreferencesUtil;
import com.ellaza.zzsq.app.util.TextUtil;
import com.ellaza.zzsq.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

	private HomeAdapter mAdapter;
	private XListView xlistview;
	private List<AdBean> mFocusAdData;
	public List<HotSellerBean> mData;
	private List<CateBean> mCateData;
	private List<ClassifyBean> mClassifyBean;
	private List<NewsBean> mNewsBean;
	private List<ActBean> mActBean;
	/**
	 * Index of the last seller page that loaded successfully, so the next load-more asks for
	 * pgnm+1.
	 */
	private int pgnm;
	/**
	 * doSellerListRes reads this to decide between appending (2) and replacing (0 or 1).
	 */
	private int state;// 0:init 1:refresh 2:load more
	private List<AdBean> mFocusSubAdData;
	private CartHandler CartDB;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run before initDatas, because the response handlers write into the lists
		// and adapter it creates. CartDB is only used later, when an item is added to the cart.
		initNavs();
		CartDB=DBManager.getInstance(mContext).getCartHandler();
		initViews();
		initDatas();
	}

	private void initNavs() {
		findViewById(R.id.Nav_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getSearchActivity(mContext));
			}
		});
	}
	@Override
	protected void initDatas() {
		firstLoad();
	}

	@Override
	protected void initViews() {
		mFocusAdData=new ArrayList<AdBean>();
		mFocusSubAdData=new ArrayList<AdBean>();
		mCateData=new ArrayList<CateBean>();
		mClassifyBean=new ArrayList<ClassifyBean>();
		mActBean=new ArrayList<ActBean>();
		mNewsBean=new ArrayList<NewsBean>();
		mData=new ArrayList<HotSellerBean>();
		mAdapter=new HomeAdapter(mContext, mData);
		xlistview=(XListView)findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		// Load-more stays off until a seller response returns a full page.
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {			
			@Override
			public void onRefresh() {
				// A refresh reloads only the carousel, the categories and page 0 of sellers; the
				// second ad slot and news keep their earlier data.
				pgnm=0;
				state=1;
				loadFocusAd();
				loadCate();
				loadSeller(pgnm);
			}			
			@Override
			public void onLoadMore() {
				// pgnm is not advanced here but only after a successful response. For example,
				// with pgnm 0 this requests page 1, and a failure leaves pgnm at 0 so the next
				// attempt asks for page 1 again.
				state=2;
				loadSeller(pgnm+1);
			}
		});
		mAdapter.setOnHomeListener(new HomeAdapter.OnHomeListener() {			
			@Override
			public void onSearch() {
				startActivity(AppIntent.getSearchActivity(mContext));
			}			
			@Override
			public void onFocusAd(AdBean d) {
				// Type 1 opens an in-app screen chosen by column type, and any other type opens
				// the ad's link in a web page. Case 1 passes the sid as a String while cases 2 and
				// 3 pass getSid() as returned; a column type outside 1 to 3 leaves intent null and
				// nothing starts.
				if(d.getType()==1){
					Intent intent=null;
					switch (d.getColumnType()) {
					case 1:
						intent=AppIntent.getTSellerHotActivity(mContext);
						intent.putExtra("SID_KEY", String.valueOf(d.getSid()));		
						break;
					case 2://单品
						intent=AppIntent.getProductListActivity(mContext);
						intent.putExtra("KEY_SID", d.getSid());
						break;
					case 3:
						 intent=AppIntent.getISellerDetailActivity(mContext);
						 intent.putExtra("SID_KEY", d.getSid());
						break;
					}
					if(intent!=null){
						startActivity(intent);
					}
				}else{
					Intent intent=AppIntent.getInnerWebActivity(mContext);
					intent.putExtra("KEY_URL", d.getLink());
					startActivity(intent);
				}
			}			
			@Override
			public void onCate(CateBean d) {
				// Each category holds one type value, so at most one branch sets the intent, and
				// types not listed here start nothing. Type 4 opens the same seller list as type 2
				// but also passes order key 2.
				Intent intent=null;
				if(d.getType()==2){
					intent=AppIntent.getSellerListActivity(mContext);
					intent.putExtra("TYPE_KEY", d.getTid());
				}else if(d.getType()==1){
					if(d.getTemplate()==2){
						intent=AppIntent.getTSellerListActivity(mContext);
						intent.putExtra("TID_KEY", d.getTid());
					}else{
						intent=AppIntent.getMarcketListActivity(mContext);
						intent.putExtra("TYPE_KEY", d.getTid());
					}
				}else  if(d.getType()==3){
					intent=AppIntent.getIntegrateActivity(mContext);
					intent.putExtra("KEY_DATA", d);
				}
				if(d.getType()==4){
					 intent=AppIntent.getSellerListActivity(mContext);
					 intent.putExtra("TYPE_KEY", d.getTid());
					 intent.putExtra("TYPE_ORDER_KEY", 2);
				}
				if(d.getType()==13){
					//服务
					intent=AppIntent.getPro2ServiceListActivity(mContext);
					intent.putExtra("KEY_DATA",d);
				}
				if(d.getType()==14){
					intent=AppIntent.getEnjoyListActivity(mContext);
				}
				if(d.getType()==15){
					//广告位
					intent=AppIntent.getAdListActivity(mContext);
				}
				if(d.getType()==11){
					intent=AppIntent.getSecondActivity(mContext);
					intent.putExtra("KEY_CATE_ID", d.getTid());
					intent.putExtra("KEY_NAV_TITLE", d.getTitle());
				}
				if(d.getType()==12){
					//物业缴费
					intent=AppIntent.getPropertyManageActivity(mContext);
				}
				if(intent!=null){
					startActivity(intent);
				}
			}
			@Override
			public void onShake() {
				Intent intent=AppIntent.getShakeActivity(mContext);
				startActivity(intent);
			}

			@Override
			public void onClassify(ClassifyBean bean) {
				Intent intent=null;
				// Types 17 and 18 send the user to login while MyApp.uid is empty. Types 21 and 22
				// open the same page and differ only in KEY_TYPE, 0 or 1.
				switch (bean.getType()) {
					case 16:
						intent=AppIntent.getSubCategoryActivity(mContext);
						intent.putExtra("TID_KEY",String.valueOf(bean.getTid()));
						break;
					case 17:
						if(TextUtil.isEmpty(MyApp.uid)){
							intent=AppIntent.getLoginActivity(mContext);
						}else{
							//游戏
							intent=AppIntent.getGameListActivity(mContext);
						}
						break;
					case 18:
						if(TextUtil.isEmpty(MyApp.uid)){
							intent=AppIntent.getLoginActivity(mContext);
						}else{
							//我的积分
							intent=AppIntent.getMyScoreActivity(mContext);
						}
						break;
					case 21:
						intent=AppIntent.getInnerNetActivity(mContext);
						intent.putExtra("KEY_TITLE",bean.getTitle());
						intent.putExtra("KEY_URL",bean.getLink());
						intent.putExtra("KEY_TYPE",0);
                        break;
					case 22:
						intent=AppIntent.getInnerNetActivity(mContext);
						intent.putExtra("KEY_TITLE",bean.getTitle());
						intent.putExtra("KEY_URL",bean.getLink());
						intent.putExtra("KEY_TYPE",1);
						break;
				}
				if(intent!=null){
					startActivity(intent);
				}
			}

			@Override
			public void onNews(String link) {
				Intent intent=AppIntent.getInnerWebActivity(mContext);
				intent.putExtra("KEY_TITLE", "宝真新闻");
				intent.putExtra("KEY_URL", link);
				startActivity(intent);
			}

			@Override
			public void onAct(ActBean actBean) {
				Intent intent=null;
				   // Only types 6 and 7 have a target; other types fall to default and start
				   // nothing.
				   switch (actBean.getType()) {
				   case 6:
					   //精品汇
					   intent=AppIntent.getBoutiqueActivity(mContext);
					break;
				case 7:
					intent=AppIntent.getSaleActivity(mContext);
					break;
				 default:
					break;
				}
				if(intent!=null){
					startActivity(intent);
				}
			}

			@Override
			public void onItem(HotSellerBean bean, HotSellerBean.SellerItemBean sellerItemBean) {
				Intent intent=AppIntent.getMarcketProDetailActivity(mContext);
				intent.putExtra("PID_KEY", sellerItemBean.getPid());
				intent.putExtra("SID_KEY", bean.getSid());
				intent.putExtra("SNAME_KEY", bean.getSname());
				intent.putExtra("SENDUP_PRICES", bean.getSendUpPrices());
				startActivity(intent);
			}

			@Override
			public void onAdd(HotSellerBean.SellerItemBean bean, HotSellerBean seller) {
				// A product already in the cart gets its quantity raised by one. Otherwise a new
				// row is stored with quantity 1, and the price and send-up price are kept as
				// Strings.
				if(CartDB.isExist(bean.getPid())){
					CartItemBean cib=CartDB.getCartItem(bean.getPid());
					cib.setNum(cib.getNum()+1);
					CartDB.updateCartItem(cib);
				}else{
					CartItemBean cib=new CartItemBean();
					cib.setId(bean.getPid());
					cib.setImg(bean.getImg());
					cib.setNum(1);
					cib.setPrice(String.valueOf(bean.getPrice()));
					cib.setSellerId(seller.getSid());
					cib.setSellerName(seller.getSname());
					cib.setTitle(bean.getTitle());
					cib.setSendUpPrices(String.valueOf(seller.getSendUpPrices()));
					CartDB.addCartItem(cib);
				}
				((MainActivity)getActivity()).updateCartNum();
			}
			
		});
		findViewById(R.id.cityTxt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=AppIntent.getDistrictActivity(mContext);
				intent.putExtra("KEY_CITY_ID", SharedPreferencesUtil.getCity(mContext).getCid());
				intent.putExtra("KEY_CITY_NAME", SharedPreferencesUtil.getCity(mContext).getTitle());
				startActivity(intent);
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// The city is read again on every resume, so a choice made on the district screen shows
		// when the user returns. A null VTitle shows the placeholder text instead.
		CityBean.CityLocationBean bean=SharedPreferencesUtil.getCity(mContext);
		TextView cityTxt= (TextView) findViewById(R.id.cityTxt);
		if(bean.getVTitle()==null){
			cityTxt.setText("选择小区▼");
		}else{
			cityTxt.setText(bean.getVTitle()+"▼");
		}
	}

	/**
	 * State 0 makes the first seller response replace mData. Unlike a refresh, this also loads the
	 * second ad slot and news.
	 */
	public void firstLoad(){
		pgnm=0;
		state=0;
		loadFocusAd();
		loadCate();
		loadFocusSubAd();
		loadNews();
		loadSeller(pgnm);
	}
	private void loadFocusAd() {//轮播
		AsyncHttpClientUtil.getInstance(mContext).loadAds(1, 0, MyApp.getAppRunVar(), new DefaultAsyncCallback(getActivity()){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doFocusAdRes(s);
			}
		});
	}
	private void doFocusAdRes(String s){
		try {
			JSONObject response=new JSONObject(s);
			// On code 200 the list is replaced. Any other code hands the adapter an empty list but
			// leaves mFocusAdData with its old entries, and a parse error only logs and leaves the
			// adapter unchanged.
			if(response.getInt("code")==200){
				mFocusAdData.clear();
				// "data" arrives as a string and is parsed again; "items" is taken as raw JSON
				// text for Gson.
				String items=new JSONObject(response.getString("data")).getString("items");
				Type typeOfT = new TypeToken<List<AdBean>>(){}.getType();
				List<AdBean> temp=new Gson().fromJson(items, typeOfT);
				mFocusAdData.addAll(temp);
				mAdapter.updateFocusAds(mFocusAdData);
			}else{
				mAdapter.updateFocusAds(new ArrayList<AdBean>());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadFocusSubAd() {
		// Mirrors loadFocusAd; the only difference in the request is the first argument to
		// loadAds.
		AsyncHttpClientUtil.getInstance(mContext).loadAds(2, 0, MyApp.getAppRunVar(), new DefaultAsyncCallback(getActivity()){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doFocusSubAdRes(s);
			}
		});
	}
	private void doFocusSubAdRes(String s){
		try {
			JSONObject response=new JSONObject(s);
			if(response.getInt("code")==200){
				// Same handling as doFocusAdRes, applied to the second ad list and its adapter
				// update.
				mFocusSubAdData.clear();
				String items=new JSONObject(response.getString("data")).getString("items");
				Type typeOfT = new TypeToken<List<AdBean>>(){}.getType();
				List<AdBean> temp=new Gson().fromJson(items, typeOfT);
				mFocusSubAdData.addAll(temp);
				mAdapter.updateFocusSubAds(mFocusSubAdData);
			}else{
				mAdapter.updateFocusSubAds(new ArrayList<AdBean>());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void loadCate() {
		AsyncHttpClientUtil.getInstance(mContext).loadCates(new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response=new JSONObject(t);
					// One response fills three sections from columnList, staList and actList. A
					// code other than 200 or a JSON error leaves all three as they were, and the
					// error is discarded without logging.
					if(response.getInt("code")==200){
						JSONObject res = new JSONObject(response.getString("data"));
						mCateData.clear();
						mClassifyBean.clear();
						mActBean.clear();
						Type typeOfTCate = new TypeToken<List<CateBean>>(){}.getType();
						Type typeOfTClass = new TypeToken<List<ClassifyBean>>(){}.getType();
						Type typeOfTAct = new TypeToken<List<ActBean>>(){}.getType();
						List<CateBean> tempCate=new Gson().fromJson(res.getString("columnList"), typeOfTCate);
						List<ClassifyBean> tempClass=new Gson().fromJson(res.getString("staList"), typeOfTClass);
						List<ActBean> tempAct=new Gson().fromJson(res.getString("actList"), typeOfTAct);
						mCateData.addAll(tempCate);
						mClassifyBean.addAll(tempClass);
						mActBean.addAll(tempAct);
						mAdapter.updateCate(mCateData);
						mAdapter.updateClassify(mClassifyBean);
						mAdapter.updateAct(mActBean);
					}					
				} catch (JSONException e) {
				}
			}
		});
	}

	private void loadNews() {//宝真新闻
		AsyncHttpClientUtil.getInstance(mContext).loadNews(new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);				
				try {
					JSONObject response=new JSONObject(s);
					// A code other than 200 keeps the news already shown.
					if(response.getInt("code")==200){
						String items=new JSONObject(response.getString("data")).getString("items");
						mNewsBean.clear();
						Type typeOf = new TypeToken<List<NewsBean>>(){}.getType();
						List<NewsBean> temp=new Gson().fromJson(items, typeOf);
						mNewsBean.addAll(temp);
						mAdapter.updateNew(mNewsBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void loadSeller(int page){
		AsyncHttpClientUtil.getInstance(mContext).loadSellers(1, 0, 0, 0, page,new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				doSellerListRes(t);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int code, String s) {
				// On failure this callback calls onComplete itself; on success the finally block
				// in doSellerListRes calls it.
				super.onFail(code, s);
				onComplete(xlistview,state);
			}
		});
	}
	private void doSellerListRes(String json){		
		try{
			JSONObject response=new JSONObject(json);
			// A code other than 200 changes no data, but the finally block still passes state to
			// onComplete.
			if(response.getInt("code")==200){
			JSONObject data=new JSONObject(response.getString("data"));
			int pagesize=data.getInt("pageSize");
			String items=data.getString("items");
			Type typeOfT = new TypeToken<List<HotSellerBean>>(){}.getType();
			List<HotSellerBean> temp=new Gson().fromJson(items, typeOfT);
			// For example, during a load-more with pgnm 1, a successful page moves pgnm to 2 and
			// appends. An init or refresh clears mData first, so page 0 replaces what was shown.
			if(state==2){
				pgnm++;
			}else{
				mData.clear();
			}
			mData.addAll(temp);
			mAdapter.notifyDataSetChanged();
			// A page shorter than pageSize is treated as the last one. For example, with pageSize
			// 10, a page of 10 items enables load-more and a page of 7 disables it.
			if(temp.size()>=pagesize){
				xlistview.setPullLoadEnable(true);
			}else{
				xlistview.setPullLoadEnable(false);
			}}
		} catch (JSONException e) {
		}finally{
			onComplete(xlistview,state);		
		}
	}
}
