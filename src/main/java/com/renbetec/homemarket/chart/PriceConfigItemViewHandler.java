/*
 * Binds one price alert row to its PriceConfig and writes the checkbox and both price fields
 * straight back into that config. Views are recycled, so each bind first detaches the listeners
 * left by the previous item, then sets the values, then attaches new listeners that capture the
 * current config. Each price EditText keeps its current watcher in its tag so the next bind can
 * find and remove it.
 */
package com.renbetec.homemarket.chart;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.renbetec.baselib.adapter.list.AdapterViewHolder;
import com.renbetec.baselib.adapter.list.ItemAdapter;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.entity.PriceConfig;
import com.renbetec.homemarket.bean.PriceConfigItem;

/**
 * Row of the price alert list: the code's name and last price, the top and bottom alert prices to
 * type and the switch of the alert. What the user types is written back into the row's
 * PriceConfig (the one the row shows now: rows are re-bound to other items as the list scrolls).
 */
public class PriceConfigItemViewHandler implements ItemAdapter<PriceConfigItem> {

    @Override
    public int getLayoutId() {
        return R.layout.market_price_config_item;
    }

    @Override
    public void bindView(AdapterViewHolder holder, int position, PriceConfigItem item, ViewGroup parent) {
        ViewFinder finder = holder.getViewFinder();
        final PriceConfig config = item.getPriceConfig();
        finder.findTextView(R.id.market_row_name).setText(config.getName());
        finder.findTextView(R.id.market_row_price).setText(item.getTitle());
        CheckBox upload = (CheckBox) finder.findView(R.id.market_alert_upload);
        // Cleared before setChecked. Otherwise the previous listener would fire and write this
        // item's state into the previously bound config.
        upload.setOnCheckedChangeListener(null);
        upload.setChecked(config.isUpload());
        // Captures the config of this bind, so later taps update the item the row shows now.
        upload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                config.setUpload(checked);
            }
        });
        bindPrice(finder.findEditText(R.id.market_alert_top), config, true);
        bindPrice(finder.findEditText(R.id.market_alert_bottom), config, false);
    }

    private void bindPrice(EditText edit, final PriceConfig config, final boolean top) {
        // Null on a view that has not been bound yet. Otherwise it holds the watcher set by the
        // last bind.
        TextWatcher old = (TextWatcher) edit.getTag();
        if (old != null) {
            // Removed before setText, so the text change below does not write into the old config.
            edit.removeTextChangedListener(old);
        }
        String price = top ? config.getTprice() : config.getBprice();
        // A stored "0" means no alert and shows as an empty field. Any other value is shown as it
        // is.
        edit.setText("0".equals(price) ? "" : price);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared field is saved as "0", the value that shows as empty. Clearing a field
                // and binding again therefore gives an empty field again.
                String text = s.length() == 0 ? "0" : s.toString();
                if (top) {
                    config.setTprice(text);
                } else {
                    config.setBprice(text);
                }
            }
        };
        edit.addTextChangedListener(watcher);
        // Kept so the next bind of this view can remove it.
        edit.setTag(watcher);
    }
}
