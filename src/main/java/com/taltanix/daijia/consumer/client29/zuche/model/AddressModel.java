/*
 * Empty implementation of AddressContract.CSCModel that adds no methods or state.
 */
package com.taltanix.daijia.consumer.client29.zuche.model;

import com.taltanix.daijia.consumer.client29.zuche.contract.AddressContract;

public class AddressModel implements AddressContract.CSCModel {

}
