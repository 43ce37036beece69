/*
 * Presenter that shows one PriceItem row for each default symbol. The codes transformer keeps only
 * the selected codes and sorts them by tag. The items transformer turns matching quotes into rows
 * with parsed numbers. attachView fills selectedCodes, which both isSelected and buildItems read,
 * so it has to run before either transformer emits. DividerDecoration spaces the rows and draws a
 * strip under every row but the last.
 */
package com.renbetec.homemarket.exchange;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renbetec.baselib.util.DisplayUtils;
import com.renbetec.baselib.core.BaseCoreActivity;
import com.renbetec.cn.R;
import com.renbetec.entity.Exchange;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.homemarket.bean.MarketRow;
import com.renbetec.homemarket.bean.PriceItem;
import com.renbetec.homemarket.holder.ItemHolder;
import com.renbetec.utils.CoinMapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * Shows price rows for the default symbols.
 */
public class SelectedExchangeFragment extends ExchangeListPresenter {

	/**
	 * Maps a code to a display name built from two string-array resources and used as each row's
	 * name.
	 */
	private Map<String, String> codeNames;
    /**
     * Built from the default symbol ids in attachView and null before then.
     */
    private Set<String> selectedCodes;

    public SelectedExchangeFragment() {
		codeNames = CoinMapUtils.getCoinNameMap(R.array.m, R.array.a2);
	}

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        super.setAutoRefresh(autoRefresh);
    }

    @Override
    public void attachView(BaseCoreActivity activity, ExchangeListView view) {
        super.attachView(activity, view);
        // The color resource is loaded as a Drawable and painted as the divider strip.
        getView().getRecyclerView().addItemDecoration(new DividerDecoration(getResources().getDrawable(R.color.l3)));
        selectedCodes = new HashSet<>(Arrays.asList(getSymbolIds()));
    }

    @Override
    protected ItemHolder createAdapter() {
        return new ItemHolder(getSymbolIds());
    }

    /**
     * Flattens each emitted list, keeps the selected codes and emits one list sorted by ascending
     * tag. For example, tags 3 and 1 put the tag-1 code first.
     */
    Observable sortCodes(Observable observable) {
        return observable
                .flatMap(list -> Observable.from((List) list))
                .filter(codes -> isSelected((ExchangeCodes) codes))
                .toSortedList((o, o2) -> ((ExchangeCodes) o).getTag() - ((ExchangeCodes) o2).getTag());
    }

    @Override
    protected Observable.Transformer<List<ExchangeCodes>, List<ExchangeCodes>> getCodesTransformer() {
        return observable -> sortCodes(observable);
    }

    Boolean isSelected(ExchangeCodes codes) {
        return selectedCodes.contains(codes.getCode());
    }

    Observable toItems(Observable observable) {
        return observable.map(list -> buildItems((List) list));
    }

    @Override
    protected Observable.Transformer<List<Exchange>, List<? extends MarketRow>> getItemsTransformer() {
        return observable -> toItems(observable);
    }

    /**
     * Only quotes for selected codes become rows. Double.parseDouble throws NumberFormatException
     * on an unparseable amount, cprice or oprice, and NullPointerException on a null one.
     */
    List buildItems(List source) {
        List list = new ArrayList();
        for (Exchange exchange : (List<Exchange>) source) {
            if (selectedCodes.contains(exchange.getCode())) {
                PriceItem item = new PriceItem();
                item.setAmount(Double.parseDouble(exchange.getAmount()));
                item.setPrice(Double.parseDouble(exchange.getCprice()));
                item.setOprice(Double.parseDouble(exchange.getOprice()));
                item.setCode(exchange.getCode());
                item.setName(codeNames.get(exchange.getCode()));
                list.add(item);
            }
        }
        return list;
    }

    private static class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;

        public DividerDecoration(Drawable drawable) {
            divider = drawable;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            int count = parent.getAdapter().getItemCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position != count - 1) {
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + DisplayUtils.dpToPx(5.0F);

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION) {
                if (position < state.getItemCount() - 1) {
                    outRect.set(0, DisplayUtils.dpToPx(10.0F), 0, 0);
                } else {
                    outRect.set(0, DisplayUtils.dpToPx(10.0F), 0, DisplayUtils.dpToPx(10.0F));
                }
            }
        }
    }
}
