/*
 * Plain result of an update check: status code and message, whether a new version exists and
 * whether it is forced, plus its size, download address, notes and version.
 */
package com.taltanix.daijia.consumer.client29.data;

public class CheckUpdateResult {
    public int code;
    public String msg;
    public long size;
    public String downloadUrl;
    public String updateInfo;
    public String version;
    public boolean force;
    public boolean hasNew;
}
