/*
 * Lets the user pick one coupon from a list passed in by the caller. The caller supplies a list of
 * PrivilegeBean under KEY_DATA; the tapped entry comes back under REQ_RESULT with RESULT_OK and
 * the activity closes. initViews must run before initDatas, since initDatas fills mData and
 * notifies mAdapter, both of which initViews creates.
 */
package com.ellaza.zzsq.app.integrate.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.activity.BaseActivity;
import com.ellaza.zzsq.app.activity.user.adapter.PrivilegeAdapter;
import com.ellaza.zzsq.app.bean.PrivilegeBean;

import java.util.ArrayList;
import java.util.List;

public class IntegrateCommActivity extends BaseActivity {
	public static final String KEY_DATA = "KEY_DATA";
	
	public static final String REQ_RESULT = "REQ_RESULT";

	private ListView listView;
	private PrivilegeAdapter mAdapter;
	private List<PrivilegeBean> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_list_item);

		initNav("优惠券");
		initNavHeader();

		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listview);

		mData = new ArrayList<PrivilegeBean>();
		mAdapter = new PrivilegeAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, not the position, is used as the index into mData, and negative ids
				// are ignored, so tapping such a row returns nothing and keeps the activity open.
				int which = (int) id;
				if (which >= 0) {
					Intent intent = new Intent();
					intent.putExtra(REQ_RESULT, mData.get(which));
					setResult(RESULT_OK, intent);

					finish();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		List<PrivilegeBean> temp = (List<PrivilegeBean>) getIntent()
				.getSerializableExtra(KEY_DATA);
		// With no KEY_DATA extra the list simply stays empty.
		if (temp != null) {
			mData.addAll(temp);
			mAdapter.notifyDataSetChanged();
		}
	}
}
