package com.talvirio.android.hightway.util;

/** The same SOAP caller as the promotions module's: getResponse(namespace, url, method, args...). */
public class UtilWebservice extends com.talvirio.android.yuexingzhe2.util.UtilWebservice {
}
