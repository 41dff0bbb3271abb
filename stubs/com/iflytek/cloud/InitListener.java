/* Stand-in for the speech service's init callback (the cloud recogniser is not rebuilt). */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
