/*
 * Adds nothing to the support library FileProvider; all behaviour is inherited.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
