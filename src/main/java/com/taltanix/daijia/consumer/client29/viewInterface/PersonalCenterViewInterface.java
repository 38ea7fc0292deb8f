/*
 * Base callbacks plus rendering a Member and logging out.
 */
package com.taltanix.daijia.consumer.client29.viewInterface;

import com.taltanix.daijia.consumer.client29.data.Member;

public interface PersonalCenterViewInterface extends BaseViewInterface {
    void showBasic(Member member);

    void logout();
}
