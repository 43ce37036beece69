/*
 * Renders one withdraw address row, and behaves in two ways. Rows whose level is "default" show no
 * icon and ask for confirmation before handing the delete to the item's own listener. Other rows
 * show an icon and open ETHDeleteVirtualAddressActivity for the delete. When the item is in
 * selection mode, the delete button is hidden and a tap returns the address as JSON to the calling
 * activity, then finishes it. The row's context must be an Activity, because both the delete and
 * the select paths cast it.
 */
package com.renbetec.finance.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renbetec.baselib.adapter.handler.ExpandableItemAdapter;
import com.renbetec.baselib.adapter.handler.ExpandableViewHolder;
import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.baselib.util.ViewFinder;
import com.renbetec.cn.R;
import com.renbetec.finance.bean.VirtualAddressInfo;
import com.renbetec.finance.ui.ETHDeleteVirtualAddressActivity;
import com.renbetec.view.DialogUtils;

import java.lang.reflect.Type;

public class VirtualAddressAdapter implements ExpandableItemAdapter<VirtualAddressInfo> {

    /**
     * Set on each VirtualAddressInfo and called only from the positive button of the confirmation
     * dialog.
     */
    public interface OnDeleteClickListener {
        void onDelete(VirtualAddressInfo info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.er;
    }

    @Override
    public void convert(ExpandableViewHolder holder, int position, VirtualAddressInfo info, ViewGroup parent) {
        ViewFinder finder = holder.getViewFinder();
        // Captured as final so the click listeners below can use it after convert returns.
        final Context context = holder.itemView.getContext();
        TextView address = (TextView) finder.findView(R.id.a61);
        TextView alias = (TextView) finder.findView(R.id.a63);
        ImageView delete = (ImageView) finder.findView(R.id.a62);

        // The level string picks the icon, the alias indent and the delete route. Null or any
        // other level takes the else branch.
        if ("default".equals(info.getLevel())) {
            address.setText(info.getAddress());
            address.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showTwoButtonDialog(context, "", context.getString(R.string.a1b), context.getString(R.string.ux), context.getString(R.string.uy), new DialogUtils.DialogClickListener() {
                        @Override
                        public void onNagetiveBtnClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveBtnClick(DialogInterface dialog, int which) {
                            // A null listener makes the confirm button do nothing here; the dialog
                            // is dismissed explicitly only on the negative button.
                            if (info.getOnDeleteClickListener() != null) {
                                info.getOnDeleteClickListener().onDelete(info);
                            }
                        }
                    });
                }
            });
            // Resets the indent because a recycled row may still carry the icon padding set in the
            // other branch.
            alias.setPadding(0, 0, 0, 0);
        } else {
            address.setText(info.getAddress());
            Drawable ethDrawable = ContextCompat.getDrawable(context, R.drawable.a66);
            address.setCompoundDrawablesWithIntrinsicBounds(ethDrawable, null, null, null);
            // The delete screen receives the address id under "select_withdraw_address_id". Its
            // result comes back to the hosting activity's onActivityResult with request code 202.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ETHDeleteVirtualAddressActivity.class);
                    intent.putExtra("select_withdraw_address_id",info.getId());
                    ((Activity) context).startActivityForResult(intent, 202);
                }
            });
            // Indents the alias by the icon's width plus 5 dp. For example, a 48 px wide icon and
            // dpToPx(5.0F) giving 10 px on a 2x screen produce a left padding of 58 px.
            alias.setPadding(ethDrawable.getIntrinsicWidth() + DisplayUtils.dpToPx(5.0F), 0, 0, 0);
        }
        alias.setText(info.getAlias());

        // Selection mode trades deletion for picking: the delete button is hidden and the whole
        // row becomes the tap target.
        if (info.getIsSelect()) {
            delete.setVisibility(View.GONE);
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A serializer registered for VirtualAddressInfo writes only address, alias,
                    // currency, level and id. Anything else the object carries, such as what
                    // getOnDeleteClickListener returns, stays out of the JSON.
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(VirtualAddressInfo.class, new JsonSerializer<VirtualAddressInfo>() {
                        @Override
                        public JsonElement serialize(VirtualAddressInfo virtualAddressInfo, Type type, JsonSerializationContext jsonSerializationContext) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("address", virtualAddressInfo.getAddress());
                            jsonObject.addProperty("alias", virtualAddressInfo.getAlias());
                            jsonObject.addProperty("currency", virtualAddressInfo.getCurrency());
                            jsonObject.addProperty("level", virtualAddressInfo.getLevel());
                            jsonObject.addProperty("id", virtualAddressInfo.getId());
                            return jsonObject;
                        }
                    });
                    Gson gson = builder.create();
                    Intent intent = new Intent();
                    // The caller reads the chosen address as a JSON string from the
                    // "select_withdraw_address" extra.
                    intent.putExtra("select_withdraw_address", gson.toJson(info));
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                }
            });
        } else {
            // Restores the non-selecting state fully, including removing the listener and the
            // clickable flag, so a recycled row that was selectable stops reacting to taps.
            delete.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }
}
