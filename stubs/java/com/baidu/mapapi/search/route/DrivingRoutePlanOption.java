// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.DrivingRoutePlanOption (not
// served by any registry): a driving route request (start, pass-by points, end), as data.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;
    List<PlanNode> passBy;

    /** 驾车策略 */
    public enum DrivingPolicy {
        /** 最短距离 */
        ECAR_DIS_FIRST
    }

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = passBy;
        return this;
    }

    /** One straight line either way: the policy is not kept. */
    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        return this;
    }
}
