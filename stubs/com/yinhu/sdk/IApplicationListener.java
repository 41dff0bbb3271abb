/* Stand-in for the channel SDK's proxy application hooks (the channel SDK is not rebuilt). */
package com.yinhu.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
	void onProxyAttachBaseContext(Context context);

	void onProxyConfigurationChanged(Configuration config);

	void onProxyCreate();
}
