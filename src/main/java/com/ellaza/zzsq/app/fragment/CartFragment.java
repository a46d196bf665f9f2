/*
 * Shows the stored cart grouped by seller and lets the user change quantities, clear the cart, or
 * send one seller's group to order submission. onActivityCreated gets the cart handler and runs
 * initViews, which builds the group list and adapter; onResume, which comes after it, calls
 * initDatas. initDatas reads the cart from the database and regroups it into that same list. Every
 * quantity change or clear writes to the database first, then refreshes the list and the
 * activity's cart count.
 */
package com.ellaza.zzsq.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zzsq.app.MyApp;
import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.bean.CartItemBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.database.CartHandler;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.fragment.adapter.CartAdapter;
import com.ellaza.zzsq.app.util.AnimationUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartFragment extends BaseFragment {
	private ListView mlistView;
	private CartHandler CartDB;
	/**
	 * Holds one inner list per seller, in the order sellers first appear in the cart. The adapter
	 * holds this same instance, so it is cleared and refilled, never replaced.
	 */
	private List<List<CartItemBean>> sellerCartList;
	private CartAdapter mAdapter;
	/**
	 * Minimum order total for the group being submitted, taken from that group's first item.
	 */
	private float sendupPrices;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cart, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CartDB = DBManager.getInstance(mContext).getCartHandler();
		initNavHeader();
		// The left button is hidden and the right button is shown; initViews then restyles the
		// right button as the clear-cart button.
		initNav(false, "购物车", true);
		initViews();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so cart changes made on other screens show up here.
		initDatas();
	}

	@Override
	protected void initDatas() {
		List<CartItemBean> list = CartDB.getCart();
		// Keeps seller ids in first-seen order, because the HashMap below does not. For sellers
		// [3, 5, 3] on items a, b, c, the groups come out as [[a, c], [b]].
		List<Integer> sellerIDVec = new ArrayList<>();
		for (CartItemBean cib : list) {
			int id = cib.getSellerId();
			Boolean isExist = false;
			for (int i = 0; i < sellerIDVec.size(); i++) {
				if (id == sellerIDVec.get(i)) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				sellerIDVec.add(id);
			}
		}
		Map<Integer, List<CartItemBean>> cartListMap = new HashMap<Integer, List<CartItemBean>>();
		for (int i = 0; i < sellerIDVec.size(); i++) {
			cartListMap.put(sellerIDVec.get(i), new ArrayList<CartItemBean>());
		}
		for (CartItemBean cib : list) {
			cartListMap.get(cib.getSellerId()).add(cib);
		}
		// Cleared in place so the adapter, which shares this list, sees the new groups.
		sellerCartList.clear();
		for (int i = 0; i < sellerIDVec.size(); i++) {
			sellerCartList.add(cartListMap.get(sellerIDVec.get(i)));
		}

		mAdapter.notifyDataSetChanged();
		// The empty image is shown when no groups remain; tapping it switches the main activity to
		// fragment 0.
		AnimationUtil.toggleEmptyView(findViewById(R.id.NoDataImg),
				sellerCartList.isEmpty());
	}

	@Override
	protected void initViews() {
		TextView EmptyTxt = (TextView) findViewById(R.id.rightBtn);
		EmptyTxt.setBackgroundResource(R.drawable.edit_cart_bg);
		EmptyTxt.setTextColor(Color.parseColor("#060606"));
		EmptyTxt.setText("清空");
		EmptyTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				certainChoice();
			}
		});

		findViewById(R.id.NoDataImg).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((MainActivity) getActivity()).changeFragment(0);
					}
				});

		sellerCartList = new ArrayList<List<CartItemBean>>();
		mAdapter = new CartAdapter(getActivity(), sellerCartList);
		mlistView = (ListView) getView().findViewById(R.id.listview);
		mlistView.setAdapter(mAdapter);
		mAdapter.setOnCartClickListener(new CartAdapter.onCartClickListener() {

			@Override
			public void onMinus(int pid) {
				CartItemBean cib = CartDB.getCartItem(pid);
				int itemNum = cib.getNum();
				// A quantity of 1 becomes 0, so the row is deleted instead of being saved with
				// zero items.
				if (--itemNum > 0) {
					cib.setNum(itemNum);
					CartDB.updateCartItem(cib);
				} else {
					CartDB.delCartItem(pid);
				}
				((MainActivity) getActivity()).updateCartNum();
				// Regroups from the database, so a seller whose last item was removed drops out of
				// the list.
				initDatas();
			}

			@SuppressWarnings("static-access")
			@Override
			public void onIncre(int pid) {
				CartItemBean cib = CartDB.getCartItem(pid);
				int itemNum = cib.getNum();
				cib.setNum(++itemNum);
				CartDB.updateCartItem(cib);
				((MainActivity) getActivity()).updateCartNum();
				initDatas();
			}

			@Override
			public void onAddToOrder(int which) {
				// An order needs a logged-in user, so a null uid opens the login screen instead.
				if (MyApp.uid == null) {
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				} else {
					// Ignores group indexes the current list no longer has.
					if (which < sellerCartList.size()) {
						List<CartItemBean> ciblist = sellerCartList.get(which);
						sendupPrices = Float.parseFloat(ciblist.get(0)
								.getSendUpPrices());
						// For example, with a minimum of 30 and a total of 25, a toast shows the
						// formatted minimum and no order screen opens.
						if (!checkIsSendUp(ciblist, sendupPrices)) {

							Toast.makeText(
									mContext,
									"未达到起送价格"
											+ formatPrice(sendupPrices) + "元",
									Toast.LENGTH_SHORT).show();
						} else {
							String info_cart = createJsonString(ciblist);
							Intent intent = AppIntent
									.getMarcketPreSubmitOrderActivity(mContext);
							intent.putExtra("ORDER_ITEMS", info_cart);
							intent.putExtra("SID_KEY", ciblist.get(0)
									.getSellerId());
							startActivity(intent);
						}
					}
				}
			}
		});
	}

	/**
	 * The pattern drops trailing zeros, so 30.0 prints as "30" and 12.5 as "12.5".
	 */
	private String formatPrice(Object obj) {
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(obj);
	}

	/**
	 * Sums price times quantity over the group, e.g. 2 x 12.5 + 1 x 8 = 33, which passes a minimum
	 * of 30; reaching the minimum exactly also passes.
	 */
	private Boolean checkIsSendUp(List<CartItemBean> list, float pricesSendUp) {
		float total = 0;
		for (CartItemBean cib : list) {
			total += Float.parseFloat(cib.getPrice()) * cib.getNum();
		}
		return total >= pricesSendUp;
	}

	/**
	 * Each item becomes Gson JSON of its pid and num, joined inside brackets. An empty list
	 * returns "" rather than "[]".
	 */
	private String createJsonString(List<CartItemBean> cartList) {
		String info_cart = "";
		List<ItemInfo> mList = new ArrayList<ItemInfo>();
		for (CartItemBean cib : cartList) {
			ItemInfo info = new ItemInfo();
			info.setPid(cib.getId());
			info.setNum(cib.getNum());
			mList.add(info);
		}
		if (mList.size() > 0) {
			info_cart += "[";
			for (ItemInfo cinfo : mList) {
				info_cart += new Gson().toJson(cinfo) + ",";
			}
			// Removes the comma left after the last object before the closing bracket is added.
			info_cart = info_cart.substring(0, info_cart.lastIndexOf(","));
			info_cart += "]";
		}
		return info_cart;
	}

	/**
	 * Holds only the product id and quantity that go into the order JSON.
	 */
	public class ItemInfo {
		private int pid;
		private int num;

		public void setPid(int pid) {
			this.pid = pid;
		}

		public int getPid() {
			return pid;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public int getNum() {
			return num;
		}

	}

	private void certainChoice() {
		new AlertDialog.Builder(mContext)
				.setTitle("确定清空购物车  ？")
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@SuppressWarnings("static-access")
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// When the list is already empty, confirming leaves both the
								// database and the screen unchanged.
								if (sellerCartList != null&&sellerCartList.size()>0) {
									CartDB.clearCart();
									sellerCartList.clear();
									mAdapter.notifyDataSetChanged();
									AnimationUtil
											.toggleEmptyView(
													findViewById(R.id.NoDataImg),
													sellerCartList.isEmpty());
									((MainActivity) getActivity())
											.updateCartNum();
								}
							}

						}).setNeutralButton("取消", null).show();
	}

	/**
	 * Lets other classes reload the cart from the database without waiting for onResume.
	 */
	public void refreshCart() {
		initDatas();
	}

}
