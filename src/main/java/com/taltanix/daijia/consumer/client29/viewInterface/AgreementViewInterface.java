/*
 * Standalone one-method view contract; unlike most of its siblings it does not extend
 * BaseViewInterface.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

public interface AgreementViewInterface {
    void showAgreement();
}
