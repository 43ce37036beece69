/*
 * List row that pairs a PriceConfig with a title. It names PriceConfigItemViewHandler, by class
 * name, as the handler that draws it.
 */
package com.renbetec.homemarket.bean;

import com.renbetec.baselib.adapter.ItemModel;
import com.renbetec.entity.PriceConfig;
import com.renbetec.homemarket.chart.PriceConfigItemViewHandler;

public class PriceConfigItem implements ItemModel {
    private PriceConfig priceConfig;
    private String title;

    public PriceConfig getPriceConfig() {
        return priceConfig;
    }

    public void setPriceConfig(PriceConfig priceConfig) {
        this.priceConfig = priceConfig;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returned as a fully qualified class name string rather than a Class object.
     */
    @Override
    public String getViewHandlerName() {
        return PriceConfigItemViewHandler.class.getName();
    }
}
