/*
 * Empty subclass of JPush's JCommonService, adding no behaviour of its own.
 */
package com.velvidex.runhuadriver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
