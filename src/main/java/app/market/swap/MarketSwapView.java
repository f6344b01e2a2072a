/*
 * Receives a page of swap items, or null on failure, with the caller's flag.
 */
package app.market.swap;

import au.com.dortelio.entity.MarketEntity;

import app.base.BaseView;

import java.util.List;

public interface MarketSwapView extends BaseView {

    void showMarkets(List<MarketEntity> list, boolean isLoadData);
}
