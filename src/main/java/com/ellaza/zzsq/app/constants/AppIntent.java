/*
 * Builds the Intent that opens each screen, through static factory methods that take a Context.
 * Most of them call screen(), which names the target by a class-name string under the app's base
 * package. Those targets are checked only at run time: a wrong or renamed name still compiles, but
 * fails when the intent is started. Five methods (main, submit order, my score, order comment and
 * register) use a class literal instead, which the compiler checks. No method adds extras or
 * flags, so callers add any they need before starting the activity.
 */
package com.ellaza.zzsq.app.constants;

import android.content.Context;
import android.content.Intent;

import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.activity.MyScoreActivity;
import com.ellaza.zzsq.app.activity.user.RegActivity;
import com.ellaza.zzsq.app.ecommerce.activity.EcommerceSubmitOrderActivity;
import com.ellaza.zzsq.app.integrate.pay.IntegrateCommActivity;

/**
 * The intents that open each screen. Screens of the larger app that are not in this code are
 * named by class name only.
 */
public class AppIntent {

	/**
	 * The cls argument is the class path relative to the base package. For example,
	 * "activity.user.LoginActivity" becomes "com.ellaza.zzsq.app.activity.user.LoginActivity".
	 * setClassName(Context, String) takes the package name from the context, so the target must be
	 * in this app's own package.
	 */
	private static Intent screen(Context context, String cls) {
		return new Intent().setClassName(context, "com.ellaza.zzsq.app." + cls);
	}

	public static Intent getAccountActivity(Context context) {
		return screen(context, "activity.user.AccountActivity");
	}

	public static Intent getAddressActivity(Context context) {
		return screen(context, "activity.user.MyAddressActivity");
	}

	public static Intent getAdListActivity(Context context) {
		return screen(context, "activity.AdListActivity");
	}

	public static Intent getBoutiqueActivity(Context context) {
		return screen(context, "activity.BoutiqueActivity");
	}

	public static Intent getCollectActivity(Context context) {
		return screen(context, "activity.user.MyCollectActivity");
	}

	public static Intent getDistrictActivity(Context context) {
		return screen(context, "activity.DistrictActivity");
	}

	public static Intent getEnjoyListActivity(Context context) {
		return screen(context, "activity.EnjoyListActivity");
	}

	public static Intent getGameListActivity(Context context) {
		return screen(context, "activity.GameListActivity");
	}

	public static Intent getInnerNetActivity(Context context) {
		return screen(context, "activity.InnerNetActivity");
	}

	public static Intent getInnerWebActivity(Context context) {
		return screen(context, "activity.InnerWebActivity");
	}

	/**
	 * The two integrate screens sit in the integrate package, not under activity.
	 */
	public static Intent getIntegrateActivity(Context context) {
		return screen(context, "integrate.IntegrateActivity");
	}

	public static Intent getISellerDetailActivity(Context context) {
		return screen(context, "integrate.ISellerDetailActivity");
	}

	public static Intent getLoginActivity(Context context) {
		return screen(context, "activity.user.LoginActivity");
	}

	public static Intent getMainActivity(Context context) {
		return new Intent(context, MainActivity.class);
	}

	/**
	 * The "Marcket" spelling is part of the class name, and the string must match it exactly.
	 */
	public static Intent getMarcketListActivity(Context context) {
		return screen(context, "ecommerce.activity.MarcketListActivity");
	}

	/**
	 * The pre-submit order screen is EcommerceSubmitOrderActivity, referenced by class.
	 */
	public static Intent getMarcketPreSubmitOrderActivity(Context context) {
		return new Intent(context, EcommerceSubmitOrderActivity.class);
	}

	public static Intent getMarcketProDetailActivity(Context context) {
		return screen(context, "ecommerce.activity.MarcketProDetailActivity");
	}

	public static Intent getMoreActivity(Context context) {
		return screen(context, "activity.MoreActivity");
	}

	public static Intent getMyListPreOrderActivity(Context context) {
		return screen(context, "activity.user.MyListPreOrderActivity");
	}

	public static Intent getMyPreOrderListActivity(Context context) {
		return screen(context, "activity.user.MyPreOrderListActivity");
	}

	public static Intent getMyPubActivity(Context context) {
		return screen(context, "activity.user.MyPubActivity");
	}

	public static Intent getMyRewardActivity(Context context) {
		return screen(context, "activity.user.MyRewardActivity");
	}

	public static Intent getMyScoreActivity(Context context) {
		return new Intent(context, MyScoreActivity.class);
	}

	public static Intent getMyWithDrawActivity(Context context) {
		return screen(context, "activity.user.MyWithDrawActivity");
	}

	/**
	 * This screen and the delivery-time screen live in order.pay, not in order.
	 */
	public static Intent getOPayAgainActivity(Context context) {
		return screen(context, "order.pay.OrderPayAgainActivity");
	}

	/**
	 * Despite the method name, this opens IntegrateCommActivity from the integrate.pay package.
	 */
	public static Intent getOrderCommActivity(Context context) {
		return new Intent(context, IntegrateCommActivity.class);
	}

	public static Intent getOrderFoodDetailActivity(Context context) {
		return screen(context, "order.OrderFoodDetailActivity");
	}

	public static Intent getOrderGroupDetailActivity(Context context) {
		return screen(context, "order.OrderGroupDetailActivity");
	}

	public static Intent getOrderInfoDetailActivity(Context context) {
		return screen(context, "order.OrderInfoDetailActivity");
	}

	public static Intent getOrderTimeActivity(Context context) {
		return screen(context, "order.pay.OrderTimeActivity");
	}

	/**
	 * The privilege (coupon) screen is MyPrivilegeActivity, under activity.user.
	 */
	public static Intent getPrivilegeActivity(Context context) {
		return screen(context, "activity.user.MyPrivilegeActivity");
	}

	/**
	 * The rise package holds this screen and the second-level screen below.
	 */
	public static Intent getPro2ServiceListActivity(Context context) {
		return screen(context, "rise.Pro2ServiceListActivity");
	}

	public static Intent getProductListActivity(Context context) {
		return screen(context, "ecommerce.activity.ProductListActivity");
	}

	public static Intent getPropertyManageActivity(Context context) {
		return screen(context, "activity.PropertyManageActivity");
	}

	public static Intent getRegActivity(Context context) {
		return new Intent(context, RegActivity.class);
	}

	public static Intent getSaleActivity(Context context) {
		return screen(context, "activity.SaleActivity");
	}

	public static Intent getSearchActivity(Context context) {
		return screen(context, "activity.SearchActivity");
	}

	public static Intent getSecondActivity(Context context) {
		return screen(context, "rise.SecondActivity");
	}

	public static Intent getSellerListActivity(Context context) {
		return screen(context, "activity.SellerListActivity");
	}

	public static Intent getShakeActivity(Context context) {
		return screen(context, "activity.ShakeActivity");
	}

	public static Intent getSubCategoryActivity(Context context) {
		return screen(context, "activity.SubCategoryActivity");
	}

	public static Intent getTSellerHotActivity(Context context) {
		return screen(context, "ecommerce.activity.TSellerHotActivity");
	}

	public static Intent getTSellerListActivity(Context context) {
		return screen(context, "ecommerce.activity.TSellerListActivity");
	}
}
