/*
 * Adds nothing to PushService; it only gives the inherited service a class in this package.
 */
package com.getui.sdk;

import com.igexin.sdk.PushService;

public class GTPushService extends PushService {

}
