package com.ellaza.zzsq.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;

/**
 * A settings-style row: key text, an optional red marker and an arrow.
 */
public class KeyValueRow extends LinearLayout {

    private TextView keyTxt;
    private View redImg;

    /**
     * Only the layout constructor exists, so this row is meant to be declared in XML.
     */
    public KeyValueRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated views sit directly under this row and the ids are
        // found on it.
        LayoutInflater.from(context).inflate(R.layout.row_key_value, this, true);
        keyTxt = (TextView) findViewById(R.id.TextView_row_key);
        redImg = findViewById(R.id.ImageView_red_img);
    }

    public void setKey(String key) {
        keyTxt.setText(key);
    }

    /**
     * 1 shows the red marker, any other value hides it.
     */
    public void setRedVisible(int visible) {
        // GONE rather than INVISIBLE, so a hidden marker takes no space.
        redImg.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
    }
}
