/*
 * Drives a screen where the user reorders and hides the exchange codes of one symbol group by
 * dragging rows and ticking checkboxes. attachView reads the symbol id, loads the five group lists
 * plus a combined list, and reads the stored order and the hidden codes from preferences.
 * populateCodes then adds one row per stored code, and bindCodeViews wires each row's name and
 * checkbox. Each entry's tag, each row's tag and each checkbox tag hold the same row index.
 * reorderCodes renumbers that index after rows move, and saveCodeConfig writes every group's order
 * back to preferences.
 */
package com.renbetec.homemarket.exchange;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renbetec.app.BaseView;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.baselib.mvp.BasePresenter;
import com.renbetec.cn.R;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.manager.ExchangeCodesManager;
import com.renbetec.utils.PreferenceUtils;
import com.renbetec.view.DragLinearLayout;

import java.util.Collections;
import java.util.List;

public class CodeSortPresenter extends BasePresenter<CodeSortPresenter.CodeSortView> {
   /**
    * Combined list written at the front of the "config_local_code_string" value; it is never shown
    * as rows.
    */
   private List<ExchangeCodes> allCodes;
   private List<ExchangeCodes> bccCodes;
   private List<ExchangeCodes> btcCodes;
   private List<ExchangeCodes> ethCodes;
   private List<ExchangeCodes> etcCodes;
   /**
    * Comma-joined hidden codes read from preferences; an empty string means every code starts
    * visible.
    */
   private String hiddenCodes;
   private List<ExchangeCodes> ltcCodes;
   /**
    * Comma-joined codes in the stored row order for the current symbol, or, when none is stored,
    * the list's own order as built in populateCodes.
    */
   private String selectedCodes;
   /**
    * One of "btccny", "ethcny", "ltccny", "etccny" or "bcccny" picks which list and preference key
    * are used; attachView falls back to "btccny" when the extra is missing or empty.
    */
   private String symbolId;

   private void bindCodeViews(final List<ExchangeCodes> codes) {
      // Does nothing until the manager's shared code map holds entries and the list is non-empty,
      // so in that case no checkbox gets a listener.
      if(ExchangeCodesManager.codeMap != null && ExchangeCodesManager.codeMap.size() > 0) {
         if(codes != null && codes.size() > 0) {
            int childCount = this.getView().getDragLayout().getChildCount();
            // Each row's name view holds the stored code it was made for. Rows are only added for
            // entries that exist, so there are never more rows than entries.
            String[] selected = this.selectedCodes.split(",");
            if(codes.size() >= childCount) {
               // The listener below reads codes at the checkbox's row index, so it relies on this
               // sort leaving the entry whose tag is i at position i; addCodeViews set those tags.
               Collections.sort(codes);

               int index;
               for(index = 0; index < childCount; ++index) {
                  View child = this.getView().getDragLayout().getChildAt(index);
                  int position = 0;

                  while(position < codes.size()) {
                     // Rows are matched to entries by the code stored in the name view's tag, not
                     // by position.
                     if(codes.get(position).getCode().equals(child.findViewById(R.id.tv_name).getTag())) {
                        CheckBox checkBox = child.findViewById(R.id.cb_visible);
                        TextView nameView = child.findViewById(R.id.tv_name);
                        // The checkbox keeps its row index; reorderCodes rewrites it when rows
                        // move, so the listener keeps finding the right entry.
                        checkBox.setTag(Integer.valueOf(index));
                        // A code counts as hidden when it occurs in the stored hidden string; an
                        // empty string leaves every box checked.
                        if("".equals(this.hiddenCodes)) {
                           checkBox.setChecked(true);
                        } else if(this.hiddenCodes.contains(codes.get(position).getCode())) {
                           checkBox.setChecked(false);
                        } else {
                           checkBox.setChecked(true);
                        }

                        // codes is the group field list itself, so later sorts in reorderCodes and
                        // saveCodeConfig act on the same list this listener reads.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                           @Override
                           public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                              // An unchecked code is stored as hidden
                              ExchangeCodesManager.getInstance().setNegative(CodeSortPresenter.this.getActivity(), codes.get(((Integer)button.getTag()).intValue()), !isChecked);
                           }
                        });
                        nameView.setText(codes.get(position).getName());
                        break;
                     }

                     ++position;
                  }
               }
            }
         }
      }

   }

   private void populateCodes(List<ExchangeCodes> codes) {
      // With no stored order, the list's own order becomes the default, e.g. entries a, b, c give
      // "a,b,c", so every entry gets a row.
      if("".equals(this.selectedCodes)) {
         StringBuffer buffer = new StringBuffer();

         for(int index = 0; index < codes.size(); ++index) {
            if(index != 0) {
               buffer.append(",");
            }

            buffer.append(codes.get(index).getCode());
         }

         this.selectedCodes = buffer.toString();
      }

      // An empty or null list for the symbol clears the layout instead of adding rows.
      if("btccny".equals(this.symbolId)) {
         if(this.btcCodes != null && this.btcCodes.size() > 0) {
            this.addCodeViews(codes, this.selectedCodes);
         } else {
            this.getView().getDragLayout().removeAllViews();
         }
      } else if("ethcny".equals(this.symbolId)) {
         if(this.ethCodes != null && this.ethCodes.size() > 0) {
            this.addCodeViews(codes, this.selectedCodes);
         } else {
            this.getView().getDragLayout().removeAllViews();
         }
      } else if("ltccny".equals(this.symbolId)) {
         if(this.ltcCodes != null && this.ltcCodes.size() > 0) {
            this.addCodeViews(codes, this.selectedCodes);
         } else {
            this.getView().getDragLayout().removeAllViews();
         }
      } else if("bcccny".equals(this.symbolId)) {
         if(this.bccCodes != null && this.bccCodes.size() > 0) {
            this.addCodeViews(codes, this.selectedCodes);
         } else {
            this.getView().getDragLayout().removeAllViews();
         }
      } else if(this.etcCodes != null && this.etcCodes.size() > 0) {
         this.addCodeViews(codes, this.selectedCodes);
      } else {
         this.getView().getDragLayout().removeAllViews();
      }

      // Runs after the rows exist, since it walks the layout's children to attach names and
      // checkboxes.
      this.bindCodeViews(codes);
   }

   // Adds one draggable row per stored code, in the stored order
   private void addCodeViews(List<ExchangeCodes> codes, String codeString) {
      // Stored codes with no matching entry are skipped and take no index, e.g. "c,x,a" over
      // entries a, b, c gives c row 0 and a row 1, while b gets no row.
      String[] selected = codeString.split(",");

      int rows = 0;
      for(int index = 0; index < selected.length; ++index) {
         int position = 0;

         while(position < codes.size()) {
            if(codes.get(position).getCode().equals(selected[index])) {
               View row = LayoutInflater.from(this.getActivity()).inflate(R.layout.item_code_sort, null);
               // The same row index goes into the row's tag and the entry's tag, which links each
               // row to its entry for reorderCodes.
               row.setTag(Integer.valueOf(rows));
               row.findViewById(R.id.tv_name).setTag(selected[index]);
               codes.get(position).setTag(rows);
               // The row is handed to the layout with its drag handle view and its row index.
               this.getView().getDragLayout().addDragView(row, row.findViewById(R.id.iv_drag), rows);
               ++rows;
               break;
            }

            ++position;
         }
      }
   }

   @Override
   public void attachView(BaseCoreActivity activity, CodeSortPresenter.CodeSortView view) {
      super.attachView(activity, view);
      this.getView().getDragLayout().setContainerScrollView(this.getView().getScrollView());
      Intent intent = this.getActivity().getIntent();
      if(intent != null) {
         this.symbolId = intent.getStringExtra("config_home_symbolid");
      }

      if(TextUtils.isEmpty(this.symbolId)) {
         this.symbolId = "btccny";
      }

      // Every group list is loaded whatever the symbol, because saveCodeConfig sorts and writes
      // all of them.
      this.btcCodes = ExchangeCodesManager.getInstance().getCodesByFilter(1, 2);
      this.ltcCodes = ExchangeCodesManager.getInstance().getCodesByFilter(2, 2);
      this.ethCodes = ExchangeCodesManager.getInstance().getCodesByFilter(3, 2);
      this.etcCodes = ExchangeCodesManager.getInstance().getCodesByFilter(6, 2);
      this.bccCodes = ExchangeCodesManager.getInstance().getCodesByFilter(9, 2);
      this.allCodes = ExchangeCodesManager.getInstance().getCodesByFilter(0, 1);
      // The hidden string is handed to the manager before any rows are built; detach later clears
      // the manager's hidden-code set.
      this.hiddenCodes = PreferenceUtils.getString("user_config", "config_negative_code_string", "");
      ExchangeCodesManager.getInstance().loadNegativeCodes(this.hiddenCodes);
      // Each id reads its own preference key, the same key saveCodeConfig writes; an id outside
      // these five leaves selectedCodes null and adds no rows.
      if("btccny".equals(this.symbolId)) {
         this.selectedCodes = PreferenceUtils.getString("user_config", "config_local_code_string_btc", "");
         this.populateCodes(this.btcCodes);
      } else if("ethcny".equals(this.symbolId)) {
         this.selectedCodes = PreferenceUtils.getString("user_config", "config_local_code_string_eth", "");
         this.populateCodes(this.ethCodes);
      } else if("ltccny".equals(this.symbolId)) {
         this.selectedCodes = PreferenceUtils.getString("user_config", "config_local_code_string_ltc", "");
         this.populateCodes(this.ltcCodes);
      } else if("etccny".equals(this.symbolId)) {
         this.selectedCodes = PreferenceUtils.getString("user_config", "config_local_code_string_etc", "");
         this.populateCodes(this.etcCodes);
      } else if("bcccny".equals(this.symbolId)) {
         this.selectedCodes = PreferenceUtils.getString("user_config", "config_local_code_string_bcc", "");
         this.populateCodes(this.bccCodes);
      }

   }

   @Override
   public void detach() {
      // The hidden-code set is static in the manager, so it is cleared here to keep it from
      // outliving this screen; the next attachView calls loadNegativeCodes again.
      if(ExchangeCodesManager.negativeCodes != null) {
         ExchangeCodesManager.negativeCodes.clear();
         ExchangeCodesManager.negativeCodes = null;
      }

      super.detach();
   }

   /**
    * Renumbers rows after they move, relying on the sort to leave entries in old row order so that
    * a row's old tag is its entry's position. Example: rows A (tag 0) and B (tag 1) dragged to B,
    * A: at index 0, B's tag 1 picks list[1] and sets its tag to 0; at index 1, A's tag 0 picks
    * list[0] and sets its tag to 1. The lookups stay right because the list is not re-sorted
    * inside the loop.
    */
   public void reorderCodes() {
      int index;
      if("btccny".equals(this.symbolId)) {
         Collections.sort(this.btcCodes);

         for(index = 0; index < this.getView().getDragLayout().getChildCount(); ++index) {
            View child = this.getView().getDragLayout().getChildAt(index);
            this.btcCodes.get(((Integer)child.getTag()).intValue()).setTag(Integer.valueOf(index));
            child.setTag(Integer.valueOf(index));
            child.findViewById(R.id.cb_visible).setTag(Integer.valueOf(index));
         }
      } else if("ethcny".equals(this.symbolId)) {
         Collections.sort(this.ethCodes);

         for(index = 0; index < this.getView().getDragLayout().getChildCount(); ++index) {
            View child = this.getView().getDragLayout().getChildAt(index);
            this.ethCodes.get(((Integer)child.getTag()).intValue()).setTag(Integer.valueOf(index));
            child.setTag(Integer.valueOf(index));
            child.findViewById(R.id.cb_visible).setTag(Integer.valueOf(index));
         }
      } else if("ltccny".equals(this.symbolId)) {
         Collections.sort(this.ltcCodes);

         for(index = 0; index < this.getView().getDragLayout().getChildCount(); ++index) {
            View child = this.getView().getDragLayout().getChildAt(index);
            this.ltcCodes.get(((Integer)child.getTag()).intValue()).setTag(Integer.valueOf(index));
            child.setTag(Integer.valueOf(index));
            child.findViewById(R.id.cb_visible).setTag(Integer.valueOf(index));
         }
      } else if("bcccny".equals(this.symbolId)) {
         Collections.sort(this.bccCodes);

         for(index = 0; index < this.getView().getDragLayout().getChildCount(); ++index) {
            View child = this.getView().getDragLayout().getChildAt(index);
            this.bccCodes.get(((Integer)child.getTag()).intValue()).setTag(Integer.valueOf(index));
            child.setTag(Integer.valueOf(index));
            child.findViewById(R.id.cb_visible).setTag(Integer.valueOf(index));
         }
      } else {
         Collections.sort(this.etcCodes);

         for(index = 0; index < this.getView().getDragLayout().getChildCount(); ++index) {
            View child = this.getView().getDragLayout().getChildAt(index);
            this.etcCodes.get(((Integer)child.getTag()).intValue()).setTag(Integer.valueOf(index));
            child.setTag(Integer.valueOf(index));
            child.findViewById(R.id.cb_visible).setTag(Integer.valueOf(index));
         }
      }

      // Saves after each renumbering, so the stored order follows every reorder.
      this.saveCodeConfig();
   }

   /**
    * Writes each group's codes as a comma-joined string under its own key, plus one combined
    * value: allCodes, then btc, ltc, eth, etc and bcc, each block after a comma. An empty group
    * still adds its separator, e.g. btc a, b followed by an empty ltc gives "...,a,b,,...".
    */
   public void saveCodeConfig() {
      StringBuffer allBuffer = new StringBuffer();
      StringBuffer btcBuffer = new StringBuffer();
      StringBuffer ltcBuffer = new StringBuffer();
      StringBuffer ethBuffer = new StringBuffer();
      StringBuilder etcBuilder = new StringBuilder();
      StringBuilder bccBuilder = new StringBuilder();
      // Each group is sorted before writing, and that order is what attachView later reads back as
      // row order.
      Collections.sort(this.btcCodes);
      Collections.sort(this.ltcCodes);
      Collections.sort(this.ethCodes);
      Collections.sort(this.etcCodes);
      Collections.sort(this.bccCodes);

      int index;
      for(index = 0; index < this.allCodes.size(); ++index) {
         if(index != 0) {
            allBuffer.append(",");
         }

         allBuffer.append(this.allCodes.get(index).getCode());
      }

      allBuffer.append(",");

      for(index = 0; index < this.btcCodes.size(); ++index) {
         if(index != 0) {
            allBuffer.append(",");
            btcBuffer.append(",");
         }

         allBuffer.append(this.btcCodes.get(index).getCode());
         btcBuffer.append(this.btcCodes.get(index).getCode());
      }

      allBuffer.append(",");

      for(index = 0; index < this.ltcCodes.size(); ++index) {
         if(index != 0) {
            allBuffer.append(",");
            ltcBuffer.append(",");
         }

         allBuffer.append(this.ltcCodes.get(index).getCode());
         ltcBuffer.append(this.ltcCodes.get(index).getCode());
      }

      allBuffer.append(",");

      for(index = 0; index < this.ethCodes.size(); ++index) {
         if(index != 0) {
            allBuffer.append(",");
            ethBuffer.append(",");
         }

         allBuffer.append(this.ethCodes.get(index).getCode());
         ethBuffer.append(this.ethCodes.get(index).getCode());
      }

      allBuffer.append(",");

      for(index = 0; index < this.etcCodes.size(); ++index) {
         if(index != 0) {
            allBuffer.append(",");
            etcBuilder.append(",");
         }

         allBuffer.append(this.etcCodes.get(index).getCode());
         etcBuilder.append(this.etcCodes.get(index).getCode());
      }

      allBuffer.append(",");

      for(index = 0; index < this.bccCodes.size(); ++index) {
         if(index != 0) {
            allBuffer.append(",");
            bccBuilder.append(",");
         }

         allBuffer.append(this.bccCodes.get(index).getCode());
         bccBuilder.append(this.bccCodes.get(index).getCode());
      }

      PreferenceUtils.putString("user_config", "config_local_code_string", allBuffer.toString());
      PreferenceUtils.putString("user_config", "config_local_code_string_btc", btcBuffer.toString());
      PreferenceUtils.putString("user_config", "config_local_code_string_ltc", ltcBuffer.toString());
      PreferenceUtils.putString("user_config", "config_local_code_string_eth", ethBuffer.toString());
      PreferenceUtils.putString("user_config", "config_local_code_string_etc", etcBuilder.toString());
      PreferenceUtils.putString("user_config", "config_local_code_string_bcc", bccBuilder.toString());
   }

   /**
    * Supplies the drag layout that holds the rows, and the scroll view that attachView attaches it
    * to.
    */
   public interface CodeSortView extends BaseView {
      ScrollView getScrollView();

      DragLinearLayout getDragLayout();
   }
}
