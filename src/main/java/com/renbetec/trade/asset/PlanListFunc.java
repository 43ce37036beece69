/*
 * Shared stateless mapper over a plan-order list; call returns whatever AssetManager.access$4200
 * produces for it, so the whole transformation is defined in that helper, and the single INSTANCE
 * is reused.
 */
package com.renbetec.trade.asset;

import com.renbetec.entity.PlanOrderEntity;

import java.util.List;

import rx.functions.Func1;

final class PlanListFunc implements Func1<List<PlanOrderEntity>, List<PlanOrderEntity>> {
    private static final PlanListFunc INSTANCE = new PlanListFunc();

    private PlanListFunc() {
    }

    public static Func1<List<PlanOrderEntity>, List<PlanOrderEntity>> getInstance() {
        return INSTANCE;
    }

    public List<PlanOrderEntity> call(List<PlanOrderEntity> planOrderEntities) {
        return AssetManager.access$4200(planOrderEntities);
    }
}
