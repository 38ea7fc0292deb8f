package com.taltanix.daijia.consumer.client29.zuche.entry;

import java.util.List;

/**
 * Rule category as the server returns it: a group of notices under one top category.
 */
public class Rule {
    /**
     * pid : 4
     * categoryName : 取车文档
     * topCategoryName : 取车文档
     * notice : [{"categoryName":"注意的事项","categoryTopName":"取车文档","notice":"注意事项1.携带证件 <br> 取车时，必须携带以下四证原件：<br> ①身份证；②驾驶证；③银行卡一张(储蓄卡/信用卡)；④护照(适用于境外客人)；"},{"categoryName":"","categoryTopName":"取车文档","notice":"如果缺一证件或者证件信息不符，需要重新预约取车。<br> 2.备用产品<br> 为了满足您的租车需求，我公司设置了备用车型，您在取车时，如果有您预约取的车型无车可取，店员会与您联系是否使用备用或者更换车型，如果您不接受备用车型或者更换车型，请另行预约取车。<br> 如果您本人没有提前办理保险产品，我公司会默认为您配置,如果保险产品因为车型变更、跨城取车还车产生差异，我公司会将有差异的部分费用补回给您。 <br> 3.关于贵重物品 <br> 1.我们暂时不提供贵重物品存储服务，请将贵重物品随身携带。<br> 2.请将车内不需要的物品搬出车外，并将行李箱清空，车内物品遗失，我公司不承担赔偿。<br> 如果没有特别说明，您的车辆已经清洗，所以车内不要摆放污渍物品。<br> 4.超时说明 <br> 本款车型为24小时租车，计费按照小时为单位，超过规定时间，将以小时累计费用。请在预约的时候，务必选择符合您用车习惯的租车时间，谢谢。<br> 5.吸烟说明 <br> 为了给每位客户提供更加舒适的车内环境，防止不良气味和二手烟，车内禁止吸烟，如果发现罚金为电子屏指示金额."}]
     */

    public long pid;
    public String categoryName;
    public String topCategoryName;
    /**
     * Each entry holds one chunk of text that may contain <br> markup, and one notice can carry on
     * into the next under an empty categoryName.
     */
    public List<Notice> notice;

    public static class Notice {
        /**
         * categoryName : 注意的事项
         * categoryTopName : 取车文档
         * notice : 注意事项1.携带证件 <br> 取车时，必须携带以下四证原件：<br> ①身份证；②驾驶证；③银行卡一张(储蓄卡/信用卡)；④护照(适用于境外客人)；
         */
        public String categoryName;
        public String categoryTopName;
        public String notice;
        /**
         * title is not in the sample response, so it stays null unless the server sends it or code
         * sets it.
         */
        public String title;
    }
}
