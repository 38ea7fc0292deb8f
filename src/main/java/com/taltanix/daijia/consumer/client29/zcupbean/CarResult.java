/*
 * Holds a status code, message and list of car type beans.
 */
package com.taltanix.daijia.consumer.client29.zcupbean;

import java.util.ArrayList;

public class CarResult {

    public int code;
    public String message;
    public ArrayList<CarTypeBean> data;

}
