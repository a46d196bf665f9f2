/*
 * Stores and reads the local cart table through the SQLiteOpenHelper that DBManager gives it.
 * DBManager also runs CREATE_TABLE when the database is first made. Every read goes through
 * query(), which maps each row to a new CartItemBean in rowid order. Every write builds its column
 * values with values(). Both use the same eight columns, so a bean goes in and comes out with the
 * same fields. Each public method opens the database from the helper and runs one statement, with
 * no transaction across calls.
 */
package com.ellaza.zzsq.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellaza.zzsq.app.bean.CartItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart table: one row per product (id is the pid), in the order the rows were added.
 */
public class CartHandler {

	private static final String TABLE = "cart";
	/**
	 * id is UNIQUE, so a pid can hold only one row. Prices are kept as TEXT.
	 */
	static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (id INTEGER UNIQUE, num INTEGER, "
			+ "sellerId INTEGER, img TEXT, price TEXT, sellerName TEXT, title TEXT, sendUpPrices TEXT)";

	private final SQLiteOpenHelper helper;

	CartHandler(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public List<CartItemBean> getCart() {
		return query(null, null);
	}

	/**
	 * Returns the row for pid, or null. The UNIQUE id means there is never more than one match.
	 */
	public CartItemBean getCartItem(int pid) {
		List<CartItemBean> list = query("id = ?", new String[] { String.valueOf(pid) });
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isExist(int pid) {
		return getCartItem(pid) != null;
	}

	/**
	 * A pid already stored breaks the UNIQUE id, so no second row is added. Callers check isExist
	 * and use updateCartItem for an existing pid.
	 */
	public void addCartItem(CartItemBean item) {
		helper.getWritableDatabase().insert(TABLE, null, values(item));
	}

	/**
	 * Rewrites every column, id included, of the row whose id equals item.getId(). If that pid is
	 * not stored, nothing changes.
	 */
	public void updateCartItem(CartItemBean item) {
		helper.getWritableDatabase().update(TABLE, values(item), "id = ?",
				new String[] { String.valueOf(item.getId()) });
	}

	public void delCartItem(int pid) {
		helper.getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(pid) });
	}

	/**
	 * Deletes every item whose sellerId is sid, in one statement.
	 */
	public void delCartItemSeller(int sid) {
		helper.getWritableDatabase().delete(TABLE, "sellerId = ?", new String[] { String.valueOf(sid) });
	}

	public void clearCart() {
		helper.getWritableDatabase().delete(TABLE, null, null);
	}

	private ContentValues values(CartItemBean item) {
		ContentValues cv = new ContentValues();
		cv.put("id", item.getId());
		cv.put("num", item.getNum());
		cv.put("sellerId", item.getSellerId());
		cv.put("img", item.getImg());
		cv.put("price", item.getPrice());
		cv.put("sellerName", item.getSellerName());
		cv.put("title", item.getTitle());
		cv.put("sendUpPrices", item.getSendUpPrices());
		return cv;
	}

	private List<CartItemBean> query(String selection, String[] args) {
		List<CartItemBean> list = new ArrayList<CartItemBean>();
		// Passing null columns selects all of them. Ordering by rowid keeps insertion order,
		// because an update does not change a row's rowid.
		Cursor c = helper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "rowid");
		while (c.moveToNext()) {
			CartItemBean item = new CartItemBean();
			// getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the column,
			// so the names here must match CREATE_TABLE.
			item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
			item.setNum(c.getInt(c.getColumnIndexOrThrow("num")));
			item.setSellerId(c.getInt(c.getColumnIndexOrThrow("sellerId")));
			item.setImg(c.getString(c.getColumnIndexOrThrow("img")));
			item.setPrice(c.getString(c.getColumnIndexOrThrow("price")));
			item.setSellerName(c.getString(c.getColumnIndexOrThrow("sellerName")));
			item.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
			item.setSendUpPrices(c.getString(c.getColumnIndexOrThrow("sendUpPrices")));
			list.add(item);
		}
		// The cursor is closed once every row has been copied into beans.
		c.close();
		return list;
	}
}
